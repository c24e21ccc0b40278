/*
 * Connects CategoryFrag's four @BindView fields to views in its inflated layout, and unbind clears
 * them again. The constructor does the lookups, and unbind may run only once per instance.
 */
package com.calvono.qihuo.business.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.calvono.qihuo.R;

public class CategoryFrag_ViewBinding implements Unbinder {
  private CategoryFrag target;

  @UiThread
  public CategoryFrag_ViewBinding(CategoryFrag target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the id is missing or the view has
    // another type, so a layout mismatch fails here instead of as a null later.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mllSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mllSearch'", ColorLinearLayout.class);
    target.mRvCategoryLeft = Utils.findRequiredViewAsType(source, R.id.rv_category_left, "field 'mRvCategoryLeft'", RecyclerView.class);
    target.mRvCategoryRight = Utils.findRequiredViewAsType(source, R.id.rv_category_right, "field 'mRvCategoryRight'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind hits the check above and throws.
    this.target = null;

    target.mIvBack = null;
    target.mllSearch = null;
    target.mRvCategoryLeft = null;
    target.mRvCategoryRight = null;
  }
}
