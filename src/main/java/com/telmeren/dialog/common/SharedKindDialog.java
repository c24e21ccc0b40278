/*
 * Bottom-anchored dialog offering two sharing targets, friend and moments. Each choice is reported
 * to a required SharedListener before the dialog dismisses itself.
 */
package com.telmeren.dialog.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.telmeren.base.dialog.FullScreenDialog;
import com.telmeren.base.view.ThrottleClickListener;
import com.telmeren.utils.O;
import com.calvono.qihuo.R;

/**
 * 分享微信好友或朋友圈
 */

public class SharedKindDialog extends FullScreenDialog {

    private final SharedListener sharedListener;
    /**
     * Shared by both targets: it dispatches on the view id and dismisses after any click, even for
     * an id it doesn't match.
     */
    private View.OnClickListener shareClickListener = new ThrottleClickListener() {
        @Override
        protected void click(View v) {
            switch (v.getId()) {
                case R.id.tv_wx_friend:
                   sharedListener.onFriend();
                    break;
                case R.id.tv_wx_moments:
                   sharedListener.onMoments();
                    break;
            }
            dismiss();
        }
    };

    public SharedKindDialog(@NonNull Context context,@NonNull SharedListener sharedListener) {
        super(context, ATTR_BG_CLOSEABLE | ATTR_POSITION_BOTTOM);
        this.sharedListener = O.cNN(sharedListener);
    }

    @Override
    protected void putContentView() {
        // The two click listeners are bound inside a Runnable handed to post, not directly while
        // the content is added.
        helper.addChild(R.layout.d_share_kind).post(new Runnable() {
            @Override
            public void run() {
                helper.setOnClickListener(R.id.tv_wx_friend, shareClickListener)
                        .setOnClickListener(R.id.tv_wx_moments, shareClickListener);
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The caller must implement both callbacks.
     */
    public static abstract class SharedListener {
        protected abstract void onFriend();
        protected abstract void onMoments();
    }
}
