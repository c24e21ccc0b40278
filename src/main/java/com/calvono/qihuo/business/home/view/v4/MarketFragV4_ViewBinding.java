/*
 * Binds the fragment's single RecyclerView field from its layout by id and clears it on unbind. A
 * missing or wrongly typed view throws during binding, and a second unbind call throws
 * IllegalStateException.
 */
package com.calvono.qihuo.business.home.view.v4;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class MarketFragV4_ViewBinding implements Unbinder {
  private MarketFragV4 target;

  @UiThread
  public MarketFragV4_ViewBinding(MarketFragV4 target, View source) {
    this.target = target;

    target.mRvMarket = Utils.findRequiredViewAsType(source, R.id.rv_market, "field 'mRvMarket'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketFragV4 target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMarket = null;
  }
}
