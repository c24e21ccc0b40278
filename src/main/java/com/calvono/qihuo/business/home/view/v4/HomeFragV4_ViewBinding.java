/*
 * Binds the views of HomeFragV4's layout to the fragment's fields and clears them again. The
 * constructor finds each view by id inside the given root view and assigns it straight to a field
 * of the fragment, so those fields must be visible to this class. unbind sets the same fields to
 * null and drops the fragment reference, after which a second unbind call fails.
 */
package com.calvono.qihuo.business.home.view.v4;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.youth.banner.Banner;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.CustomViewPager;

/**
 * Fragment whose fields are filled; it is non-null from construction until the first unbind call.
 */
public class HomeFragV4_ViewBinding implements Unbinder {
  private HomeFragV4 target;

  @UiThread
  public HomeFragV4_ViewBinding(HomeFragV4 target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view found is not of the given
    // class, and the quoted field name goes into that error message.
    target.mTvHintYudu = Utils.findRequiredViewAsType(source, R.id.tv_hint_yudu, "field 'mTvHintYudu'", TextView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrlRefresh'", SmartRefreshLayout.class);
    target.mXtabLayout = Utils.findRequiredViewAsType(source, R.id.xtab_layout, "field 'mXtabLayout'", XTabLayout.class);
    target.mLlZhangkai = Utils.findRequiredViewAsType(source, R.id.ll_zhangkai, "field 'mLlZhangkai'", ColorLinearLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mRlExpandHomeMiddle = Utils.findRequiredViewAsType(source, R.id.rl_expand_home_middle, "field 'mRlExpandHomeMiddle'", RelativeLayout.class);
    target.mVpMarket = Utils.findRequiredViewAsType(source, R.id.vp_market, "field 'mVpMarket'", CustomViewPager.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mFlToTop = Utils.findRequiredViewAsType(source, R.id.fl_to_top, "field 'mFlToTop'", LinearLayout.class);
    target.mLlMiddle = Utils.findRequiredViewAsType(source, R.id.ll_middle, "field 'mLlMiddle'", LinearLayout.class);
    // mVBg is only checked for presence, with no type cast, so any View subclass fits here.
    target.mVBg = Utils.findRequiredView(source, R.id.v_bg, "field 'mVBg'");
    target.flSort = Utils.findRequiredViewAsType(source, R.id.fl_sort, "field 'flSort'", CustomViewPager.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.llMiddleNav = Utils.findRequiredViewAsType(source, R.id.ll_middle_nav, "field 'llMiddleNav'", LinearLayout.class);
    target.mIvZiyingGoods = Utils.findRequiredViewAsType(source, R.id.iv_self_operated, "field 'mIvZiyingGoods'", ImageView.class);
    target.mIvZhaoHuo = Utils.findRequiredViewAsType(source, R.id.iv_find_goods_to_post, "field 'mIvZhaoHuo'", ImageView.class);
    target.ivBeijingMarket = Utils.findRequiredViewAsType(source, R.id.iv_beijing_market, "field 'ivBeijingMarket'", ImageView.class);
    target.mFlClickCantUse = Utils.findRequiredViewAsType(source, R.id.fl_click_cant_use, "field 'mFlClickCantUse'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragV4 target = this.target;
    // A null target means unbind has already run, so a repeated call is rejected rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes the check above catch any later call; the local copy
    // serves the field resets below.
    this.target = null;

    // Nulling every bound field lets the fragment drop its references to the view hierarchy while
    // the fragment object itself lives on.
    target.mTvHintYudu = null;
    target.mSrlRefresh = null;
    target.mXtabLayout = null;
    target.mLlZhangkai = null;
    target.mAppbar = null;
    target.mRlExpandHomeMiddle = null;
    target.mVpMarket = null;
    target.mBanner = null;
    target.mFlToTop = null;
    target.mLlMiddle = null;
    target.mVBg = null;
    target.flSort = null;
    target.llTop = null;
    target.llMiddleNav = null;
    target.mIvZiyingGoods = null;
    target.mIvZhaoHuo = null;
    target.ivBeijingMarket = null;
    target.mFlClickCantUse = null;
  }
}
