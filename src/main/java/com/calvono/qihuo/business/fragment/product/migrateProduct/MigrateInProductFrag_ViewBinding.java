/*
 * Fills the four view fields of MigrateInProductFrag from a root view and clears them again. The
 * constructor looks each id up with findRequiredViewAsType, which fails with an exception naming
 * the field if the view is missing or of another type. unbind nulls the stored target first, so a
 * second call throws, then nulls each field so the fragment drops its view references.
 */
package com.calvono.qihuo.business.fragment.product.migrateProduct;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class MigrateInProductFrag_ViewBinding implements Unbinder {
  private MigrateInProductFrag target;

  @UiThread
  public MigrateInProductFrag_ViewBinding(MigrateInProductFrag target, View source) {
    this.target = target;

    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_nav, "field 'mTabLayout'", TabLayout.class);
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MigrateInProductFrag target = this.target;
    // A null target means unbind already ran; the check turns a repeat call into an explicit
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mTabLayout = null;
    target.mFragmentContainer = null;
  }
}
