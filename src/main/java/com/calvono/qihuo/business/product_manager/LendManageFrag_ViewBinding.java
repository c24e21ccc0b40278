/*
 * Connects the view fields of LendManageFrag to the views of an inflated layout and later releases
 * them. The constructor looks up each id under the given root view and writes the typed result
 * straight into the fragment's fields, so those fields are usable only after construction. unbind
 * nulls the same fields and the held fragment reference, and it may succeed only once per binding.
 */
package com.calvono.qihuo.business.product_manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

public class LendManageFrag_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It is non-null from construction until unbind, and null
   * afterwards marks the binding as released.
   */
  private LendManageFrag target;

  @UiThread
  public LendManageFrag_ViewBinding(LendManageFrag target, View source) {
    this.target = target;

    target.ivLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'ivLeftBack'", AppCompatImageView.class);
    target.tvLeft1 = Utils.findRequiredViewAsType(source, R.id.tv_left_1, "field 'tvLeft1'", VectorCompatTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'ivRight2'", AppCompatImageView.class);
    target.ivRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'ivRight1'", AppCompatImageView.class);
    target.tvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'tvRight1'", VectorCompatTextView.class);
    target.tvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'tvRight2'", VectorCompatTextView.class);
    target.tvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right_3, "field 'tvRight3'", VectorCompatTextView.class);
    target.toolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar_2, "field 'toolbar2'", Toolbar.class);
    target.rbNoLend = Utils.findRequiredViewAsType(source, R.id.rb_no_lend, "field 'rbNoLend'", RadioButton.class);
    target.rbLent = Utils.findRequiredViewAsType(source, R.id.rb_lent, "field 'rbLent'", RadioButton.class);
    target.tvChooseAddress = Utils.findRequiredViewAsType(source, R.id.tv_choose_address, "field 'tvChooseAddress'", TextView.class);
    // The view behind tv_lending_object must be an EditText or a subclass, not a plain TextView,
    // for the cast to succeed; the same holds for tv_lend_note on the next line.
    target.tvLendingObject = Utils.findRequiredViewAsType(source, R.id.tv_lending_object, "field 'tvLendingObject'", EditText.class);
    target.tvLendNote = Utils.findRequiredViewAsType(source, R.id.tv_lend_note, "field 'tvLendNote'", EditText.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.llObject = Utils.findRequiredViewAsType(source, R.id.ll_object, "field 'llObject'", LinearLayout.class);
    target.llRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
    target.rgStatus = Utils.findRequiredViewAsType(source, R.id.rg_status, "field 'rgStatus'", RadioGroup.class);
    target.tvProgressInfo = Utils.findRequiredViewAsType(source, R.id.tv_progress_info, "field 'tvProgressInfo'", TextView.class);
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LendManageFrag target = this.target;
    // A second unbind call ends here with an explicit error instead of a NullPointerException at
    // the first field write below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself stops referencing the fragment, while the
    // local copy is still used for the writes below.
    this.target = null;

    // Nulling each field drops the fragment's references to the old view tree. Fragment code that
    // reads these fields afterwards gets null until a new binding is made.
    target.ivLeftBack = null;
    target.tvLeft1 = null;
    target.tvTitle = null;
    target.ivRight2 = null;
    target.ivRight1 = null;
    target.tvRight1 = null;
    target.tvRight2 = null;
    target.tvRight3 = null;
    target.toolbar2 = null;
    target.rbNoLend = null;
    target.rbLent = null;
    target.tvChooseAddress = null;
    target.tvLendingObject = null;
    target.tvLendNote = null;
    target.llAddress = null;
    target.llObject = null;
    target.llRemark = null;
    target.rgStatus = null;
    target.tvProgressInfo = null;
    target.flLoading = null;
  }
}
