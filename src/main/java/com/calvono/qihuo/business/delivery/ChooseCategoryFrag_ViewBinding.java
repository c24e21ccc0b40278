/*
 * Fills the seven ButterKnife-annotated view fields of ChooseCategoryFrag from a root view and
 * clears them again. The constructor looks up each id with findRequiredViewAsType, which throws if
 * a view is missing or has the wrong type. unbind nulls the same fields.
 */
package com.calvono.qihuo.business.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhl.library.FlowTagLayout;
import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

public class ChooseCategoryFrag_ViewBinding implements Unbinder {
  private ChooseCategoryFrag target;

  @UiThread
  public ChooseCategoryFrag_ViewBinding(ChooseCategoryFrag target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvCategory'", RecyclerView.class);
    target.ftlCategoryParent = Utils.findRequiredViewAsType(source, R.id.ftl_category_parent, "field 'ftlCategoryParent'", FlowTagLayout.class);
    target.ftlCategoryChild = Utils.findRequiredViewAsType(source, R.id.ftl_category_child, "field 'ftlCategoryChild'", FlowTagLayout.class);
    target.tvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'tvRight1'", VectorCompatTextView.class);
    target.tvShapeHint = Utils.findRequiredViewAsType(source, R.id.tv_shape_hint, "field 'tvShapeHint'", TextView.class);
    target.flCategoryChild = Utils.findRequiredViewAsType(source, R.id.fl_category_child, "field 'flCategoryChild'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCategoryFrag target = this.target;
    // Clearing target makes unbind usable only once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvCategory = null;
    target.ftlCategoryParent = null;
    target.ftlCategoryChild = null;
    target.tvRight1 = null;
    target.tvShapeHint = null;
    target.flCategoryChild = null;
  }
}
