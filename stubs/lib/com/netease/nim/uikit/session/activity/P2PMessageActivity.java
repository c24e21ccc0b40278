// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), the parts the tree lacks: called members only, written from the app's callers.
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.dto.ImageWithTextAttachment;
import com.netease.nim.uikit.session.MsgAdapter;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * One-to-one chat: the session's messages, a text box and send. The title is NimUIKit.DORREFEN_TITLE
 * when set, else the other party's name. Opened about a product (NimUIKit's
 * product fields, top bar not hidden) it also offers to send the product card.
 */
public class P2PMessageActivity extends Activity {
    public static final String EXTRA_ACCOUNT = "account";

    private String account;
    private MsgAdapter adapter;
    private EditText input;

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                if (account.equals(message.getSessionId())) {
                    refresh();
                    return;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setPadding(padding, padding, padding, padding);
        title.setText(TextUtils.isEmpty(NimUIKit.DORREFEN_TITLE)
                ? UserInfoHelper.getUserDisplayName(account) : NimUIKit.DORREFEN_TITLE);
        root.addView(title);

        if (NimUIKit.isFromProductDetail && !NimUIKit.hideTop) {
            root.addView(productBar(padding));
        }

        ListView list = new ListView(this);
        list.setStackFromBottom(true);
        list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new MsgAdapter(this);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Only text from this box and, from the product bar, the product card can be sent; the
        // kit's chat screen also has an input panel with emoji, voice and more actions.
        LinearLayout inputBar = new LinearLayout(this);
        inputBar.setPadding(padding, padding, padding, padding);
        input = new EditText(this);
        input.setHint("请输入消息");
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!text.isEmpty()) {
                    send(text, null);
                    input.setText("");
                }
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);

        setContentView(root);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
        refresh();
    }

    private View productBar(int padding) {
        LinearLayout bar = new LinearLayout(this);
        bar.setPadding(padding, padding, padding, padding);
        TextView product = new TextView(this);
        product.setText(NimUIKit.DORREFEN_PRODUCT_TITLE2);
        bar.addView(product, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendProduct = new Button(this);
        sendProduct.setText("发送商品");
        sendProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send("[商品]", new ImageWithTextAttachment(NimUIKit.DORREFEN_PRODUCT,
                        NimUIKit.DORREFEN_PRODUCT_PIC, NimUIKit.DORREFEN_PRODUCT_TITLE));
            }
        });
        bar.addView(sendProduct);
        return bar;
    }

    private void send(String content, ImageWithTextAttachment attachment) {
        NIMClient.getService(MsgService.class).sendMessage(
                new IMMessage(account, SessionTypeEnum.P2P, NimUIKit.getAccount(), content, attachment));
        refresh();
    }

    private void refresh() {
        adapter.setNewData(NIMClient.getService(MsgService.class).queryMessagesBlock(account));
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(account, SessionTypeEnum.P2P);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(null, SessionTypeEnum.P2P);
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
        super.onDestroy();
    }
}
