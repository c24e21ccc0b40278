/*
 * Binds UserLockedFrag's five view fields to its layout by id: the back icon, the title, a
 * TabLayout, an XTabLayout and the ViewPager. Every lookup is required, so the constructor throws
 * if any of these ids is missing or holds another view type. unbind sets all five fields back to
 * null and can run only once.
 */
package com.calvono.qihuo.business.fragment.locked;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.calvono.qihuo.R;

public class UserLockedFrag_ViewBinding implements Unbinder {
  private UserLockedFrag target;

  @UiThread
  public UserLockedFrag_ViewBinding(UserLockedFrag target, View source) {
    this.target = target;

    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // tl_nav must resolve to a TabLayout here, while xtl_title below must resolve to an
    // XTabLayout, both found in the same source view.
    target.mTlNav = Utils.findRequiredViewAsType(source, R.id.tl_nav, "field 'mTlNav'", TabLayout.class);
    target.mVpOrder = Utils.findRequiredViewAsType(source, R.id.vp_order, "field 'mVpOrder'", ViewPager.class);
    target.xtlTitle = Utils.findRequiredViewAsType(source, R.id.xtl_title, "field 'xtlTitle'", XTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLockedFrag target = this.target;
    // A second call finds target already null and throws before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mTlNav = null;
    target.mVpOrder = null;
    target.xtlTitle = null;
  }
}
