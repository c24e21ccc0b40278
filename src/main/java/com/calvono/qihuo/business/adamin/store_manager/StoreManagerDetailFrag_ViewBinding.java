/*
 * Connects the views of the store detail screen to the fields of StoreManagerDetailFrag. The
 * constructor looks up each id under the given root view and assigns it, typed, to the matching
 * field. unbind sets every one of those fields back to null. The constructor must run before the
 * fragment reads any bound field, and unbind can run only once per binding.
 */
package com.calvono.qihuo.business.adamin.store_manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.RoundTextView;

public class StoreManagerDetailFrag_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind. The null value afterwards is how unbind detects a second
     * call.
     */
    private StoreManagerDetailFrag target;

    /**
     * Must run on the main thread because it reads the view hierarchy. findRequiredViewAsType
     * fails when an id is missing or its view has another type, and the quoted field name
     * identifies the field in that failure.
     */
    @UiThread
    public StoreManagerDetailFrag_ViewBinding( StoreManagerDetailFrag target, View source ) {
        this.target = target;

        // Header views: the back icon and the screen title.
        target.mIvLeftBack = Utils.findRequiredViewAsType (source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType (source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The next six fields are the text inputs for store name, account name, phone, ID number,
        // address and zip code.
        target.mEtStoreName = Utils.findRequiredViewAsType (source, R.id.et_store_name, "field 'mEtStoreName'", TextInputEditText.class);
        target.mEtAccountName = Utils.findRequiredViewAsType (source, R.id.et_account_name, "field 'mEtAccountName'", TextInputEditText.class);
        target.mEtPhone = Utils.findRequiredViewAsType (source, R.id.et_phone, "field 'mEtPhone'", TextInputEditText.class);
        target.mEtSfz = Utils.findRequiredViewAsType (source, R.id.et_sfz, "field 'mEtSfz'", TextInputEditText.class);
        target.mEtAddress = Utils.findRequiredViewAsType (source, R.id.et_address, "field 'mEtAddress'", TextInputEditText.class);
        target.mEtZipCode = Utils.findRequiredViewAsType (source, R.id.et_zip_code, "field 'mEtZipCode'", TextInputEditText.class);
        // Region picker button and the two spinners for store grade and store status.
        target.mBtRegionChoose = Utils.findRequiredViewAsType (source, R.id.bt_region_choose, "field 'mBtRegionChoose'", Button.class);
        target.mSpStoreGrade = Utils.findRequiredViewAsType (source, R.id.sp_store_grade, "field 'mSpStoreGrade'", Spinner.class);
        target.mSpStoreStatus = Utils.findRequiredViewAsType (source, R.id.sp_store_status, "field 'mSpStoreStatus'", Spinner.class);
        // Action buttons for updating the details, passing and rejecting.
        target.mTvUpdateInfos = Utils.findRequiredViewAsType (source, R.id.tv_update_infos, "field 'mTvUpdateInfos'", RoundTextView.class);
        // Bound to R.id.tv_pass_1, a different id from the tv_pass button on the list rows.
        target.mTvPass = Utils.findRequiredViewAsType (source, R.id.tv_pass_1, "field 'mTvPass'", RoundTextView.class);
        target.mTvReject = Utils.findRequiredViewAsType (source, R.id.tv_reject, "field 'mTvReject'", RoundTextView.class);
        // List inside the drawer, with the button that goes to the previous level.
        target.mRvAddress = Utils.findRequiredViewAsType (source, R.id.rv_address, "field 'mRvAddress'", RecyclerView.class);
        target.mBtGoLast = Utils.findRequiredViewAsType (source, R.id.bt_go_last, "field 'mBtGoLast'", Button.class);
        // Drawer layout and the frame that holds its left-side menu.
        target.mFlLeftMenu = Utils.findRequiredViewAsType (source, R.id.fl_left_menu, "field 'mFlLeftMenu'", FrameLayout.class);
        target.mDl = Utils.findRequiredViewAsType (source, R.id.dl, "field 'mDl'", DrawerLayout.class);
        // Three license images, each paired below with its own LinearLayout container.
        target.mIvLicense = Utils.findRequiredViewAsType (source, R.id.iv_license, "field 'mIvLicense'", ImageView.class);
        target.mIvLicensePos = Utils.findRequiredViewAsType (source, R.id.iv_license_pos, "field 'mIvLicensePos'", ImageView.class);
        target.mIvLicenseNeg = Utils.findRequiredViewAsType (source, R.id.iv_license_neg, "field 'mIvLicenseNeg'", ImageView.class);
        target.mLlLicense = Utils.findRequiredViewAsType (source, R.id.ll_license, "field 'mLlLicense'", LinearLayout.class);
        target.mLlLicensePos = Utils.findRequiredViewAsType (source, R.id.ll_license_pos, "field 'mLlLicensePos'", LinearLayout.class);
        target.mLlLicenseNeg = Utils.findRequiredViewAsType (source, R.id.ll_license_neg, "field 'mLlLicenseNeg'", LinearLayout.class);
        // Bottom and top container layouts. The reject-reason input sits between them in the
        // binding order.
        target.mLlBottom = Utils.findRequiredViewAsType (source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
        target.mEtRejectInfos = Utils.findRequiredViewAsType (source, R.id.et_reject_infos, "field 'mEtRejectInfos'", TextInputEditText.class);
        // Read-only texts showing qualifications, apply type, amount due and payment status.
        target.mTvApplyQualifications = Utils.findRequiredViewAsType (source, R.id.tv_apply_qualifications, "field 'mTvApplyQualifications'", TextView.class);
        target.mLlTop = Utils.findRequiredViewAsType (source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
        target.mTvApplyType = Utils.findRequiredViewAsType (source, R.id.tv_apply_type, "field 'mTvApplyType'", TextView.class);
        target.mTvShouldPay = Utils.findRequiredViewAsType (source, R.id.tv_should_pay, "field 'mTvShouldPay'", TextView.class);
        target.mTvPayStatus = Utils.findRequiredViewAsType (source, R.id.tv_pay_status, "field 'mTvPayStatus'", TextView.class);
        // Input for the inviting person's phone number.
        target.mEtInvitePeoplePhone = Utils.findRequiredViewAsType (source, R.id.et_invite_people_phone, "field 'mEtInvitePeoplePhone'", TextInputEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreManagerDetailFrag target = this.target;
        // A second call, or a call after clearing, throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException ("Bindings already cleared.");
        // The target is cleared first, so the guard above rejects any later call even if nulling
        // the fields below fails.
        this.target = null;

        // Dropping these references lets the views be collected once the fragment's view is gone.
        // Any field added to the constructor needs a matching line here.
        target.mIvLeftBack = null;
        target.mTvTitle = null;
        target.mEtStoreName = null;
        target.mEtAccountName = null;
        target.mEtPhone = null;
        target.mEtSfz = null;
        target.mEtAddress = null;
        target.mEtZipCode = null;
        target.mBtRegionChoose = null;
        target.mSpStoreGrade = null;
        target.mSpStoreStatus = null;
        target.mTvUpdateInfos = null;
        target.mTvPass = null;
        target.mTvReject = null;
        target.mRvAddress = null;
        target.mBtGoLast = null;
        target.mFlLeftMenu = null;
        target.mDl = null;
        target.mIvLicense = null;
        target.mIvLicensePos = null;
        target.mIvLicenseNeg = null;
        target.mLlLicense = null;
        target.mLlLicensePos = null;
        target.mLlLicenseNeg = null;
        target.mLlBottom = null;
        target.mEtRejectInfos = null;
        target.mTvApplyQualifications = null;
        target.mLlTop = null;
        target.mTvApplyType = null;
        target.mTvShouldPay = null;
        target.mTvPayStatus = null;
        target.mEtInvitePeoplePhone = null;
    }
}
