/*
 * Binds the rv_market view from the inflated layout to the fragment's mRvMarket field, and clears
 * that field again on unbind.
 */
package com.calvono.qihuo.business.home.view.v5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class MarketFragForSearch_ViewBinding implements Unbinder {
  private MarketFragForSearch target;

  @UiThread
  public MarketFragForSearch_ViewBinding(MarketFragForSearch target, View source) {
    this.target = target;

    // Throws if the layout has no rv_market view or that view isn't a RecyclerView.
    target.mRvMarket = Utils.findRequiredViewAsType(source, R.id.rv_market, "field 'mRvMarket'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketFragForSearch target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMarket = null;
  }
}
