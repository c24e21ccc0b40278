/*
 * Wires a MeManageFrag2 to twenty-seven views of its layout and releases them again. The
 * constructor resolves each view by resource id from the source root, checks its class and assigns
 * it straight into a field of the fragment, so those fields must be reachable from this package
 * and typed to accept the bound class. unbind first drops its own reference to the fragment, then
 * nulls exactly the same twenty-seven fields, so the fragment keeps no views once its layout is
 * thrown away.
 */
package com.calvono.qihuo.business.fragment.home;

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

import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.ChangeDrawableTextView;
import com.calvono.qihuo.widget.CircleImageView;

public class MeManageFrag2_ViewBinding implements Unbinder {
  /**
   * Bound fragment; it is set once by the constructor and cleared by unbind, which also marks the
   * binding as used up.
   */
  private MeManageFrag2 target;

  /**
   * The constructor touches views, so it belongs on the main thread, right after the layout
   * holding all these ids has been inflated.
   */
  @UiThread
  public MeManageFrag2_ViewBinding(MeManageFrag2 target, View source) {
    this.target = target;

    // Every lookup below requires its id to exist under source: a missing id or a view of another
    // class ends in an exception whose message uses the quoted text, which only labels the field
    // in that message.
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", CircleImageView.class);
    target.mTvPersonnalPetname = Utils.findRequiredViewAsType(source, R.id.tv_personnal_petname, "field 'mTvPersonnalPetname'", TextView.class);
    target.mTvPersonnalFragmentAttentionNumber = Utils.findRequiredViewAsType(source, R.id.tv_personnal_fragment_attention_number, "field 'mTvPersonnalFragmentAttentionNumber'", TextView.class);
    target.mTvPersonnalFragmentAttention = Utils.findRequiredViewAsType(source, R.id.tv_personnal_fragment_attention, "field 'mTvPersonnalFragmentAttention'", TextView.class);
    target.mLlMeAttention = Utils.findRequiredViewAsType(source, R.id.ll_me_attention, "field 'mLlMeAttention'", LinearLayout.class);
    target.mTvPersonnalFragmentClientNumber = Utils.findRequiredViewAsType(source, R.id.tv_personnal_fragment_client_number, "field 'mTvPersonnalFragmentClientNumber'", TextView.class);
    target.mTvPersonnalFragmentClient = Utils.findRequiredViewAsType(source, R.id.tv_personnal_fragment_client, "field 'mTvPersonnalFragmentClient'", TextView.class);
    target.mLlAttentionMe = Utils.findRequiredViewAsType(source, R.id.ll_attention_me, "field 'mLlAttentionMe'", LinearLayout.class);
    target.mTvPersonnalFragmentCollectNumber = Utils.findRequiredViewAsType(source, R.id.tv_personnal_fragment_collect_number, "field 'mTvPersonnalFragmentCollectNumber'", TextView.class);
    target.mTvPersonnalFragmentCollect = Utils.findRequiredViewAsType(source, R.id.tv_personnal_fragment_collect, "field 'mTvPersonnalFragmentCollect'", TextView.class);
    target.mLlCollections = Utils.findRequiredViewAsType(source, R.id.ll_collections, "field 'mLlCollections'", LinearLayout.class);
    target.mFlAllOrder = Utils.findRequiredViewAsType(source, R.id.fl_all_order, "field 'mFlAllOrder'", FrameLayout.class);
    // The five order-state entries all use ChangeDrawableTextView, so their fields must be
    // declared with that class or a supertype of it.
    target.mTvWaitingForPayment = Utils.findRequiredViewAsType(source, R.id.tv_waiting_for_payment, "field 'mTvWaitingForPayment'", ChangeDrawableTextView.class);
    target.mTvWaitingForDelivery = Utils.findRequiredViewAsType(source, R.id.tv_waiting_for_delivery, "field 'mTvWaitingForDelivery'", ChangeDrawableTextView.class);
    target.mTvWaitingForReceipt = Utils.findRequiredViewAsType(source, R.id.tv_waiting_for_receipt, "field 'mTvWaitingForReceipt'", ChangeDrawableTextView.class);
    target.mTvWaitingForEvaluation = Utils.findRequiredViewAsType(source, R.id.tv_waiting_for_evaluation, "field 'mTvWaitingForEvaluation'", ChangeDrawableTextView.class);
    target.mTvWaitingForAfterSalesService = Utils.findRequiredViewAsType(source, R.id.tv_waiting_for_after_sales_service, "field 'mTvWaitingForAfterSalesService'", ChangeDrawableTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mIvPersonnalFragmentSetting = Utils.findRequiredViewAsType(source, R.id.iv_personnal_fragment_setting, "field 'mIvPersonnalFragmentSetting'", ImageView.class);
    target.mIvPersonnalFragmentNews = Utils.findRequiredViewAsType(source, R.id.iv_personnal_fragment_news, "field 'mIvPersonnalFragmentNews'", ImageView.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", RelativeLayout.class);
    target.mSrlRefreshMe = Utils.findRequiredViewAsType(source, R.id.srl_refresh_me, "field 'mSrlRefreshMe'", SwipeRefreshLayout.class);
    // mTvHome receives an AppCompatImageView, not a text view, so its field type has to accept
    // that class.
    target.mTvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'mTvHome'", AppCompatImageView.class);
    target.mTvOnlineCustomer = Utils.findRequiredViewAsType(source, R.id.tv_online_customer, "field 'mTvOnlineCustomer'", ChangeDrawableTextView.class);
    target.mTvContactOurs = Utils.findRequiredViewAsType(source, R.id.tv_contact_ours, "field 'mTvContactOurs'", ChangeDrawableTextView.class);
    // mTvTiltle keeps that spelling in both the field and the id, and each must match the fragment
    // field and the R.id entry exactly to compile.
    target.mTvTiltle = Utils.findRequiredViewAsType(source, R.id.tv_tiltle, "field 'mTvTiltle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeManageFrag2 target = this.target;
    // A repeated call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding stops holding the
    // fragment.
    this.target = null;

    // This list mirrors the constructor one for one; a field bound there but not cleared here
    // would keep its view alive after unbind.
    target.mIvPic = null;
    target.mTvPersonnalPetname = null;
    target.mTvPersonnalFragmentAttentionNumber = null;
    target.mTvPersonnalFragmentAttention = null;
    target.mLlMeAttention = null;
    target.mTvPersonnalFragmentClientNumber = null;
    target.mTvPersonnalFragmentClient = null;
    target.mLlAttentionMe = null;
    target.mTvPersonnalFragmentCollectNumber = null;
    target.mTvPersonnalFragmentCollect = null;
    target.mLlCollections = null;
    target.mFlAllOrder = null;
    target.mTvWaitingForPayment = null;
    target.mTvWaitingForDelivery = null;
    target.mTvWaitingForReceipt = null;
    target.mTvWaitingForEvaluation = null;
    target.mTvWaitingForAfterSalesService = null;
    target.mRecyclerView = null;
    target.mScrollView = null;
    target.mIvPersonnalFragmentSetting = null;
    target.mIvPersonnalFragmentNews = null;
    target.mToolbarLayout = null;
    target.mSrlRefreshMe = null;
    target.mTvHome = null;
    target.mTvOnlineCustomer = null;
    target.mTvContactOurs = null;
    target.mTvTiltle = null;
  }
}
