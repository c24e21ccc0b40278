/*
 * Attaches a MarketFragV2 to its layout by looking up the required RecyclerView rv_market and
 * assigning it to mRvMarket. unbind clears that field once; a second call throws
 * IllegalStateException.
 */
package com.calvono.qihuo.business.home.view.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class MarketFragV2_ViewBinding implements Unbinder {
  private MarketFragV2 target;

  @UiThread
  public MarketFragV2_ViewBinding(MarketFragV2 target, View source) {
    this.target = target;

    target.mRvMarket = Utils.findRequiredViewAsType(source, R.id.rv_market, "field 'mRvMarket'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketFragV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMarket = null;
  }
}
