package com.calvono.qihuo.nim;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvono.qihuo.R;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.telmeren.base.controllers.BaseActivity;

/**
 * An IM contact's profile: name and account, and "发消息" to open the chat with them.
 */
public class UserProfileActivity extends BaseActivity {
    private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";

    /**
     * Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. Without
     * it, startActivity throws.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_user_profile;
    }

    @Override
    public void initDatasAfterViews() {
        // Null when the activity is opened without start(), since EXTRA_ACCOUNT is then absent.
        // The name lookup, the account label and the chat all receive that null.
        final String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        ((TextView) findViewById(R.id.tv_title)).setText("个人资料");
        ((TextView) findViewById(R.id.tv_name)).setText(UserInfoHelper.getUserDisplayName(account));
        ((TextView) findViewById(R.id.tv_account)).setText("账号：" + account);
        findViewById(R.id.tv_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens a one-to-one chat with this account. This screen is not finished, so back returns
        // here.
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NimUIKit.startP2PSession(UserProfileActivity.this, account);
            }
        });
    }
}
