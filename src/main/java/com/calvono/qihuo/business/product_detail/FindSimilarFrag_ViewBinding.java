/*
 * Fills FindSimilarFrag's view fields from a root view and later clears them. The constructor
 * looks up each id in the given view with Utils.findRequiredViewAsType, passing a field
 * description for its error message. unbind drops the target and nulls all seven fields, so the
 * fragment must not touch its views afterward.
 */
package com.calvono.qihuo.business.product_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class FindSimilarFrag_ViewBinding implements Unbinder {
  private FindSimilarFrag target;

  @UiThread
  public FindSimilarFrag_ViewBinding(FindSimilarFrag target, View source) {
    this.target = target;

    target.ivDefaultImage = Utils.findRequiredViewAsType(source, R.id.iv_default_image, "field 'ivDefaultImage'", ImageView.class);
    target.tvProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'tvProductTitle'", TextView.class);
    target.tvVisitNum = Utils.findRequiredViewAsType(source, R.id.tv_visit_num, "field 'tvVisitNum'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'tvRegion'", TextView.class);
    target.mRvMaybeLikes = Utils.findRequiredViewAsType(source, R.id.rv_maybe_likes, "field 'mRvMaybeLikes'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindSimilarFrag target = this.target;
    // A second unbind finds the target already null and throws, so each binding may be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDefaultImage = null;
    target.tvProductTitle = null;
    target.tvVisitNum = null;
    target.tvPrice = null;
    target.tvRegion = null;
    target.mRvMaybeLikes = null;
    target.tvTitle = null;
  }
}
