/*
 * ButterKnife binding for RealAuthDetailFrag: the constructor finds each annotated view in the
 * inflated layout and assigns it to the fragment's field, and unbind sets those fields back to
 * null. findRequiredViewAsType fails when a view id is missing or has another type, naming the
 * field in its message.
 */
package com.calvono.qihuo.business.adamin.real_auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class RealAuthDetailFrag_ViewBinding implements Unbinder {
  private RealAuthDetailFrag target;

  @UiThread
  public RealAuthDetailFrag_ViewBinding(RealAuthDetailFrag target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvRejectInfos = Utils.findRequiredViewAsType(source, R.id.tv_reject_infos, "field 'tvRejectInfos'", TextView.class);
    target.ivPos = Utils.findRequiredViewAsType(source, R.id.iv_pos, "field 'ivPos'", ImageView.class);
    target.ivNeg = Utils.findRequiredViewAsType(source, R.id.iv_neg, "field 'ivNeg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealAuthDetailFrag target = this.target;
    // Clearing target before nulling the fields makes unbind single-use: a second call throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvStatus = null;
    target.tvRejectInfos = null;
    target.ivPos = null;
    target.ivNeg = null;
  }
}
