/*
 * Connects an ApplyStoreFrag to the views of its inflated layout and later detaches them. The
 * constructor looks up each required view under the given root by resource id, casts it to the
 * declared widget type and stores it in the matching fragment field. unbind then nulls the same
 * fields and drops the fragment reference. The fields are usable only between those two calls, and
 * unbind works once: a second call finds no target and throws.
 */
package com.calvono.qihuo.business.fragment.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.RoundTextView;

/**
 * Implementing Unbinder lets a caller that holds only the interface release this fragment's view
 * references without knowing the fragment type.
 */
public class ApplyStoreFrag_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which treats null as proof that the bindings were
   * already cleared.
   */
  private ApplyStoreFrag target;

  /**
   * source must be the layout root or an ancestor of every id below. Each lookup throws an
   * exception naming the field when its id is absent or the view is not the declared type, so
   * removing or retyping one of these views in the layout fails at bind time instead of leaving a
   * null field.
   */
  @UiThread
  public ApplyStoreFrag_ViewBinding(ApplyStoreFrag target, View source) {
    // Stored before any lookup, so if a lookup throws partway, the fields assigned earlier stay
    // set on the fragment.
    this.target = target;

    // The quoted string is used only to describe the field in the failure message. Lookups run top
    // to bottom and stop at the first missing view.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", TextView.class);
    target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", CanCleanAllEditText.class);
    // mEtStoreName is typed as a plain TextView, so through this field only TextView methods are
    // reachable, whatever subclass the layout uses.
    target.mEtStoreName = Utils.findRequiredViewAsType(source, R.id.et_store_name, "field 'mEtStoreName'", TextView.class);
    target.mIvLicense = Utils.findRequiredViewAsType(source, R.id.iv_license, "field 'mIvLicense'", ImageView.class);
    target.mBtSupplyLicense = Utils.findRequiredViewAsType(source, R.id.bt_supply_license, "field 'mBtSupplyLicense'", Button.class);
    target.mLlVip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'mLlVip'", LinearLayout.class);
    target.mIvLicensePos = Utils.findRequiredViewAsType(source, R.id.iv_license_pos, "field 'mIvLicensePos'", ImageView.class);
    target.mBtUploadPos = Utils.findRequiredViewAsType(source, R.id.bt_upload_pos, "field 'mBtUploadPos'", Button.class);
    target.mIvLicenseNeg = Utils.findRequiredViewAsType(source, R.id.iv_license_neg, "field 'mIvLicenseNeg'", ImageView.class);
    target.mBtUploadNeg = Utils.findRequiredViewAsType(source, R.id.bt_upload_neg, "field 'mBtUploadNeg'", Button.class);
    target.mLlBase = Utils.findRequiredViewAsType(source, R.id.ll_base, "field 'mLlBase'", LinearLayout.class);
    target.mTvSupplyStore = Utils.findRequiredViewAsType(source, R.id.tv_supply_store, "field 'mTvSupplyStore'", RoundTextView.class);
    target.mRgStoreType = Utils.findRequiredViewAsType(source, R.id.rg_store_type, "field 'mRgStoreType'", RadioGroup.class);
    target.mTvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right_3, "field 'mTvRight3'", VectorCompatTextView.class);
    target.mEtInvitationCode = Utils.findRequiredViewAsType(source, R.id.et_invitation_code, "field 'mEtInvitationCode'", CanCleanAllEditText.class);
    target.mTvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'mTvPay'", RoundTextView.class);
    target.mTvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'mTvReset'", RoundTextView.class);
    target.mEtInviterMobile = Utils.findRequiredViewAsType(source, R.id.et_inviter_mobile, "field 'mEtInviterMobile'", CanCleanAllEditText.class);
    target.mEtStoreAddress = Utils.findRequiredViewAsType(source, R.id.et_store_address, "field 'mEtStoreAddress'", CanCleanAllEditText.class);
    target.mBtRegionChoose = Utils.findRequiredViewAsType(source, R.id.bt_region_choose, "field 'mBtRegionChoose'", Button.class);
    target.mRvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'mRvAddress'", RecyclerView.class);
    target.mBtGoLast = Utils.findRequiredViewAsType(source, R.id.bt_go_last, "field 'mBtGoLast'", Button.class);
    target.mFlLeftMenu = Utils.findRequiredViewAsType(source, R.id.fl_left_menu, "field 'mFlLeftMenu'", FrameLayout.class);
    target.mDlAddress = Utils.findRequiredViewAsType(source, R.id.dl_address, "field 'mDlAddress'", DrawerLayout.class);
    // Any field added to the constructor needs a matching null assignment in unbind, or the
    // fragment keeps holding that view after teardown.
    target.mTvRejectInfos = Utils.findRequiredViewAsType(source, R.id.tv_reject_infos, "field 'mTvRejectInfos'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyStoreFrag target = this.target;
    // A repeated unbind fails loudly here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the guard above.
    this.target = null;

    // The nulls mirror the constructor's assignments one for one. They go through the local copy
    // because the field is already null.
    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mIvRight1 = null;
    target.mTvRight1 = null;
    target.mTvRight2 = null;
    target.mToolbar = null;
    target.mEtPhone = null;
    target.mEtStoreName = null;
    target.mIvLicense = null;
    target.mBtSupplyLicense = null;
    target.mLlVip = null;
    target.mIvLicensePos = null;
    target.mBtUploadPos = null;
    target.mIvLicenseNeg = null;
    target.mBtUploadNeg = null;
    target.mLlBase = null;
    target.mTvSupplyStore = null;
    target.mRgStoreType = null;
    target.mTvRight3 = null;
    target.mEtInvitationCode = null;
    target.mTvPay = null;
    target.mTvReset = null;
    target.mEtInviterMobile = null;
    target.mEtStoreAddress = null;
    target.mBtRegionChoose = null;
    target.mRvAddress = null;
    target.mBtGoLast = null;
    target.mFlLeftMenu = null;
    target.mDlAddress = null;
    target.mTvRejectInfos = null;
  }
}
