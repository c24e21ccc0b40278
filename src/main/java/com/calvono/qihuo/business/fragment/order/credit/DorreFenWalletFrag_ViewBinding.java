/*
 * Connects DorreFenWalletFrag's ten annotated view fields to a layout. The constructor finds each
 * id under source and assigns it, and unbind later clears them all. Each lookup throws if the id
 * is missing or the view has another type, so the layout must hold all ten. unbind works once: a
 * second call throws because the stored target has already been cleared.
 */
package com.calvono.qihuo.business.fragment.order.credit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class DorreFenWalletFrag_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null marks the bindings as cleared.
   */
  private DorreFenWalletFrag target;

  @UiThread
  public DorreFenWalletFrag_ViewBinding(DorreFenWalletFrag target, View source) {
    this.target = target;

    // The text names the field, so a failed lookup reports which binding broke.
    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvCreditExplain = Utils.findRequiredViewAsType(source, R.id.tv_credit_explain, "field 'mTvCreditExplain'", TextView.class);
    target.mTlNav = Utils.findRequiredViewAsType(source, R.id.tl_nav, "field 'mTlNav'", TabLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);
    target.mVpOrder = Utils.findRequiredViewAsType(source, R.id.vp_order, "field 'mVpOrder'", ViewPager.class);
    target.mTvCreditTotal = Utils.findRequiredViewAsType(source, R.id.tv_credit_total, "field 'mTvCreditTotal'", TextView.class);
    target.mTvCreditTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_credit_total_number, "field 'mTvCreditTotalNumber'", TextView.class);
    target.mTvWalletCommit = Utils.findRequiredViewAsType(source, R.id.tv_wallet_commit, "field 'mTvWalletCommit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DorreFenWalletFrag target = this.target;
    // The local copy lets the field be cleared before the views are nulled, and the null check
    // turns a repeat call into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of the fragment's view fields fails with a NullPointerException until a
    // new binding assigns them.
    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mToolbar = null;
    target.mTvCreditExplain = null;
    target.mTlNav = null;
    target.mAppBar = null;
    target.mVpOrder = null;
    target.mTvCreditTotal = null;
    target.mTvCreditTotalNumber = null;
    target.mTvWalletCommit = null;
  }
}
