/*
 * Finds each of the five views that ProductSearchForFulFrag uses by id in the given root view and
 * assigns it to the matching fragment field. findRequiredViewAsType fails at once if a view is
 * missing or has the wrong type. unbind sets those fields and the stored target back to null.
 */
package com.calvono.qihuo.business.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class ProductSearchForFulFrag_ViewBinding implements Unbinder {
  private ProductSearchForFulFrag target;

  @UiThread
  public ProductSearchForFulFrag_ViewBinding(ProductSearchForFulFrag target, View source) {
    this.target = target;

    target.etProductTitle = Utils.findRequiredViewAsType(source, R.id.et_product_title, "field 'etProductTitle'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", RecyclerView.class);
    target.srlProduct = Utils.findRequiredViewAsType(source, R.id.srl_product, "field 'srlProduct'", SwipeRefreshLayout.class);
    target.llSearchDev = Utils.findRequiredViewAsType(source, R.id.ll_search_dev, "field 'llSearchDev'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductSearchForFulFrag target = this.target;
    // Because target is cleared just below, a second call to unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etProductTitle = null;
    target.tvCancel = null;
    target.rvProduct = null;
    target.srlProduct = null;
    target.llSearchDev = null;
  }
}
