/*
 * Wires the four views of TimeLineFrag2 from a layout root into its fields, and clears them again
 * on unbind. The constructor looks up each view by id as a required view of the expected type.
 * unbind sets those fields and its own target reference to null, so a second call throws.
 */
package com.calvono.qihuo.business.fragment.timeline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class TimeLineFrag2_ViewBinding implements Unbinder {

  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  private TimeLineFrag2 target;

  @UiThread
  public TimeLineFrag2_ViewBinding(TimeLineFrag2 target, View source) {
    this.target = target;

    target.mRvList = Utils
        .findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSrlRefresh = Utils
        .findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'",
            SwipeRefreshLayout.class);
    target.mToolbar = Utils
        .findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils
        .findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineFrag2 target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any later unbind reaches the exception above.
    this.target = null;

    target.mRvList = null;
    target.mSrlRefresh = null;
    target.mToolbar = null;
    target.mTvTitle = null;
  }
}
