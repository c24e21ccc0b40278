/*
 * Looks up the title, toolbar, right-side icons, tab layout and pager in a root view and stores
 * each one in UserOrderManageFrag's annotated fields, and unbind clears them again. Each lookup
 * fails with an exception when the id is missing or the view has a different type. unbind works
 * only once per instance, because a second call throws IllegalStateException.
 */
package com.calvono.qihuo.business.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class UserOrderManageFrag_ViewBinding implements Unbinder {
    private UserOrderManageFrag target;

    @UiThread
    public UserOrderManageFrag_ViewBinding(UserOrderManageFrag target, View source) {
        // The target is kept so unbind can reach the same fragment, and null here later means
        // already unbound.
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
        target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
        target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTlNav = Utils.findRequiredViewAsType(source, R.id.tl_nav, "field 'mTlNav'", TabLayout.class);
        target.mVpOrder = Utils.findRequiredViewAsType(source, R.id.vp_order, "field 'mVpOrder'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserOrderManageFrag target = this.target;
        // The target is cleared before the fields, so a repeated call fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mIvRight2 = null;
        target.mIvRight1 = null;
        target.mTvRight1 = null;
        target.mToolbar = null;
        target.mTlNav = null;
        target.mVpOrder = null;
    }
}
