/*
 * Fills the four view fields of ShippingManageFragV2 from the given root view and clears them on
 * unbind. Each lookup fails with an error naming the field when the id is absent or the view has
 * another type. unbind() sets the fields to null and drops the target reference.
 */
package com.calvono.qihuo.business.fragment.shipping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

public class ShippingManageFragV2_ViewBinding implements Unbinder {
    private ShippingManageFragV2 target;

    @UiThread
    public ShippingManageFragV2_ViewBinding(ShippingManageFragV2 target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
        target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", VectorCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShippingManageFragV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the check above makes any later unbind throw.
        this.target = null;

        target.mTvTitle = null;
        target.mRvList = null;
        target.mSrlRefresh = null;
        target.mTvRight1 = null;
    }
}
