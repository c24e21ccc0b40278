/*
 * Looks up seven views of the layout passed as source, stores them in fields of a
 * ChooseSpecesFrag, and later clears them again. The constructor must finish before the fragment
 * reads those fields, and unbind empties the same fields and may run only once.
 */
package com.calvono.qihuo.business.release_product;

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

    // Each lookup throws if source lacks the id or the view has another type; the quoted text
    // names the field in that error.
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
    ChooseSpecesFrag target = this.target;
    // A repeated unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvRight1 = null;
    target.mRvSpec = null;
    target.mFtlSpecWater = null;
    target.mFtlSpecColor = null;
    target.mFtlSpecSize = null;
    target.mTvBraceletHint = null;
  }
}
