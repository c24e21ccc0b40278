/*
 * Connects the search screen's view fields in StoreProductSearchFrag to an inflated layout and
 * releases them again. The constructor resolves every id under the root view, mostly casting to
 * the field's declared widget class, including library and app-specific widgets, and assigns each
 * result into the fragment. unbind reverses this by nulling the same fields and the held fragment,
 * and only its first call succeeds.
 */
package com.calvono.qihuo.business.product_manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhl.library.FlowTagLayout;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.ChangeDrawableTextView;

public class StoreProductSearchFrag_ViewBinding implements Unbinder {
  /**
   * Held between construction and unbind; a null value means unbind has already run.
   */
  private StoreProductSearchFrag target;

  @UiThread
  public StoreProductSearchFrag_ViewBinding(StoreProductSearchFrag target, View source) {
    this.target = target;

    // The layout must declare this view as CanCleanAllEditText or a subclass, because a plain
    // EditText would fail the cast at bind time. The same rule applies to the ColorLinearLayout,
    // FlowTagLayout, ColorTextView and ChangeDrawableTextView lookups below.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", CanCleanAllEditText.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvCleanHistory = Utils.findRequiredViewAsType(source, R.id.tv_clean_history, "field 'mTvCleanHistory'", TextView.class);
    target.mRvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'mRvHistory'", RecyclerView.class);
    target.mRvProducts = Utils.findRequiredViewAsType(source, R.id.rv_products, "field 'mRvProducts'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", ColorLinearLayout.class);
    target.mLlSearchIn = Utils.findRequiredViewAsType(source, R.id.ll_search_in, "field 'mLlSearchIn'", LinearLayout.class);
    target.ftlHot = Utils.findRequiredViewAsType(source, R.id.ftl_hot, "field 'ftlHot'", FlowTagLayout.class);
    target.llSearchTopResult = Utils.findRequiredViewAsType(source, R.id.ll_search_top_result, "field 'llSearchTopResult'", LinearLayout.class);
    target.llSortPanel = Utils.findRequiredViewAsType(source, R.id.ll_sort_panel, "field 'llSortPanel'", LinearLayout.class);
    // Looked up without a type check, so v_bg may be any View class, and the field exposes only
    // the base View API.
    target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvSearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_title, "field 'tvSearchTitle'", ColorTextView.class);
    target.llTopSearch = Utils.findRequiredViewAsType(source, R.id.ll_top_search, "field 'llTopSearch'", LinearLayout.class);
    // fl_to_top is cast to LinearLayout, so the layout must use a LinearLayout or a subclass for
    // that id.
    target.flToTop = Utils.findRequiredViewAsType(source, R.id.fl_to_top, "field 'flToTop'", LinearLayout.class);
    target.llSearchResult = Utils.findRequiredViewAsType(source, R.id.ll_search_result, "field 'llSearchResult'", LinearLayout.class);
    target.flCantClick = Utils.findRequiredViewAsType(source, R.id.fl_cant_click, "field 'flCantClick'", FrameLayout.class);
    target.tvSearchHint = Utils.findRequiredViewAsType(source, R.id.tv_search_hint, "field 'tvSearchHint'", TextView.class);
    target.tvHotSearch = Utils.findRequiredViewAsType(source, R.id.tv_hot_search, "field 'tvHotSearch'", TextView.class);
    target.tvSortPrice = Utils.findRequiredViewAsType(source, R.id.tv_sort_price, "field 'tvSortPrice'", ChangeDrawableTextView.class);
    target.tvSortTime = Utils.findRequiredViewAsType(source, R.id.tv_sort_time, "field 'tvSortTime'", ChangeDrawableTextView.class);
    target.tvSortOther = Utils.findRequiredViewAsType(source, R.id.tv_sort_other, "field 'tvSortOther'", ChangeDrawableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreProductSearchFrag target = this.target;
    // Without this check a second call would fail with a NullPointerException at the first field
    // write; this gives a clear error instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so that the binding no longer keeps the fragment reachable.
    this.target = null;

    // After these writes the fragment holds no references to the released views. Code that later
    // touches them, such as the sort or search widgets, sees null until the fragment binds again.
    target.mEtSearch = null;
    target.mTvCancel = null;
    target.mTvCleanHistory = null;
    target.mRvHistory = null;
    target.mRvProducts = null;
    target.mSrlRefresh = null;
    target.mLlSearch = null;
    target.mLlSearchIn = null;
    target.ftlHot = null;
    target.llSearchTopResult = null;
    target.llSortPanel = null;
    target.vBg = null;
    target.ivBack = null;
    target.tvSearchTitle = null;
    target.llTopSearch = null;
    target.flToTop = null;
    target.llSearchResult = null;
    target.flCantClick = null;
    target.tvSearchHint = null;
    target.tvHotSearch = null;
    target.tvSortPrice = null;
    target.tvSortTime = null;
    target.tvSortOther = null;
  }
}
