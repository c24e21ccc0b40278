/*
 * Binds the fragment's four view fields by looking up each id in the source view, and
 * findRequiredViewAsType fails when a view is missing or has the wrong type. unbind sets those
 * fields and its own target to null, so this binding can be unbound only once.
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

public class StoreListFrag_ViewBinding implements Unbinder {
  private StoreListFrag target;

  @UiThread
  public StoreListFrag_ViewBinding(StoreListFrag target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", CSearchView.class);
    target.mSearchProduct = Utils.findRequiredViewAsType(source, R.id.search_product, "field 'mSearchProduct'", CSearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreListFrag target = this.target;
    // A second unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mSrlRefresh = null;
    target.mSearchView = null;
    target.mSearchProduct = null;
  }
}
