/*
 * Wires SwitchAccountFrag's four @BindView fields to views looked up by id in the given root, and
 * clears them again on unbind. tvDialogTitle is not handled here; initDialog assigns it.
 */
package com.calvono.qihuo.business.setting.switch_account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class SwitchAccountFrag_ViewBinding implements Unbinder {
  private SwitchAccountFrag target;

  @UiThread
  public SwitchAccountFrag_ViewBinding(SwitchAccountFrag target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or has
    // another type, so the layout must contain all four views.
    target.ivLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'ivLeftBack'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvAccount = Utils.findRequiredViewAsType(source, R.id.rv_account, "field 'rvAccount'", RecyclerView.class);
    target.tvCleanAccount = Utils.findRequiredViewAsType(source, R.id.tv_clean_account, "field 'tvCleanAccount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchAccountFrag target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference before clearing the fields makes any later unbind hit the
    // check above.
    this.target = null;

    target.ivLeftBack = null;
    target.tvTitle = null;
    target.rvAccount = null;
    target.tvCleanAccount = null;
  }
}
