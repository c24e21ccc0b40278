/*
 * Binds a HomeFragV7 to twelve views of its layout by resource id and clears them again. The
 * constructor stores the fragment, then fills each field through Butter Knife lookups that throw
 * IllegalStateException when an id is missing or its view has the wrong class. unbind drops the
 * stored fragment, throwing if it was already dropped, and nulls the same twelve fields.
 */
package com.calvono.qihuo.business.home.view.v7;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.youth.banner.Banner;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.CustomViewPager;

public class HomeFragV7_ViewBinding implements Unbinder {
  private HomeFragV7 target;

  /**
   * Must run on the UI thread, and source must contain all twelve ids; the first one missing stops
   * construction, and fields after it stay unassigned.
   */
  @UiThread
  public HomeFragV7_ViewBinding(HomeFragV7 target, View source) {
    this.target = target;

    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrlRefresh'", SmartRefreshLayout.class);
    target.mXtabLayout = Utils.findRequiredViewAsType(source, R.id.xtab_layout, "field 'mXtabLayout'", XTabLayout.class);
    target.mLlZhangkai = Utils.findRequiredViewAsType(source, R.id.ll_zhangkai, "field 'mLlZhangkai'", ColorLinearLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mVpMarket = Utils.findRequiredViewAsType(source, R.id.vp_market, "field 'mVpMarket'", CustomViewPager.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mFlToTop = Utils.findRequiredViewAsType(source, R.id.fl_to_top, "field 'mFlToTop'", LinearLayout.class);
    target.mLlMiddle = Utils.findRequiredViewAsType(source, R.id.ll_middle, "field 'mLlMiddle'", LinearLayout.class);
    // findRequiredView takes no class, so any View type is accepted for v_bg; only its presence
    // under source is checked.
    target.mVBg = Utils.findRequiredView(source, R.id.v_bg, "field 'mVBg'");
    // flSort is requested as CustomViewPager, so the fl_sort element must be that class or a
    // subclass.
    target.flSort = Utils.findRequiredViewAsType(source, R.id.fl_sort, "field 'flSort'", CustomViewPager.class);
    target.mFlClickCantUse = Utils.findRequiredViewAsType(source, R.id.fl_click_cant_use, "field 'mFlClickCantUse'", FrameLayout.class);
    target.srlHeader = Utils.findRequiredViewAsType(source, R.id.srl_header, "field 'srlHeader'", MaterialHeader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind hits this check, because the line after it clears target on the first call.
    HomeFragV7 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Same twelve fields as the constructor, in the same order; the two lists must stay in step.
    target.mSrlRefresh = null;
    target.mXtabLayout = null;
    target.mLlZhangkai = null;
    target.mAppbar = null;
    target.mVpMarket = null;
    target.mBanner = null;
    target.mFlToTop = null;
    target.mLlMiddle = null;
    target.mVBg = null;
    target.flSort = null;
    target.mFlClickCantUse = null;
    target.srlHeader = null;
  }
}
