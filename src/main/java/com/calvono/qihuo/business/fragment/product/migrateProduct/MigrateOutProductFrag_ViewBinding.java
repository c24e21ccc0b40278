/*
 * Fills the five view fields of MigrateOutProductFrag from a root view and clears them again. The
 * constructor looks each id up with findRequiredViewAsType, which fails with an exception naming
 * the field if the view is missing or of the wrong type. unbind nulls the stored target first, so
 * a second call throws, then nulls each field so the fragment keeps no references to its list,
 * refresh layout or search view.
 */
package com.calvono.qihuo.business.fragment.product.migrateProduct;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.CSearchView;

public class MigrateOutProductFrag_ViewBinding implements Unbinder {
  private MigrateOutProductFrag target;

  @UiThread
  public MigrateOutProductFrag_ViewBinding(MigrateOutProductFrag target, View source) {
    this.target = target;

    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mMigrateRv = Utils.findRequiredViewAsType(source, R.id.migrate_rv, "field 'mMigrateRv'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", CSearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MigrateOutProductFrag target = this.target;
    // A null target means unbind already ran; a repeat call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the same order they were bound, covering each of the five.
    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mMigrateRv = null;
    target.mSrlRefresh = null;
    target.mSearchView = null;
  }
}
