/*
 * Butter Knife binding for StoreDetailNewFrag: the constructor looks up six views by id in the
 * inflated layout and assigns them to the fragment's fields, and unbind sets those fields back to
 * null.
 */
package com.calvono.qihuo.business.fragment.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

public class StoreDetailNewFrag_ViewBinding implements Unbinder {
  private StoreDetailNewFrag target;

  @UiThread
  public StoreDetailNewFrag_ViewBinding(StoreDetailNewFrag target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.mTvHotest = Utils.findRequiredViewAsType(source, R.id.tv_hotest, "field 'mTvHotest'", VectorCompatTextView.class);
    target.mTvNewest = Utils.findRequiredViewAsType(source, R.id.tv_newest, "field 'mTvNewest'", VectorCompatTextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", VectorCompatTextView.class);
    target.mFlPrice = Utils.findRequiredViewAsType(source, R.id.fl_price, "field 'mFlPrice'", FrameLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreDetailNewFrag target = this.target;
    // unbind can run only once per binding; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call is caught by the check above.
    this.target = null;

    target.mTvHotest = null;
    target.mTvNewest = null;
    target.mTvPrice = null;
    target.mFlPrice = null;
    target.mRvList = null;
    target.mSrlRefresh = null;
  }
}
