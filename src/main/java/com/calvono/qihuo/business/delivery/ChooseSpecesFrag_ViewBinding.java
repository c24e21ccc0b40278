/*
 * Looks up seven views by id in a given root view, assigns them to a ChooseSpecesFrag's fields,
 * and clears those fields again on unbind. The constructor must run on the UI thread before the
 * fragment reads the fields, and unbind may be called only once per binding.
 */
package com.calvono.qihuo.business.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhl.library.FlowTagLayout;
import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

public class ChooseSpecesFrag_ViewBinding implements Unbinder {
  private ChooseSpecesFrag target;

  @UiThread
  public ChooseSpecesFrag_ViewBinding(ChooseSpecesFrag target, View source) {
    this.target = target;

    // Each lookup needs the id to exist in source and the view to match the given class, or the
    // bind fails. The quoted field name is only used to describe the failure.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", VectorCompatTextView.class);
    target.mRvSpec = Utils.findRequiredViewAsType(source, R.id.rv_spec, "field 'mRvSpec'", RecyclerView.class);
    target.mFtlSpecWater = Utils.findRequiredViewAsType(source, R.id.ftl_spec_water, "field 'mFtlSpecWater'", FlowTagLayout.class);
    target.mFtlSpecColor = Utils.findRequiredViewAsType(source, R.id.ftl_spec_color, "field 'mFtlSpecColor'", FlowTagLayout.class);
    target.mFtlSpecSize = Utils.findRequiredViewAsType(source, R.id.ftl_spec_size, "field 'mFtlSpecSize'", FlowTagLayout.class);
    target.mTvBraceletHint = Utils.findRequiredViewAsType(source, R.id.tv_bracelet_hint, "field 'mTvBraceletHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing the field first means a second unbind finds null and throws
    // instead of silently doing nothing.
    ChooseSpecesFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the views be released once the fragment's view is gone, so the
    // fragment must not use them after unbind.
    target.mTvTitle = null;
    target.mTvRight1 = null;
    target.mRvSpec = null;
    target.mFtlSpecWater = null;
    target.mFtlSpecColor = null;
    target.mFtlSpecSize = null;
    target.mTvBraceletHint = null;
  }
}
