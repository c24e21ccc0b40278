/*
 * Binds the detail fragment's view fields to views found by id under a root view, and releases
 * them again on unbind. The constructor looks up each id in source, casts the view to the field's
 * type and stores it on the target. unbind() nulls the same fields and drops the target, so a
 * binding can be released only once. Construction must happen on the UI thread, after the
 * fragment's layout exists under source.
 */
package com.calvono.qihuo.business.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.ninegrid.NineGridViewV2;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.ChangeDrawableTextView;
import com.calvono.qihuo.widget.CircleImageView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

public class DeliveryDetailFrag_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind() runs; null afterwards marks this binding as already
   * released.
   */
  private DeliveryDetailFrag target;

  @UiThread
  public DeliveryDetailFrag_ViewBinding(DeliveryDetailFrag target, View source) {
    this.target = target;

    // The quoted text names the field in the exception raised when the id is missing or the view
    // cannot be cast to the given class.
    target.ivLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'ivLeftBack'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", CircleImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", VectorCompatTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", EmojiconTextView.class);
    target.nineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'nineGrid'", NineGridViewV2.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.flVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'flVideo'", FrameLayout.class);
    target.ffPicOrVideo = Utils.findRequiredViewAsType(source, R.id.ff_pic_or_video, "field 'ffPicOrVideo'", FrameLayout.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvWater = Utils.findRequiredViewAsType(source, R.id.tv_water, "field 'tvWater'", TextView.class);
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tvColor'", TextView.class);
    target.llCategoryAndSpec = Utils.findRequiredViewAsType(source, R.id.ll_category_and_spec, "field 'llCategoryAndSpec'", LinearLayout.class);
    target.tvRecommendSum = Utils.findRequiredViewAsType(source, R.id.tv_recommend_sum, "field 'tvRecommendSum'", TextView.class);
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChat'", ColorTextView.class);
    target.tvGoToFulfillments = Utils.findRequiredViewAsType(source, R.id.tv_go_to_fulfillments, "field 'tvGoToFulfillments'", ChangeDrawableTextView.class);
    target.llDeliveryBottom = Utils.findRequiredViewAsType(source, R.id.ll_delivery_bottom, "field 'llDeliveryBottom'", LinearLayout.class);
    target.srlDevDetail = Utils.findRequiredViewAsType(source, R.id.srl_dev_detail, "field 'srlDevDetail'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryDetailFrag target = this.target;
    // target is null only after an earlier unbind, so a second call fails at once instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binder no longer holds the fragment once the method
    // returns.
    this.target = null;

    // Nulling every bound field lets the old view hierarchy be freed while the fragment object
    // lives on. Code that reads these fields after unbind sees null.
    target.ivLeftBack = null;
    target.tvTitle = null;
    target.ivPic = null;
    target.tvNick = null;
    target.tvTime = null;
    target.tvDesc = null;
    target.nineGrid = null;
    target.ivThumb = null;
    target.ivPlay = null;
    target.flVideo = null;
    target.ffPicOrVideo = null;
    target.tvCategory = null;
    target.tvWater = null;
    target.tvColor = null;
    target.llCategoryAndSpec = null;
    target.tvRecommendSum = null;
    target.rvRecommend = null;
    target.tvSize = null;
    target.tvChat = null;
    target.tvGoToFulfillments = null;
    target.llDeliveryBottom = null;
    target.srlDevDetail = null;
  }
}
