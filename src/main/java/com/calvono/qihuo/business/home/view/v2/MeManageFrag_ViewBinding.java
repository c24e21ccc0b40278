/*
 * Connects a MeManageFrag to the views of its inflated layout and later releases them. The
 * constructor looks up each view by resource id under the given root. It stores each view, cast to
 * the requested class, in a field of the fragment. unbind sets every one of those fields back to
 * null. The single target field is the only state the two methods share, so unbind has to follow
 * the constructor and can succeed only once per binding.
 */
package com.calvono.qihuo.business.home.view.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wei.android.lib.colorview.view.ColorTextView;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.ChangeDrawableTextView;
import com.calvono.qihuo.widget.CircleImageView;

/**
 * Implementing Butter Knife's Unbinder lets a caller that holds this object only as an Unbinder
 * release all the bindings with one call.
 */
public class MeManageFrag_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until the first unbind; unbind treats a null value here
   * as proof that the bindings were already cleared.
   */
  private MeManageFrag target;

  /**
   * Must run on the UI thread, as the annotation states, and source must be a root that contains
   * every id below. Each lookup is required: if an id is absent, or the view found is not of the
   * requested class, Butter Knife throws IllegalStateException with the quoted field text in its
   * message. A layout change that drops or retypes one of these views therefore fails here instead
   * of leaving a null field.
   */
  @UiThread
  public MeManageFrag_ViewBinding(MeManageFrag target, View source) {
    // Stored before any lookup; if a lookup throws, construction fails and no binding object
    // reaches the caller, so unbind cannot be called for it.
    this.target = target;

    // Assignments happen in order. A failure partway leaves the fields before it set on the
    // fragment and the fields after it unchanged.
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", CircleImageView.class);
    target.mTvPersonnalPetname = Utils.findRequiredViewAsType(source, R.id.tv_personnal_petname, "field 'mTvPersonnalPetname'", TextView.class);
    target.mLlCollections = Utils.findRequiredViewAsType(source, R.id.ll_collections, "field 'mLlCollections'", LinearLayout.class);
    target.mFlAllOrder = Utils.findRequiredViewAsType(source, R.id.fl_all_order, "field 'mFlAllOrder'", FrameLayout.class);
    // This lookup and the next four request ChangeDrawableTextView, so the layout must use that
    // widget or a subclass for each of these five ids.
    target.mTvWaitingForPayment = Utils.findRequiredViewAsType(source, R.id.tv_waiting_for_payment, "field 'mTvWaitingForPayment'", ChangeDrawableTextView.class);
    target.mTvWaitingForDelivery = Utils.findRequiredViewAsType(source, R.id.tv_waiting_for_delivery, "field 'mTvWaitingForDelivery'", ChangeDrawableTextView.class);
    target.mTvWaitingForReceipt = Utils.findRequiredViewAsType(source, R.id.tv_waiting_for_receipt, "field 'mTvWaitingForReceipt'", ChangeDrawableTextView.class);
    target.mTvWaitingForEvaluation = Utils.findRequiredViewAsType(source, R.id.tv_waiting_for_evaluation, "field 'mTvWaitingForEvaluation'", ChangeDrawableTextView.class);
    target.mTvWaitingForAfterSalesService = Utils.findRequiredViewAsType(source, R.id.tv_waiting_for_after_sales_service, "field 'mTvWaitingForAfterSalesService'", ChangeDrawableTextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mIvPersonnalFragmentSetting = Utils.findRequiredViewAsType(source, R.id.iv_personnal_fragment_setting, "field 'mIvPersonnalFragmentSetting'", ImageView.class);
    target.mIvPersonnalFragmentNews = Utils.findRequiredViewAsType(source, R.id.iv_personnal_fragment_news, "field 'mIvPersonnalFragmentNews'", ImageView.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", RelativeLayout.class);
    target.mSrlRefreshMe = Utils.findRequiredViewAsType(source, R.id.srl_refresh_me, "field 'mSrlRefreshMe'", SwipeRefreshLayout.class);
    // The check uses only the class argument, so tv_home must resolve to an AppCompatImageView or
    // a subclass whatever the field is called.
    target.mTvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'mTvHome'", AppCompatImageView.class);
    target.mTvOnlineCustomer = Utils.findRequiredViewAsType(source, R.id.tv_online_customer, "field 'mTvOnlineCustomer'", ChangeDrawableTextView.class);
    target.mTvContactOurs = Utils.findRequiredViewAsType(source, R.id.tv_contact_ours, "field 'mTvContactOurs'", ChangeDrawableTextView.class);
    target.mTvTiltle = Utils.findRequiredViewAsType(source, R.id.tv_tiltle, "field 'mTvTiltle'", TextView.class);
    // ivCertification is checked against ColorTextView, so this id must be that view class or a
    // subclass.
    target.ivCertification = Utils.findRequiredViewAsType(source, R.id.iv_certification, "field 'ivCertification'", ColorTextView.class);
    target.ivGoToUserInfo = Utils.findRequiredViewAsType(source, R.id.iv_go_to_user_info, "field 'ivGoToUserInfo'", ImageView.class);
    target.tvCollectNum = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tvCollectNum'", TextView.class);
    target.tvFanNum = Utils.findRequiredViewAsType(source, R.id.tv_fan_num, "field 'tvFanNum'", TextView.class);
    target.llFan = Utils.findRequiredViewAsType(source, R.id.ll_fan, "field 'llFan'", LinearLayout.class);
    target.tvFollowing = Utils.findRequiredViewAsType(source, R.id.tv_following, "field 'tvFollowing'", TextView.class);
    target.tvPersonnalFragmentAttention = Utils.findRequiredViewAsType(source, R.id.tv_personnal_fragment_attention, "field 'tvPersonnalFragmentAttention'", TextView.class);
    target.llFollow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'llFollow'", LinearLayout.class);
    target.tvReleaseProduct = Utils.findRequiredViewAsType(source, R.id.tv_release_product, "field 'tvReleaseProduct'", TextView.class);
    target.tvProductsManager = Utils.findRequiredViewAsType(source, R.id.tv_products_manager, "field 'tvProductsManager'", TextView.class);
    target.tvStoreInformation = Utils.findRequiredViewAsType(source, R.id.tv_store_information, "field 'tvStoreInformation'", TextView.class);
    target.llStoreMangers = Utils.findRequiredViewAsType(source, R.id.ll_store_mangers, "field 'llStoreMangers'", LinearLayout.class);
    target.tvStoreApply = Utils.findRequiredViewAsType(source, R.id.tv_store_apply, "field 'tvStoreApply'", TextView.class);
    target.flStoreMangers = Utils.findRequiredViewAsType(source, R.id.fl_store_mangers, "field 'flStoreMangers'", FrameLayout.class);
    target.tvLockedGoods = Utils.findRequiredViewAsType(source, R.id.tv_locked_goods, "field 'tvLockedGoods'", TextView.class);
    target.tvResaleGoods = Utils.findRequiredViewAsType(source, R.id.tv_resale_goods, "field 'tvResaleGoods'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.tvShippingAddress = Utils.findRequiredViewAsType(source, R.id.tv_shipping_address, "field 'tvShippingAddress'", TextView.class);
    target.llTool = Utils.findRequiredViewAsType(source, R.id.ll_tool, "field 'llTool'", LinearLayout.class);
    // Only the RecyclerView itself is bound here; nothing in this class sets its adapter or layout
    // manager.
    target.rvBusiness = Utils.findRequiredViewAsType(source, R.id.rv_business, "field 'rvBusiness'", RecyclerView.class);
    target.llBusinessManager = Utils.findRequiredViewAsType(source, R.id.ll_business_manager, "field 'llBusinessManager'", LinearLayout.class);
    target.llStoreApply = Utils.findRequiredViewAsType(source, R.id.ll_store_apply, "field 'llStoreApply'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeManageFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the resets below is what makes the guard above fire on every
    // later call.
    this.target = null;

    // Each field set in the constructor is reset here, one for one. A binding added above without
    // a matching null here would leave that view referenced by the fragment after unbind.
    target.mIvPic = null;
    target.mTvPersonnalPetname = null;
    target.mLlCollections = null;
    target.mFlAllOrder = null;
    target.mTvWaitingForPayment = null;
    target.mTvWaitingForDelivery = null;
    target.mTvWaitingForReceipt = null;
    target.mTvWaitingForEvaluation = null;
    target.mTvWaitingForAfterSalesService = null;
    target.mScrollView = null;
    target.mIvPersonnalFragmentSetting = null;
    target.mIvPersonnalFragmentNews = null;
    target.mToolbarLayout = null;
    target.mSrlRefreshMe = null;
    target.mTvHome = null;
    target.mTvOnlineCustomer = null;
    target.mTvContactOurs = null;
    target.mTvTiltle = null;
    target.ivCertification = null;
    target.ivGoToUserInfo = null;
    target.tvCollectNum = null;
    target.tvFanNum = null;
    target.llFan = null;
    target.tvFollowing = null;
    target.tvPersonnalFragmentAttention = null;
    target.llFollow = null;
    target.tvReleaseProduct = null;
    target.tvProductsManager = null;
    target.tvStoreInformation = null;
    target.llStoreMangers = null;
    target.tvStoreApply = null;
    target.flStoreMangers = null;
    target.tvLockedGoods = null;
    target.tvResaleGoods = null;
    target.tvSearch = null;
    target.tvShippingAddress = null;
    target.llTool = null;
    target.rvBusiness = null;
    target.llBusinessManager = null;
    target.llStoreApply = null;
  }
}
