/*
 * Connects the fragment's seven view fields to views found by id under the given root view, and
 * clears them again on unbind. The constructor fills every field at once. unbind drops the target
 * reference first and then nulls each field, so the fragment no longer holds its views.
 */
package com.calvono.qihuo.business.login.v6.view.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wei.android.lib.colorview.view.ColorButton;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;

public class InputInvitePhoneFrag_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind and used as the marker that the bindings are already gone.
	 */
	private InputInvitePhoneFrag target;

	@UiThread
	public InputInvitePhoneFrag_ViewBinding(InputInvitePhoneFrag target, View source) {
		this.target = target;

		// Each lookup is required: a missing view or one of the wrong type fails with an exception
		// that names the field.
		target.mIvFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'mIvFinish'", ImageView.class);
		target.mEtInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'mEtInviteCode'", CanCleanAllEditText.class);
		target.mBtJumpOrCheckCode = Utils.findRequiredViewAsType(source, R.id.bt_jump_or_check_code, "field 'mBtJumpOrCheckCode'", ColorButton.class);
		target.mTvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'mTvErrorHint'", TextView.class);
		target.tvInviteCodeHint = Utils.findRequiredViewAsType(source, R.id.tv_invite_code_hint, "field 'tvInviteCodeHint'", TextView.class);
		target.tvReceivePhoneHint = Utils.findRequiredViewAsType(source, R.id.tv_receive_phone_hint, "field 'tvReceivePhoneHint'", TextView.class);
		target.tvNoInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_no_invite_code, "field 'tvNoInviteCode'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		InputInvitePhoneFrag target = this.target;
		// A second unbind throws instead of running quietly.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields, so the reference is dropped even though the local copy is
		// still used below.
		this.target = null;

		target.mIvFinish = null;
		target.mEtInviteCode = null;
		target.mBtJumpOrCheckCode = null;
		target.mTvErrorHint = null;
		target.tvInviteCodeHint = null;
		target.tvReceivePhoneHint = null;
		target.tvNoInviteCode = null;
	}
}
