/*
 * Attaches the store detail fragment's title and eight statistic labels to its fields by resource
 * id, and nulls them again on unbind. The constructor must run against the inflated layout before
 * initDatasAfterViews sets the title or the request callback fills the labels.
 */
package com.calvono.qihuo.business.fragment.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class BusinessDetailFrag_ViewBinding implements Unbinder {
  private BusinessDetailFrag target;

  @UiThread
  public BusinessDetailFrag_ViewBinding(BusinessDetailFrag target, View source) {
    this.target = target;

    // Every lookup is required and checks that the view is a TextView, so a layout missing one of
    // these ids fails here instead of leaving a null field for the response callback to hit.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAmountOrders = Utils.findRequiredViewAsType(source, R.id.tv_amount_orders, "field 'mTvAmountOrders'", TextView.class);
    target.mTvFinishedOrders = Utils.findRequiredViewAsType(source, R.id.tv_finished_orders, "field 'mTvFinishedOrders'", TextView.class);
    target.mTvActivedProducts = Utils.findRequiredViewAsType(source, R.id.tv_actived_products, "field 'mTvActivedProducts'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    target.mTvLastLogined = Utils.findRequiredViewAsType(source, R.id.tv_last_logined, "field 'mTvLastLogined'", TextView.class);
    target.mTvLastProduct = Utils.findRequiredViewAsType(source, R.id.tv_last_product, "field 'mTvLastProduct'", TextView.class);
    target.mTvLastFactoryProduct = Utils.findRequiredViewAsType(source, R.id.tv_last_factory_product, "field 'mTvLastFactoryProduct'", TextView.class);
    target.mTvLastFulfillment = Utils.findRequiredViewAsType(source, R.id.tv_last_fulfillment, "field 'mTvLastFulfillment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessDetailFrag target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its fragment reference before resetting the fields, so it no longer keeps
    // the fragment alive after unbinding.
    this.target = null;

    target.mTvTitle = null;
    target.mTvAmountOrders = null;
    target.mTvFinishedOrders = null;
    target.mTvActivedProducts = null;
    target.mTvLogin = null;
    target.mTvLastLogined = null;
    target.mTvLastProduct = null;
    target.mTvLastFactoryProduct = null;
    target.mTvLastFulfillment = null;
  }
}
