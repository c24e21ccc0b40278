/*
 * Assigns MsgFrag's ten annotated view fields from a root view and clears them again in unbind,
 * using required lookups and a one-shot unbind. Each id here matches the @BindView id on the same
 * field in MsgFrag.
 */
package com.calvono.qihuo.business.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class MsgFrag_ViewBinding implements Unbinder {
  private MsgFrag target;

  /**
   * Any id missing from source makes findRequiredViewAsType throw, naming the field given in the
   * quoted string.
   */
  @UiThread
  public MsgFrag_ViewBinding(MsgFrag target, View source) {
    this.target = target;

    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mFlSysMsg = Utils.findRequiredViewAsType(source, R.id.fl_sys_msg, "field 'mFlSysMsg'", FrameLayout.class);
    target.mFlTuijianMsg = Utils.findRequiredViewAsType(source, R.id.fl_tuijian_msg, "field 'mFlTuijianMsg'", FrameLayout.class);
    target.mFlLikeMsg = Utils.findRequiredViewAsType(source, R.id.fl_like_msg, "field 'mFlLikeMsg'", FrameLayout.class);
    // The field is mFlContract but the id is fl_contract_msg, so a rename must change MsgFrag and
    // this line together.
    target.mFlContract = Utils.findRequiredViewAsType(source, R.id.fl_contract_msg, "field 'mFlContract'", FrameLayout.class);
    target.mTvSysMsg = Utils.findRequiredViewAsType(source, R.id.tv_sys_msg, "field 'mTvSysMsg'", TextView.class);
    target.mTvTuijianMsg = Utils.findRequiredViewAsType(source, R.id.tv_tuijian_msg, "field 'mTvTuijianMsg'", TextView.class);
    target.mTvLikeMag = Utils.findRequiredViewAsType(source, R.id.tv_like_mag, "field 'mTvLikeMag'", TextView.class);
    target.mTvContractMsg = Utils.findRequiredViewAsType(source, R.id.tv_contract_msg, "field 'mTvContractMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgFrag target = this.target;
    // Because the first call nulls target, a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing all ten fields stops the fragment from holding the old views after unbind.
    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mFlSysMsg = null;
    target.mFlTuijianMsg = null;
    target.mFlLikeMsg = null;
    target.mFlContract = null;
    target.mTvSysMsg = null;
    target.mTvTuijianMsg = null;
    target.mTvLikeMag = null;
    target.mTvContractMsg = null;
  }
}
