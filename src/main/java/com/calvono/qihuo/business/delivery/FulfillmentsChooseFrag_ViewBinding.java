/*
 * Maps the back arrow, title, search box, product list and refresh layout of a
 * FulfillmentsChooseFrag onto its fields by id, and clears those same five fields on unbind. Every
 * field assigned in the constructor needs a matching null in unbind, or a released fragment would
 * still hold its old views.
 */
package com.calvono.qihuo.business.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class FulfillmentsChooseFrag_ViewBinding implements Unbinder {
    private FulfillmentsChooseFrag target;

    /**
     * The lookups are required, so a missing id or a view of another type in source stops
     * construction.
     */
    @UiThread
    public FulfillmentsChooseFrag_ViewBinding(FulfillmentsChooseFrag target, View source) {
        this.target = target;

        target.ivLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'ivLeftBack'", AppCompatImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.flSearchFulfillments = Utils.findRequiredViewAsType(source, R.id.fl_search_fulfillments, "field 'flSearchFulfillments'", FrameLayout.class);
        target.rvFulProducts = Utils.findRequiredViewAsType(source, R.id.rv_ful_products, "field 'rvFulProducts'", RecyclerView.class);
        target.srlFulRefresh = Utils.findRequiredViewAsType(source, R.id.srl_ful_refresh, "field 'srlFulRefresh'", SwipeRefreshLayout.class);
    }

    /**
     * Reading target and then nulling it first makes a second unbind throw.
     */
    @Override
    @CallSuper
    public void unbind() {
        FulfillmentsChooseFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeftBack = null;
        target.tvTitle = null;
        target.flSearchFulfillments = null;
        target.rvFulProducts = null;
        target.srlFulRefresh = null;
    }
}
