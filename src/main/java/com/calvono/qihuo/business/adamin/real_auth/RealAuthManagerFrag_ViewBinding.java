/*
 * ButterKnife binding for RealAuthManagerFrag: the constructor looks up the back icon, title, list
 * and refresh layout in the inflated view and stores them in the fragment's fields, and unbind
 * clears them again. findRequiredViewAsType fails when an id is missing or its view has another
 * type, naming the field in the message.
 */
package com.calvono.qihuo.business.adamin.real_auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class RealAuthManagerFrag_ViewBinding implements Unbinder {
  private RealAuthManagerFrag target;

  @UiThread
  public RealAuthManagerFrag_ViewBinding(RealAuthManagerFrag target, View source) {
    this.target = target;

    target.ivLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'ivLeftBack'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvRealAuth = Utils.findRequiredViewAsType(source, R.id.rv_real_auth, "field 'rvRealAuth'", RecyclerView.class);
    target.srlRealAuth = Utils.findRequiredViewAsType(source, R.id.srl_real_auth, "field 'srlRealAuth'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealAuthManagerFrag target = this.target;
    // Clearing target first makes unbind single-use, so a second call throws rather than silently
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeftBack = null;
    target.tvTitle = null;
    target.rvRealAuth = null;
    target.srlRealAuth = null;
  }
}
