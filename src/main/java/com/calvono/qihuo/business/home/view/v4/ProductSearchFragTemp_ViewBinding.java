/*
 * Binds a search screen's views into fields of a ProductSearchFragTemp and sends clicks on its
 * three sort views to the fragment's onViewClicked. The constructor finds each view by id under
 * the given root view, casts it and assigns it, and it must run on the UI thread before the
 * fragment reads those fields. The binding keeps the fragment and the three clickable views so
 * that unbind can later null every field and remove the listeners. Each binding can be unbound
 * only once, and a second unbind throws.
 */
package com.calvono.qihuo.business.home.view.v4;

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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hhl.library.FlowTagLayout;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.ChangeDrawableTextView;

public class ProductSearchFragTemp_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is null after unbind, and that is how a repeated unbind is
   * detected.
   */
  private ProductSearchFragTemp target;

  /**
   * The three sort views are held apart from the fragment's fields so unbind can still reach them
   * to remove their click listeners.
   */
  private android.view.View view2131298223;

  private android.view.View view2131298224;

  private android.view.View view2131298222;

  /**
   * Each lookup throws IllegalStateException, with the quoted field description in its message, if
   * the id is absent under source or the view has another type. A layout lacking any of these ids
   * therefore fails here, not later with a null field.
   */
  @UiThread
  public ProductSearchFragTemp_ViewBinding(final ProductSearchFragTemp target, View source) {
    this.target = target;

    // Reused for the three clickable views. Each one is first fetched as a plain View so the same
    // reference can be cast into the field, kept for unbind and given a listener.
    View view;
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
    view = Utils.findRequiredView(source, R.id.tv_sort_price, "field 'tvSortPrice' and method 'onViewClicked'");
    target.tvSortPrice = Utils.castView(view, R.id.tv_sort_price, "field 'tvSortPrice'", ChangeDrawableTextView.class);
    view2131298223 = view;
    // All three sort views call the same onViewClicked, so the fragment must tell them apart by
    // the view it is passed. The debouncing listener drops a click that arrives before the
    // previous one has been handled, so a quick double tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the constructor's target parameter, not this.target, so the listener holds
        // the fragment directly until unbind removes it.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_time, "field 'tvSortTime' and method 'onViewClicked'");
    target.tvSortTime = Utils.castView(view, R.id.tv_sort_time, "field 'tvSortTime'", ChangeDrawableTextView.class);
    view2131298224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_other, "field 'tvSortOther' and method 'onViewClicked'");
    target.tvSortOther = Utils.castView(view, R.id.tv_sort_other, "field 'tvSortOther'", ChangeDrawableTextView.class);
    view2131298222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llSortPanel = Utils.findRequiredViewAsType(source, R.id.ll_sort_panel, "field 'llSortPanel'", LinearLayout.class);
    // vBg is fetched without a cast, so the field accepts whatever View type has that id.
    target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvSearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_title, "field 'tvSearchTitle'", ColorTextView.class);
    target.llTopSearch = Utils.findRequiredViewAsType(source, R.id.ll_top_search, "field 'llTopSearch'", LinearLayout.class);
    target.flToTop = Utils.findRequiredViewAsType(source, R.id.fl_to_top, "field 'flToTop'", LinearLayout.class);
    target.llSearchResult = Utils.findRequiredViewAsType(source, R.id.ll_search_result, "field 'llSearchResult'", LinearLayout.class);
    target.flCantClick = Utils.findRequiredViewAsType(source, R.id.fl_cant_click, "field 'flCantClick'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears target before anything else so a second unbind hits the null check and
    // throws instead of running again.
    ProductSearchFragTemp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.tvSortPrice = null;
    target.tvSortTime = null;
    target.tvSortOther = null;
    target.llSortPanel = null;
    target.vBg = null;
    target.ivBack = null;
    target.tvSearchTitle = null;
    target.llTopSearch = null;
    target.flToTop = null;
    target.llSearchResult = null;
    target.flCantClick = null;

    // Removing the listeners drops the anonymous handlers that hold the fragment. Without this
    // step the views would keep the fragment reachable and could still call onViewClicked after
    // unbind.
    view2131298223.setOnClickListener(null);
    view2131298223 = null;
    view2131298224.setOnClickListener(null);
    view2131298224 = null;
    view2131298222.setOnClickListener(null);
    view2131298222 = null;
  }
}
