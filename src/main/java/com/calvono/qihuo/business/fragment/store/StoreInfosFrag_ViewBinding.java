/*
 * Connects a StoreInfosFrag to the views of its inflated layout through ButterKnife. The
 * constructor looks each view up by id under the given root and stores it, cast to its type, in
 * the matching fragment field. unbind later sets every one of those fields back to null. The
 * binding holds its target only between those two calls, so unbind can succeed once per binding,
 * and the fragment's view fields are filled only after construction and before unbind.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.CircleImageView;

public class StoreInfosFrag_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; it is non-null from construction until unbind, and its
   * null state marks the binding as cleared.
   */
  private StoreInfosFrag target;

  /**
   * Must run on the UI thread with source being a root view that contains every id below.
   * Utils.findRequiredViewAsType throws if an id is absent or its view has another type, naming
   * the field in the message, so a layout that drops one of these views fails here rather than at
   * first use.
   */
  @UiThread
  public StoreInfosFrag_ViewBinding(StoreInfosFrag target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", VectorCompatTextView.class);
    target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", VectorCompatTextView.class);
    target.mTvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right_3, "field 'mTvRight3'", VectorCompatTextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvUpdateAvatar = Utils.findRequiredViewAsType(source, R.id.tv_update_avatar, "field 'mTvUpdateAvatar'", TextView.class);
    target.mEtMob = Utils.findRequiredViewAsType(source, R.id.et_mob, "field 'mEtMob'", CanCleanAllEditText.class);
    target.mBtRegion = Utils.findRequiredViewAsType(source, R.id.bt_region, "field 'mBtRegion'", Button.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", CanCleanAllEditText.class);
    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mIvBanner'", AppCompatImageView.class);
    target.mBtBanner = Utils.findRequiredViewAsType(source, R.id.bt_banner, "field 'mBtBanner'", Button.class);
    target.mRvChooseRegion = Utils.findRequiredViewAsType(source, R.id.rv_choose_region, "field 'mRvChooseRegion'", RecyclerView.class);
    target.mBtLastRegion = Utils.findRequiredViewAsType(source, R.id.bt_last_region, "field 'mBtLastRegion'", Button.class);
    target.mLlRegionPanel = Utils.findRequiredViewAsType(source, R.id.ll_region_panel, "field 'mLlRegionPanel'", LinearLayout.class);
    target.mLlRightMenu = Utils.findRequiredViewAsType(source, R.id.ll_right_menu, "field 'mLlRightMenu'", FrameLayout.class);
    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtDesc'", EditText.class);
    // Each lookup is independent of the others, so the order of these assignments carries no
    // meaning; a new bound view only needs its own line here and a matching null line in unbind.
    target.mDlStore = Utils.findRequiredViewAsType(source, R.id.dl_store, "field 'mDlStore'", DrawerLayout.class);
    target.mEtPriceRatio = Utils.findRequiredViewAsType(source, R.id.et_price_ratio, "field 'mEtPriceRatio'", CanCleanAllEditText.class);
    target.mLlPriceRadio = Utils.findRequiredViewAsType(source, R.id.ll_price_radio, "field 'mLlPriceRadio'", LinearLayout.class);
    target.mEtPriceDiscrount = Utils.findRequiredViewAsType(source, R.id.et_price_discrount, "field 'mEtPriceDiscrount'", CanCleanAllEditText.class);
    target.mLlPriceDiscrount = Utils.findRequiredViewAsType(source, R.id.ll_price_discount, "field 'mLlPriceDiscrount'", LinearLayout.class);
    target.mIvStoreAvatar = Utils.findRequiredViewAsType(source, R.id.iv_store_avatar, "field 'mIvStoreAvatar'", CircleImageView.class);
  }

  /**
   * Releases every view reference set in the constructor, so the fragment no longer holds its
   * views once unbound; each field assigned above must have a matching null assignment here.
   */
  @Override
  @CallSuper
  public void unbind() {
    StoreInfosFrag target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are nulled through the local copy, so the binding
    // counts as finished as soon as this line runs.
    this.target = null;

    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mIvRight1 = null;
    target.mTvRight1 = null;
    target.mTvRight2 = null;
    target.mTvRight3 = null;
    target.mToolbar = null;
    target.mTvUpdateAvatar = null;
    target.mEtMob = null;
    target.mBtRegion = null;
    target.mEtAddress = null;
    target.mIvBanner = null;
    target.mBtBanner = null;
    target.mRvChooseRegion = null;
    target.mBtLastRegion = null;
    target.mLlRegionPanel = null;
    target.mLlRightMenu = null;
    target.mEtDesc = null;
    target.mDlStore = null;
    target.mEtPriceRatio = null;
    target.mLlPriceRadio = null;
    target.mEtPriceDiscrount = null;
    target.mLlPriceDiscrount = null;
    target.mIvStoreAvatar = null;
  }
}
