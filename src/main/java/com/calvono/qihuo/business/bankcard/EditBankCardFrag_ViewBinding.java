/*
 * Finds each required view by id in the given root view and assigns it to the matching field of
 * EditBankCardFrag; unbind sets the same fields back to null. findRequiredViewAsType fails when an
 * id is missing or the view has another type, and names the field in its message. The fragment is
 * held in target from construction until the single allowed unbind call.
 */
package com.calvono.qihuo.business.bankcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

public class EditBankCardFrag_ViewBinding implements Unbinder {
  private EditBankCardFrag target;

  /**
   * Must run on the UI thread once the layout is inflated; source is the root searched for every
   * id, so each listed id has to exist there.
   */
  @UiThread
  public EditBankCardFrag_ViewBinding(EditBankCardFrag target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", VectorCompatTextView.class);
    target.mScDefaultBankCard = Utils.findRequiredViewAsType(source, R.id.sc_default_bank_card, "field 'mScDefaultBankCard'", SwitchCompat.class);
    target.mFlDefault = Utils.findRequiredViewAsType(source, R.id.fl_default, "field 'mFlDefault'", FrameLayout.class);
    target.mEtBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'mEtBankName'", EditText.class);
    target.mEtTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'mEtTel'", EditText.class);
    target.mEtBankBranchName = Utils.findRequiredViewAsType(source, R.id.et_bank_branch_name, "field 'mEtBankBranchName'", EditText.class);
    target.mEtAccountName = Utils.findRequiredViewAsType(source, R.id.et_account_name, "field 'mEtAccountName'", EditText.class);
    target.mEtBankCode = Utils.findRequiredViewAsType(source, R.id.et_bank_code, "field 'mEtBankCode'", EditText.class);
    target.mBtRegionChoose = Utils.findRequiredViewAsType(source, R.id.bt_region_choose, "field 'mBtRegionChoose'", Button.class);
    target.mRvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'mRvAddress'", RecyclerView.class);
    target.mBtGoLast = Utils.findRequiredViewAsType(source, R.id.bt_go_last, "field 'mBtGoLast'", Button.class);
    target.mFlLeftMenu = Utils.findRequiredViewAsType(source, R.id.fl_left_menu, "field 'mFlLeftMenu'", FrameLayout.class);
    target.mDlBankCard = Utils.findRequiredViewAsType(source, R.id.dl_bank_card, "field 'mDlBankCard'", DrawerLayout.class);
    target.mTvEditAccountName = Utils.findRequiredViewAsType(source, R.id.tv_edit_account_name, "field 'mTvEditAccountName'", VectorCompatTextView.class);
    target.mTvEditBankCode = Utils.findRequiredViewAsType(source, R.id.tv_edit_bank_code, "field 'mTvEditBankCode'", VectorCompatTextView.class);
    target.mBtPostOrPut = Utils.findRequiredViewAsType(source, R.id.bt_post_or_put, "field 'mBtPostOrPut'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBankCardFrag target = this.target;
    // A second unbind fails at once, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later call fail the check above.
    this.target = null;

    // Every bound field is released; fragment code that uses these views after unbind sees null.
    target.mTvTitle = null;
    target.mTvRight1 = null;
    target.mScDefaultBankCard = null;
    target.mFlDefault = null;
    target.mEtBankName = null;
    target.mEtTel = null;
    target.mEtBankBranchName = null;
    target.mEtAccountName = null;
    target.mEtBankCode = null;
    target.mBtRegionChoose = null;
    target.mRvAddress = null;
    target.mBtGoLast = null;
    target.mFlLeftMenu = null;
    target.mDlBankCard = null;
    target.mTvEditAccountName = null;
    target.mTvEditBankCode = null;
    target.mBtPostOrPut = null;
  }
}
