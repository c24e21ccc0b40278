/*
 * Connects each @BindView field of RealNameManagerDetailFrag to its view. The constructor finds
 * each view by id under the given root view, casts it to the field's declared type and assigns it
 * to the fragment. unbind nulls those same nine fields and drops the fragment reference, so the
 * views are no longer held. The constructor must run before the fragment uses any bound field, and
 * unbind may run only once per binding.
 */
package com.calvono.qihuo.business.adamin.realname_manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.RoundTextView;

public class RealNameManagerDetailFrag_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A second unbind on the same binding then finds null and throws.
   */
  private RealNameManagerDetailFrag target;

  @UiThread
  public RealNameManagerDetailFrag_ViewBinding(RealNameManagerDetailFrag target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails if the id is absent or the view has a different type, and
    // the quoted field description names the field in that error. The ids here must match the
    // fragment's @BindView ids.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvLicensePos = Utils.findRequiredViewAsType(source, R.id.iv_license_pos, "field 'mIvLicensePos'", ImageView.class);
    target.mIvLicenseNeg = Utils.findRequiredViewAsType(source, R.id.iv_license_neg, "field 'mIvLicenseNeg'", ImageView.class);
    target.mEtRejectInfos = Utils.findRequiredViewAsType(source, R.id.et_reject_infos, "field 'mEtRejectInfos'", TextInputEditText.class);
    target.mTvPass1 = Utils.findRequiredViewAsType(source, R.id.tv_pass_1, "field 'mTvPass1'", RoundTextView.class);
    target.mTvReject = Utils.findRequiredViewAsType(source, R.id.tv_reject, "field 'mTvReject'", RoundTextView.class);
    target.mEtRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'mEtRealName'", TextInputEditText.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mLlRejectInfosPanel = Utils.findRequiredViewAsType(source, R.id.ll_reject_infos_panel, "field 'mLlRejectInfosPanel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealNameManagerDetailFrag target = this.target;
    // Guards against a double unbind; the fragment reference is dropped right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the fragment holds no view references after
    // unbinding.
    target.mTvTitle = null;
    target.mIvLicensePos = null;
    target.mIvLicenseNeg = null;
    target.mEtRejectInfos = null;
    target.mTvPass1 = null;
    target.mTvReject = null;
    target.mEtRealName = null;
    target.mLlBottom = null;
    target.mLlRejectInfosPanel = null;
  }
}
