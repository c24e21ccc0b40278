/*
 * Wires the views of RemindDetailFrag to its annotated fields and clears them again. The
 * constructor looks up each view by id in the given root and assigns it to the matching field.
 * unbind sets those fields back to null and may be called only once per binding.
 */
package com.calvono.qihuo.business.fragment.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

public class RemindDetailFrag_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value marks a binding that has already
   * been cleared.
   */
  private RemindDetailFrag target;

  @UiThread
  public RemindDetailFrag_ViewBinding(RemindDetailFrag target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type. The quoted field description is used in that error message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvCheck1 = Utils.findRequiredViewAsType(source, R.id.iv_check_1, "field 'mIvCheck1'", AppCompatImageView.class);
    target.mFlDefault = Utils.findRequiredViewAsType(source, R.id.fl_default, "field 'mFlDefault'", FrameLayout.class);
    target.mIvCheck2 = Utils.findRequiredViewAsType(source, R.id.iv_check_2, "field 'mIvCheck2'", AppCompatImageView.class);
    target.mFlNoRemindAtNight = Utils.findRequiredViewAsType(source, R.id.fl_no_remind_at_night, "field 'mFlNoRemindAtNight'", FrameLayout.class);
    target.mIvCheck3 = Utils.findRequiredViewAsType(source, R.id.iv_check_3, "field 'mIvCheck3'", AppCompatImageView.class);
    target.mTvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'mTvRemindTime'", VectorCompatTextView.class);
    target.mFlCustomTime = Utils.findRequiredViewAsType(source, R.id.fl_custom_time, "field 'mFlCustomTime'", FrameLayout.class);
    target.mIvCheck4 = Utils.findRequiredViewAsType(source, R.id.iv_check_4, "field 'mIvCheck4'", AppCompatImageView.class);
    target.mFlCloseTime = Utils.findRequiredViewAsType(source, R.id.fl_close_time, "field 'mFlCloseTime'", FrameLayout.class);
    target.mLlRemindDefault = Utils.findRequiredViewAsType(source, R.id.ll_remind_default, "field 'mLlRemindDefault'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindDetailFrag target = this.target;
    // A second call to unbind reaches this line with a null target and throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped before the fields are cleared, so after this point
    // the binding no longer holds the fragment.
    this.target = null;

    // Nulling every field releases the fragment's references to the old view tree once that view
    // is destroyed.
    target.mTvTitle = null;
    target.mIvCheck1 = null;
    target.mFlDefault = null;
    target.mIvCheck2 = null;
    target.mFlNoRemindAtNight = null;
    target.mIvCheck3 = null;
    target.mTvRemindTime = null;
    target.mFlCustomTime = null;
    target.mIvCheck4 = null;
    target.mFlCloseTime = null;
    target.mLlRemindDefault = null;
  }
}
