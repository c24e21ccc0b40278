/*
 * Binds HomeSimpleFragV2's layout views into its fields and routes clicks on the three sort views
 * to its single onViewClicked method, which receives the clicked view to tell them apart. The
 * three sort views are also kept in private fields so that unbind can detach their listeners after
 * clearing the fragment's fields. Calling unbind twice throws.
 */
package com.calvono.qihuo.business.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.ChangeDrawableTextView;
import com.calvono.qihuo.widget.CustomViewPager;

public class HomeSimpleFragV2_ViewBinding implements Unbinder {
  private HomeSimpleFragV2 target;

  /**
   * These three fields hold the price, time and other sort views, in that order, only so unbind
   * can remove their listeners.
   */
  private View view2131298223;

  private View view2131298224;

  private View view2131298222;

  @UiThread
  public HomeSimpleFragV2_ViewBinding(final HomeSimpleFragV2 target, View source) {
    this.target = target;

    View view;
    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", ImageView.class);
    target.mLlZhangkai = Utils.findRequiredViewAsType(source, R.id.ll_zhangkai, "field 'mLlZhangkai'", ColorLinearLayout.class);
    // The untyped lookup comes first because the same view gets both a cast to
    // ChangeDrawableTextView and a click listener; the message names both the field and the
    // method, so a missing view reports both.
    view = Utils.findRequiredView(source, R.id.tv_sort_price, "field 'mTvSortPrice' and method 'onViewClicked'");
    target.mTvSortPrice = Utils.castView(view, R.id.tv_sort_price, "field 'mTvSortPrice'", ChangeDrawableTextView.class);
    view2131298223 = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_time, "field 'mTvSortTime' and method 'onViewClicked'");
    target.mTvSortTime = Utils.castView(view, R.id.tv_sort_time, "field 'mTvSortTime'", ChangeDrawableTextView.class);
    view2131298224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_other, "field 'mTvSortOther' and method 'onViewClicked'");
    target.mTvSortOther = Utils.castView(view, R.id.tv_sort_other, "field 'mTvSortOther'", ChangeDrawableTextView.class);
    view2131298222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlSortPanel = Utils.findRequiredViewAsType(source, R.id.ll_sort_panel, "field 'mLlSortPanel'", LinearLayout.class);
    target.mVpMarket = Utils.findRequiredViewAsType(source, R.id.vp_market, "field 'mVpMarket'", CustomViewPager.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
    target.mFlToTop = Utils.findRequiredViewAsType(source, R.id.fl_to_top, "field 'mFlToTop'", LinearLayout.class);
    // Looked up as a plain View, so there is no type check on it.
    target.mVBg = Utils.findRequiredView(source, R.id.v_bg, "field 'mVBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSimpleFragV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeftBack = null;
    target.mLlZhangkai = null;
    target.mTvSortPrice = null;
    target.mTvSortTime = null;
    target.mTvSortOther = null;
    target.mLlSortPanel = null;
    target.mVpMarket = null;
    target.mSrl = null;
    target.mFlToTop = null;
    target.mVBg = null;

    // Removing the listeners stops the views from holding a reference to the fragment after
    // unbind.
    view2131298223.setOnClickListener(null);
    view2131298223 = null;
    view2131298224.setOnClickListener(null);
    view2131298224 = null;
    view2131298222.setOnClickListener(null);
    view2131298222 = null;
  }
}
