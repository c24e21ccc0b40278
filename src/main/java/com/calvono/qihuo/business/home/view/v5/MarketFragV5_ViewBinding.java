/*
 * Looks up rv_market in the given root view and stores it in MarketFragV5's mRvMarket; unbind
 * clears that field and the stored target, and a second unbind throws IllegalStateException.
 */
package com.calvono.qihuo.business.home.view.v5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class MarketFragV5_ViewBinding implements Unbinder {
  private MarketFragV5 target;

  @UiThread
  public MarketFragV5_ViewBinding(MarketFragV5 target, View source) {
    this.target = target;

    target.mRvMarket = Utils.findRequiredViewAsType(source, R.id.rv_market, "field 'mRvMarket'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketFragV5 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMarket = null;
  }
}
