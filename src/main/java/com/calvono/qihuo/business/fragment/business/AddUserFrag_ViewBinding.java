/*
 * Attaches the add-user form's title, input fields and two register buttons to the fragment's
 * fields by resource id, and nulls them again on unbind. Binding must happen against the inflated
 * layout before initListeners or onClick use the fields.
 */
package com.calvono.qihuo.business.fragment.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.PasswordEditText;

public class AddUserFrag_ViewBinding implements Unbinder {
  private AddUserFrag target;

  @UiThread
  public AddUserFrag_ViewBinding(AddUserFrag target, View source) {
    this.target = target;

    // Every lookup is required and checks the view's class, so a layout missing any of these ids,
    // including et_account_1, fails here.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", CanCleanAllEditText.class);
    target.mBtPhoneRegister = Utils.findRequiredViewAsType(source, R.id.bt_phone_register, "field 'mBtPhoneRegister'", Button.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", CanCleanAllEditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", PasswordEditText.class);
    target.mBtAccountRegister = Utils.findRequiredViewAsType(source, R.id.bt_account_register, "field 'mBtAccountRegister'", Button.class);
    target.mEtAccount1 = Utils.findRequiredViewAsType(source, R.id.et_account_1, "field 'mEtAccount1'", CanCleanAllEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddUserFrag target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mEtPhone = null;
    target.mBtPhoneRegister = null;
    target.mEtAccount = null;
    target.mEtPassword = null;
    target.mBtAccountRegister = null;
    target.mEtAccount1 = null;
  }
}
