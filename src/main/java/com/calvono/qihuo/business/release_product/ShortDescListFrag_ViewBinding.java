/*
 * Binds the four view fields of ShortDescListFrag from an inflated view and clears them again on
 * unbind, so the fragment drops its view references.
 */
package com.calvono.qihuo.business.release_product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class ShortDescListFrag_ViewBinding implements Unbinder {
  private ShortDescListFrag target;

  @UiThread
  public ShortDescListFrag_ViewBinding(ShortDescListFrag target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent or the view has another
    // type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvSysShortDesc = Utils.findRequiredViewAsType(source, R.id.rv_sys_short_desc, "field 'rvSysShortDesc'", RecyclerView.class);
    target.rvOwnShortDesc = Utils.findRequiredViewAsType(source, R.id.rv_own_short_desc, "field 'rvOwnShortDesc'", RecyclerView.class);
    target.tvAddTemple = Utils.findRequiredViewAsType(source, R.id.tv_add_temple, "field 'tvAddTemple'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortDescListFrag target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvSysShortDesc = null;
    target.rvOwnShortDesc = null;
    target.tvAddTemple = null;
  }
}
