/*
 * Connects the four @BindView fields of RealNameManagerFrag to their views. The constructor finds
 * each view by id under the root view, checks its type and assigns it. unbind nulls the fields and
 * the stored fragment, and calling unbind a second time throws IllegalStateException.
 */
package com.calvono.qihuo.business.adamin.realname_manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class RealNameManagerFrag_ViewBinding implements Unbinder {
  /**
   * Becomes null after the first unbind, which the guard in unbind checks.
   */
  private RealNameManagerFrag target;

  @UiThread
  public RealNameManagerFrag_ViewBinding(RealNameManagerFrag target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view's type differs, so these ids must match
    // the layout the fragment inflates.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    target.mSpRealNameStyle = Utils.findRequiredViewAsType(source, R.id.sp_real_name_style, "field 'mSpRealNameStyle'", AppCompatSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealNameManagerFrag target = this.target;
    // A cleared target means unbind already ran, so the second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRvList = null;
    target.mSrlRefresh = null;
    target.mSpRealNameStyle = null;
  }
}
