/*
 * Binds the four views of the favorites home layout (back arrow, title, tab bar and pager) into
 * the fragment's fields and nulls them in unbind. Each lookup throws if its id is missing or the
 * view has another type. unbind throws if called a second time, since target is cleared on the
 * first call.
 */
package com.calvono.qihuo.business.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class UserFavorHomeFrag_ViewBinding implements Unbinder {
    private UserFavorHomeFrag target;

    @UiThread
    public UserFavorHomeFrag_ViewBinding(UserFavorHomeFrag target, View source) {
        this.target = target;

        target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTabTop = Utils.findRequiredViewAsType(source, R.id.tab_top, "field 'mTabTop'", TabLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserFavorHomeFrag target = this.target;
        // A null target means unbind already ran on this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLeftBack = null;
        target.mTvTitle = null;
        target.mTabTop = null;
        target.mVp = null;
    }
}
