// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), the parts the tree lacks: called members only, written from the app's callers.
package com.netease.nim.uikit.session;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Messages of a chat: text as a bubble, an attachment through the view holder registered for its type
 * (NimUIKit.registerMsgItemViewHolder). The user's own messages sit on the right.
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage> {
    private static final int TYPE_TEXT = 0;

    public MsgAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        return 1 + NimUIKit.getAttachmentTypes().size();
    }

    @Override
    public int getItemViewType(int position) {
        MsgAttachment attachment = getItem(position).getAttachment();
        return attachment == null ? TYPE_TEXT : 1 + NimUIKit.getAttachmentTypes().indexOf(attachment.getClass());
    }

    /**
     * A row holds only the text bubble or the holder's view, aligned by sender; the kit's message
     * items also show the sender's avatar and time tips.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMMessage message = getItem(position);
        int type = getItemViewType(position);
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = dp(8);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            if (type == TYPE_TEXT) {
                TextView text = new TextView(context);
                text.setPadding(padding, padding, padding, padding);
                text.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
                row.addView(text);
            } else {
                MsgViewHolderBase holder = newHolder(type);
                row.addView(holder.createView(row));
                row.setTag(holder);
            }
        }
        String from = message.getFromAccount();
        row.setGravity(from != null && from.equals(NimUIKit.getAccount()) ? Gravity.END : Gravity.START);
        if (type == TYPE_TEXT) {
            ((TextView) row.getChildAt(0)).setText(message.getContent());
        } else {
            ((MsgViewHolderBase) row.getTag()).bind(message);
        }
        return row;
    }

    private MsgViewHolderBase newHolder(int type) {
        try {
            return NimUIKit.getViewHolderTypes().get(type - 1)
                    .getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the message view holder", e);
        }
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
