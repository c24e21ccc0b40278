/*
 * Binds the four view fields of LockedManageFrag to views in its layout by id, and clears them
 * again on unbind. Each lookup is required, so the constructor throws if iv_left_back, tv_title,
 * xtl_title or vp_order is missing or holds another view type.
 */
package com.calvono.qihuo.business.fragment.locked;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.calvono.qihuo.R;

public class LockedManageFrag_ViewBinding implements Unbinder {
  private LockedManageFrag target;

  @UiThread
  public LockedManageFrag_ViewBinding(LockedManageFrag target, View source) {
    this.target = target;

    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTlNav = Utils.findRequiredViewAsType(source, R.id.xtl_title, "field 'mTlNav'", XTabLayout.class);
    target.mVpOrder = Utils.findRequiredViewAsType(source, R.id.vp_order, "field 'mVpOrder'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockedManageFrag target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mTlNav = null;
    target.mVpOrder = null;
  }
}
