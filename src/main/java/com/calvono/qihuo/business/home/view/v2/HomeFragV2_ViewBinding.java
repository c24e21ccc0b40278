/*
 * Connects a HomeFragV2 instance to its inflated layout. The constructor looks up each required
 * view by id in source and assigns it to the matching field on target, and unbind later nulls
 * those fields and detaches listeners. The three sort views also get a DebouncingOnClickListener
 * that forwards the clicked view to target.onViewClicked, so the fragment tells them apart by the
 * view passed in. Those three views are kept in fields here so unbind can still reach them after
 * the target's fields are cleared. Construction must come before any use of the fields, and unbind
 * may run only once.
 */
package com.calvono.qihuo.business.home.view.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.youth.banner.Banner;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.ChangeDrawableTextView;
import com.calvono.qihuo.widget.CustomViewPager;

public class HomeFragV2_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks that the bindings are already
   * cleared.
   */
  private HomeFragV2 target;

  /**
   * Kept so unbind can remove the click listener without going through target, whose field it
   * nulls first.
   */
  private View viewSortPrice;
  private View viewSortTime;
  private View viewSortOther;

  @UiThread
  public HomeFragV2_ViewBinding(final HomeFragV2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, with a message naming the field, if the id is absent or the
    // view has another type, so a layout mismatch shows up at bind time rather than as a later
    // null.
    target.mTvHintYudu = Utils.findRequiredViewAsType(source, R.id.tv_hint_yudu, "field 'mTvHintYudu'", TextView.class);
    // The description names both the field and the click method; it goes into the error message if
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_sort_price, "field 'mTvSortPrice' and method 'onViewClicked'");
    target.mTvSortPrice = Utils.castView(view, R.id.tv_sort_price, "field 'mTvSortPrice'", ChangeDrawableTextView.class);
    viewSortPrice = view;
    // The debouncing listener ignores further clicks on debounced views until its reset is posted
    // to the main thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_time, "field 'mTvSortTime' and method 'onViewClicked'");
    target.mTvSortTime = Utils.castView(view, R.id.tv_sort_time, "field 'mTvSortTime'", ChangeDrawableTextView.class);
    viewSortTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_other, "field 'mTvSortOther' and method 'onViewClicked'");
    target.mTvSortOther = Utils.castView(view, R.id.tv_sort_other, "field 'mTvSortOther'", ChangeDrawableTextView.class);
    viewSortOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrlRefresh'", SmartRefreshLayout.class);
    target.mXtabLayout = Utils.findRequiredViewAsType(source, R.id.xtab_layout, "field 'mXtabLayout'", XTabLayout.class);
    target.mTvSetting2 = Utils.findRequiredViewAsType(source, R.id.tv_setting_2, "field 'mTvSetting2'", ImageView.class);
    target.mFlSousuo = Utils.findRequiredViewAsType(source, R.id.fl_sousuo, "field 'mFlSousuo'", FrameLayout.class);
    target.mLlZhangkai = Utils.findRequiredViewAsType(source, R.id.ll_zhangkai, "field 'mLlZhangkai'", ColorLinearLayout.class);
    target.mToolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar2'", Toolbar.class);
    target.mCtl = Utils.findRequiredViewAsType(source, R.id.ctl_, "field 'mCtl'", CollapsingToolbarLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mLlSortPanel = Utils.findRequiredViewAsType(source, R.id.ll_sort_panel, "field 'mLlSortPanel'", LinearLayout.class);
    target.mRlExpandHomeMiddle = Utils.findRequiredViewAsType(source, R.id.rl_expand_home_middle, "field 'mRlExpandHomeMiddle'", RelativeLayout.class);
    target.mVpMarket = Utils.findRequiredViewAsType(source, R.id.vp_market, "field 'mVpMarket'", CustomViewPager.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mFlToTop = Utils.findRequiredViewAsType(source, R.id.fl_to_top, "field 'mFlToTop'", LinearLayout.class);
    target.mLlMiddle = Utils.findRequiredViewAsType(source, R.id.ll_middle, "field 'mLlMiddle'", LinearLayout.class);
    // mVBg is bound as a plain View, so no type cast is checked for it.
    target.mVBg = Utils.findRequiredView(source, R.id.v_bg, "field 'mVBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragV2 target = this.target;
    // A second unbind call fails here instead of working on views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHintYudu = null;
    target.mTvSortPrice = null;
    target.mTvSortTime = null;
    target.mTvSortOther = null;
    target.mSrlRefresh = null;
    target.mXtabLayout = null;
    target.mTvSetting2 = null;
    target.mFlSousuo = null;
    target.mLlZhangkai = null;
    target.mToolbar2 = null;
    target.mCtl = null;
    target.mAppbar = null;
    target.mLlSortPanel = null;
    target.mRlExpandHomeMiddle = null;
    target.mVpMarket = null;
    target.mBanner = null;
    target.mFlToTop = null;
    target.mLlMiddle = null;
    target.mVBg = null;

    // Removing the listeners drops the anonymous listeners' captured reference to target from
    // views that may outlive the fragment.
    viewSortPrice.setOnClickListener(null);
    viewSortPrice = null;
    viewSortTime.setOnClickListener(null);
    viewSortTime = null;
    viewSortOther.setOnClickListener(null);
    viewSortOther = null;
  }
}
