/*
 * Binds the withdrawal fragment's view fields to views found by id under a root view, and clears
 * them again on unbind. The constructor fills every field at once. unbind nulls the same fields
 * and may run only once per binding.
 */
package com.calvono.qihuo.business.fragment.order.credit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

public class DorreFenWithdrawlRecordFrag_ViewBinding implements Unbinder {
  private DorreFenWithdrawlRecordFrag target;

  @UiThread
  public DorreFenWithdrawlRecordFrag_ViewBinding(DorreFenWithdrawlRecordFrag target, View source) {
    this.target = target;

    // findRequiredViewAsType finds each id under source and casts it to the given class; the
    // quoted field name goes into the error it raises when the view is missing or of another type.
    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvProductClassifyText = Utils.findRequiredViewAsType(source, R.id.tv_product_classify_text, "field 'mTvProductClassifyText'", TextView.class);
    target.mLayoutProductClassify = Utils.findRequiredViewAsType(source, R.id.layout_product_classify, "field 'mLayoutProductClassify'", RelativeLayout.class);
    target.mTvBankAccoun = Utils.findRequiredViewAsType(source, R.id.tv_bank_accoun, "field 'mTvBankAccoun'", TextView.class);
    target.mEtAmountMoney = Utils.findRequiredViewAsType(source, R.id.et_amount_money, "field 'mEtAmountMoney'", EditText.class);
    target.mTvSubmitApplication = Utils.findRequiredViewAsType(source, R.id.tv_submit_application, "field 'mTvSubmitApplication'", TextView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", VectorCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DorreFenWithdrawlRecordFrag target = this.target;
    // The reference is cleared right after this check, so a second unbind finds it null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from holding views after unbind.
    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mTvProductClassifyText = null;
    target.mLayoutProductClassify = null;
    target.mTvBankAccoun = null;
    target.mEtAmountMoney = null;
    target.mTvSubmitApplication = null;
    target.mIvRight1 = null;
    target.mTvRight1 = null;
  }
}
