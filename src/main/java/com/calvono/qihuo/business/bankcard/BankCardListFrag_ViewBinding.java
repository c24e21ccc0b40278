/*
 * Wires the four views of the fragment's layout into its @BindView fields and clears them again.
 * The constructor looks up each id in the source view and fails if any view is missing or of the
 * wrong type. unbind nulls the fields and may run only once.
 */
package com.calvono.qihuo.business.bankcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

public class BankCardListFrag_ViewBinding implements Unbinder {
  private BankCardListFrag target;

  @UiThread
  public BankCardListFrag_ViewBinding(BankCardListFrag target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", VectorCompatTextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardListFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind call throws the exception above instead of
    // touching a fragment this binding no longer holds.
    this.target = null;

    target.mTvTitle = null;
    target.mTvRight1 = null;
    target.mRvList = null;
    target.mSrlRefresh = null;
  }
}
