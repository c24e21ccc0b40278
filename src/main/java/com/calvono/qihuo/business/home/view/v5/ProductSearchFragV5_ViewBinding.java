/*
 * Connects ProductSearchFragV5's fields to views in its layout. The constructor resolves each of
 * twenty-one ids in the given root view and assigns the view to the matching field. unbind later
 * sets all twenty-one fields back to null and drops the target, so a second unbind call throws.
 */
package com.calvono.qihuo.business.home.view.v5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.hhl.library.FlowTagLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.CustomViewPager;

public class ProductSearchFragV5_ViewBinding implements Unbinder {
  private ProductSearchFragV5 target;

  /**
   * Each lookup fails with an exception if the id is missing from source or the view is not of the
   * named class; the quoted field description goes into that message.
   */
  @UiThread
  public ProductSearchFragV5_ViewBinding(ProductSearchFragV5 target, View source) {
    this.target = target;

    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", CanCleanAllEditText.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvCleanHistory = Utils.findRequiredViewAsType(source, R.id.tv_clean_history, "field 'mTvCleanHistory'", TextView.class);
    target.mRvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'mRvHistory'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrlRefresh'", SmartRefreshLayout.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", ColorLinearLayout.class);
    target.mLlSearchIn = Utils.findRequiredViewAsType(source, R.id.ll_search_in, "field 'mLlSearchIn'", LinearLayout.class);
    target.ftlHot = Utils.findRequiredViewAsType(source, R.id.ftl_hot, "field 'ftlHot'", FlowTagLayout.class);
    target.llSearchTopResult = Utils.findRequiredViewAsType(source, R.id.ll_search_top_result, "field 'llSearchTopResult'", LinearLayout.class);
    // vBg uses the untyped lookup, so any View found under v_bg is accepted without a cast.
    target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvSearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_title, "field 'tvSearchTitle'", ColorTextView.class);
    target.llTopSearch = Utils.findRequiredViewAsType(source, R.id.ll_top_search, "field 'llTopSearch'", LinearLayout.class);
    target.llSearchResult = Utils.findRequiredViewAsType(source, R.id.ll_search_result, "field 'llSearchResult'", LinearLayout.class);
    target.flCantClick = Utils.findRequiredViewAsType(source, R.id.fl_cant_click, "field 'flCantClick'", FrameLayout.class);
    target.tvSearchHint = Utils.findRequiredViewAsType(source, R.id.tv_search_hint, "field 'tvSearchHint'", TextView.class);
    target.tvHotSearch = Utils.findRequiredViewAsType(source, R.id.tv_hot_search, "field 'tvHotSearch'", TextView.class);
    target.xtabLayout = Utils.findRequiredViewAsType(source, R.id.xtab_layout, "field 'xtabLayout'", XTabLayout.class);
    target.flSort = Utils.findRequiredViewAsType(source, R.id.fl_sort, "field 'flSort'", CustomViewPager.class);
    target.vpMarket = Utils.findRequiredViewAsType(source, R.id.vp_market, "field 'vpMarket'", CustomViewPager.class);
    // flToTop is a LinearLayout, the same type MarketFragV5.setToTop takes.
    target.flToTop = Utils.findRequiredViewAsType(source, R.id.fl_to_top, "field 'flToTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductSearchFragV5 target = this.target;
    // The target is nulled right after this check, so a second call sees null and throws instead
    // of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from holding these views once they are unbound.
    target.mEtSearch = null;
    target.mTvCancel = null;
    target.mTvCleanHistory = null;
    target.mRvHistory = null;
    target.mSrlRefresh = null;
    target.mLlSearch = null;
    target.mLlSearchIn = null;
    target.ftlHot = null;
    target.llSearchTopResult = null;
    target.vBg = null;
    target.ivBack = null;
    target.tvSearchTitle = null;
    target.llTopSearch = null;
    target.llSearchResult = null;
    target.flCantClick = null;
    target.tvSearchHint = null;
    target.tvHotSearch = null;
    target.xtabLayout = null;
    target.flSort = null;
    target.vpMarket = null;
    target.flToTop = null;
  }
}
