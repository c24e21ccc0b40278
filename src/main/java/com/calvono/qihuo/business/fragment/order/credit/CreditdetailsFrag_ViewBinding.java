/*
 * Connects CreditdetailsFrag to its layout by finding its list and refresh views by id in the
 * given root view and storing them in the fragment's fields; unbind clears those fields and the
 * stored fragment.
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

public class CreditdetailsFrag_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which lets a second unbind call be detected; that call throws.
     */
    private CreditdetailsFrag target;

    @UiThread
    public CreditdetailsFrag_ViewBinding(CreditdetailsFrag target, View source) {
        this.target = target;

        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreditdetailsFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvList = null;
        target.mSrlRefresh = null;
    }
}
