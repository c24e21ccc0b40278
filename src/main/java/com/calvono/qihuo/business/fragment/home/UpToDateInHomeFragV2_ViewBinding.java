/*
 * Binds eight views of an UpToDateInHomeFragV2 layout into the fragment's fields and later
 * releases them. The constructor looks each view up by id under source and casts it, while unbind,
 * allowed only once, drops the stored fragment and then nulls the same eight fields.
 */
package com.calvono.qihuo.business.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

public class UpToDateInHomeFragV2_ViewBinding implements Unbinder {
  private UpToDateInHomeFragV2 target;

  @UiThread
  public UpToDateInHomeFragV2_ViewBinding(UpToDateInHomeFragV2 target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw, so the layout must contain
    // all eight ids.
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", VectorCompatTextView.class);
    target.mFlSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'mFlSearch'", FrameLayout.class);
    target.mTvInfos = Utils.findRequiredViewAsType(source, R.id.tv_infos, "field 'mTvInfos'", VectorCompatTextView.class);
    // mLlTop, like mLlMain below, is bound as a FrameLayout, so its field type must accept
    // FrameLayout.
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", FrameLayout.class);
    target.mRvTimeline = Utils.findRequiredViewAsType(source, R.id.rv_timeline, "field 'mRvTimeline'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    target.mFlToTop = Utils.findRequiredViewAsType(source, R.id.fl_to_top, "field 'mFlToTop'", FrameLayout.class);
    target.mLlMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mLlMain'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpToDateInHomeFragV2 target = this.target;
    // Throws on a repeated call because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLocation = null;
    target.mFlSearch = null;
    target.mTvInfos = null;
    target.mLlTop = null;
    target.mRvTimeline = null;
    target.mSrlRefresh = null;
    target.mFlToTop = null;
    target.mLlMain = null;
  }
}
