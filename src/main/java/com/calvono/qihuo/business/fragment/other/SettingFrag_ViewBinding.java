/*
 * Attaches the settings screen's views to the fields of a SettingFrag and later detaches them. The
 * constructor looks up each view in the given root by its resource id and stores it on the target
 * fragment. Later, unbind clears every one of those fields and drops the target reference. The two
 * calls pair up: bind once with a view tree that holds all the listed ids, then unbind once when
 * those views go away.
 */
package com.calvono.qihuo.business.fragment.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.RoundTextView;

public class SettingFrag_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value here marks the bindings as already cleared.
   */
  private SettingFrag target;

  /**
   * Each lookup is required. If an id is missing from source, or the view is not of the stated
   * class, Utils throws an error that names the field from the description string. The layout and
   * these ids must therefore stay in step.
   */
  @UiThread
  public SettingFrag_ViewBinding(SettingFrag target, View source) {
    this.target = target;

    // The first failing lookup ends the constructor, so the fields after it are left unset.
    target.mTvLoginOut = Utils.findRequiredViewAsType(source, R.id.tv_login_out, "field 'mTvLoginOut'", RoundTextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", TextView.class);
    target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvCleanCache = Utils.findRequiredViewAsType(source, R.id.tv_clean_cache, "field 'mTvCleanCache'", VectorCompatTextView.class);
    target.mLl1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'mLl1'", LinearLayout.class);
    target.mTvFeedBack = Utils.findRequiredViewAsType(source, R.id.tv_feed_back, "field 'mTvFeedBack'", VectorCompatTextView.class);
    target.mTvAddOurs = Utils.findRequiredViewAsType(source, R.id.tv_add_ours, "field 'mTvAddOurs'", VectorCompatTextView.class);
    target.mLl2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'mLl2'", LinearLayout.class);
    target.mTvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right_3, "field 'mTvRight3'", VectorCompatTextView.class);
    target.mTvRequireRemind = Utils.findRequiredViewAsType(source, R.id.tv_require_remind, "field 'mTvRequireRemind'", VectorCompatTextView.class);
    target.mTvDeliveryRemind = Utils.findRequiredViewAsType(source, R.id.tv_delivery_remind, "field 'mTvDeliveryRemind'", VectorCompatTextView.class);
    target.mTvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'mTvProtocol'", VectorCompatTextView.class);
    target.mTvCheckUpdate = Utils.findRequiredViewAsType(source, R.id.tv_check_update, "field 'mTvCheckUpdate'", VectorCompatTextView.class);
    target.mTvExitApp = Utils.findRequiredViewAsType(source, R.id.tv_exit_app, "field 'mTvExitApp'", VectorCompatTextView.class);
    target.tvSwitchAccount = Utils.findRequiredViewAsType(source, R.id.tv_switch_account, "field 'tvSwitchAccount'", VectorCompatTextView.class);
  }

  /**
   * A second call throws IllegalStateException, because the first call has already set target to
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The reference is dropped before the fields are cleared, so any later unbind fails at the
    // null check.
    this.target = null;

    // Nulls every view field so the fragment keeps no references to the detached views. A field
    // added to the constructor needs a matching line here.
    target.mTvLoginOut = null;
    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mIvRight1 = null;
    target.mTvRight1 = null;
    target.mTvRight2 = null;
    target.mToolbar = null;
    target.mTvCleanCache = null;
    target.mLl1 = null;
    target.mTvFeedBack = null;
    target.mTvAddOurs = null;
    target.mLl2 = null;
    target.mTvRight3 = null;
    target.mTvRequireRemind = null;
    target.mTvDeliveryRemind = null;
    target.mTvProtocol = null;
    target.mTvCheckUpdate = null;
    target.mTvExitApp = null;
    target.tvSwitchAccount = null;
  }
}
