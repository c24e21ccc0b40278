/*
 * Binds StoreOrdersFrag's RecyclerView and SwipeRefreshLayout fields to views under a root view by
 * id and type, and construction fails if either view is missing. unbind nulls both fields and
 * throws on a second call.
 */
package com.calvono.qihuo.business.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class StoreOrdersFrag_ViewBinding implements Unbinder {
    private StoreOrdersFrag target;

    @UiThread
    public StoreOrdersFrag_ViewBinding(StoreOrdersFrag target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRv'", RecyclerView.class);
        target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreOrdersFrag target = this.target;
        // A second unbind ends here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mSrlRefresh = null;
    }
}
