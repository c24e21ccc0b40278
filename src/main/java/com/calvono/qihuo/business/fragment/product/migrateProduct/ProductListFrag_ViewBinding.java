/*
 * Wires ProductListFrag's four view fields to views inside a given root by id, and clears them
 * again on unbind. The constructor looks up each id with Utils.findRequiredViewAsType and assigns
 * the result to the matching field. unbind nulls those fields along with the stored target.
 */
package com.calvono.qihuo.business.fragment.product.migrateProduct;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.CSearchView;

public class ProductListFrag_ViewBinding implements Unbinder {
  private ProductListFrag target;

  @UiThread
  public ProductListFrag_ViewBinding(ProductListFrag target, View source) {
    this.target = target;

    // A required lookup fails when the id is absent or the view has a different type; the quoted
    // field name is used in that error.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", CSearchView.class);
    target.mSearchProduct = Utils.findRequiredViewAsType(source, R.id.search_product, "field 'mSearchProduct'", CSearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListFrag target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mSrlRefresh = null;
    target.mSearchView = null;
    target.mSearchProduct = null;
  }
}
