/*
 * A login-option tile with the account icon and label. Tapping it pushes the password login
 * fragment onto the fragment stack that the login activity's container holds.
 */
package com.telmeren.views.login;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.telmeren.base.life_manager.FragmentStackManager;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.login.v8.view.frag.PwdLoginFrag;

public class IconLoginAccount extends IconLoginWay {
    public IconLoginAccount(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setDrawableAndText(R.drawable.login_btn_logo,"账号登录");
        setOnClickListener(click);
    }

    /**
     * This is a field initializer, so it runs before the constructor body. That makes click
     * non-null by the time initView registers it.
     */
    private OnClickListener click=new OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentStackManager.getInstance(getActivity())
                    .startFragment(R.id.activity_login, PwdLoginFrag.getInstance());
        }
    };
}
