/*
 * Copies the three views this fragment needs (a title, a list and a refresh layout) into its
 * fields and clears them on unbind.
 */
package com.calvono.qihuo.business.fragment.subscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class SubscriptDetailFrag_ViewBinding implements Unbinder {
    private SubscriptDetailFrag target;

    @UiThread
    public SubscriptDetailFrag_ViewBinding(SubscriptDetailFrag target, View source) {
        this.target = target;

        // Any missing id or wrong view type fails at once with the quoted field name.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubscriptDetailFrag target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRvList = null;
        target.mSrlRefresh = null;
    }
}
