/*
 * Connects a ProductCommonManageFrag to the views of its inflated layout and later disconnects it.
 * The constructor looks up nine views by resource id under the given root view, casts each to the
 * expected class and stores it in a field of the fragment. unbind nulls those same nine fields, so
 * build one binding per inflated view and call unbind once when that view is discarded.
 */
package com.calvono.qihuo.business.fragment.background;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.CanCleanAllEditText;

public class ProductCommonManageFrag_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private ProductCommonManageFrag target;

  @UiThread
  public ProductCommonManageFrag_ViewBinding(ProductCommonManageFrag target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent from source or
    // the view is not of the given class, so layout ids and field types must stay in step.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", CanCleanAllEditText.class);
    target.mRvProduct = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvProduct'", RecyclerView.class);
    target.mTvSoldStatus = Utils.findRequiredViewAsType(source, R.id.tv_sold_status, "field 'mTvSoldStatus'", VectorCompatTextView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", VectorCompatTextView.class);
    target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", VectorCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductCommonManageFrag target = this.target;
    // A second call finds target already null and fails here instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mToolbar = null;
    target.mEtSearch = null;
    target.mRvProduct = null;
    target.mTvSoldStatus = null;
    target.mSrlRefresh = null;
    target.mTvRight1 = null;
    target.mTvRight2 = null;
  }
}
