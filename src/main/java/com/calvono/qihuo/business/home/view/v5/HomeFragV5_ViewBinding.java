/*
 * Finds the home screen's views by id under a root view and assigns them to fields of a
 * HomeFragV5; no click handlers are attached. The constructor runs on the UI thread and throws
 * IllegalStateException if any id is missing or holds a view of an unexpected type. unbind nulls
 * the same fields and can be called only once per binding.
 */
package com.calvono.qihuo.business.home.view.v5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.youth.banner.Banner;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.CustomViewPager;

public class HomeFragV5_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It becomes null after unbind, so a second unbind sees null and
   * throws.
   */
  private HomeFragV5 target;

  @UiThread
  public HomeFragV5_ViewBinding(HomeFragV5 target, View source) {
    this.target = target;

    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrlRefresh'", SmartRefreshLayout.class);
    target.mXtabLayout = Utils.findRequiredViewAsType(source, R.id.xtab_layout, "field 'mXtabLayout'", XTabLayout.class);
    target.mLlZhangkai = Utils.findRequiredViewAsType(source, R.id.ll_zhangkai, "field 'mLlZhangkai'", ColorLinearLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mVpMarket = Utils.findRequiredViewAsType(source, R.id.vp_market, "field 'mVpMarket'", CustomViewPager.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mFlToTop = Utils.findRequiredViewAsType(source, R.id.fl_to_top, "field 'mFlToTop'", LinearLayout.class);
    target.mLlMiddle = Utils.findRequiredViewAsType(source, R.id.ll_middle, "field 'mLlMiddle'", LinearLayout.class);
    // mVBg is bound without a cast, so any View type under that id is accepted.
    target.mVBg = Utils.findRequiredView(source, R.id.v_bg, "field 'mVBg'");
    target.flSort = Utils.findRequiredViewAsType(source, R.id.fl_sort, "field 'flSort'", CustomViewPager.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.mFlClickCantUse = Utils.findRequiredViewAsType(source, R.id.fl_click_cant_use, "field 'mFlClickCantUse'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only the fragment's fields need clearing because no listeners were registered. Taking target
    // and nulling this.target first makes the binding single-use.
    HomeFragV5 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.llTop = null;
    target.mFlClickCantUse = null;
  }
}
