/*
 * Binds the agents fragment's toolbar, title, refresh layout and list views by resource id, and
 * clears those fields on unbind. The constructor must run against the inflated root view before
 * the fragment touches any of the fields, and unbind may be called only once.
 */
package com.calvono.qihuo.business.fragment.agents;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class AgentsFrag_ViewBinding implements Unbinder {
  private AgentsFrag target;

  @UiThread
  public AgentsFrag_ViewBinding(AgentsFrag target, View source) {
    this.target = target;

    // Each lookup is required and typed: a missing id or a view of another class makes the lookup
    // fail instead of leaving the field null.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", TextView.class);
    target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvAgent = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvAgent'", RecyclerView.class);
    target.mSrlAgent = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlAgent'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgentsFrag target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored fragment reference is cleared first, so the binder stops holding the fragment
    // while its fields are reset below.
    this.target = null;

    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mIvRight1 = null;
    target.mTvRight1 = null;
    target.mTvRight2 = null;
    target.mToolbar = null;
    target.mRvAgent = null;
    target.mSrlAgent = null;
  }
}
