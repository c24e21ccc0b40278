/*
 * Connects CreditOrdersFrag to its layout: the constructor looks up the list and refresh views by
 * id in the given root view and stores them in the fragment's fields, and unbind clears them. Both
 * views are required, so a missing id or a view of the wrong type fails with the field name in the
 * message.
 */
package com.calvono.qihuo.business.fragment.order.credit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class CreditOrdersFrag_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings were already released.
     */
    private CreditOrdersFrag target;

    @UiThread
    public CreditOrdersFrag_ViewBinding(CreditOrdersFrag target, View source) {
        this.target = target;

        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreditOrdersFrag target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvList = null;
        target.mSrlRefresh = null;
    }
}
