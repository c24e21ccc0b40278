package com.calvono.qihuo.business.activity;

import com.calvono.qihuo.R;
import com.telmeren.base.controllers.BaseActivity;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.controllers.login.SmsLoginFragment;

/**
 * The login host: opens on the SMS login screen in activity_login. In App.change (add-account) mode the
 * login screen shows its close button and a successful login only finishes this activity.
 */
public class UserActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_user_container;
    }

    @Override
    public void initDatasAfterViews() {
        // The SMS login screen is the first fragment placed in this layout's activity_login
        // container.
        FragmentStackManager.getInstance(this).startFragment(R.id.activity_login, SmsLoginFragment.Create());
    }
}
