/*
 * Fills the six view fields of StoreManagerFrag (back icon, title, two spinners, list and refresh
 * layout) from views found by id in an inflated layout, and nulls them again on unbind. The
 * constructor runs on the UI thread once the layout exists, and unbind succeeds only once.
 */
package com.calvono.qihuo.business.adamin.store_manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class StoreManagerFrag_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind, so it also records whether the bindings
   * are still live.
   */
  private StoreManagerFrag target;

  @UiThread
  public StoreManagerFrag_ViewBinding(StoreManagerFrag target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the quoted
    // field name appears in that error.
    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSpStoreType = Utils.findRequiredViewAsType(source, R.id.sp_store_type, "field 'mSpStoreType'", AppCompatSpinner.class);
    target.mSpStoreStatus = Utils.findRequiredViewAsType(source, R.id.sp_store_status, "field 'mSpStoreStatus'", AppCompatSpinner.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreManagerFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind fails at the check above and
    // does not reach the fragment again.
    this.target = null;

    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mSpStoreType = null;
    target.mSpStoreStatus = null;
    target.mRvList = null;
    target.mSrlRefresh = null;
  }
}
