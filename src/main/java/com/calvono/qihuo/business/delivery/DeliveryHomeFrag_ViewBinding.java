/*
 * Wires the views of a DeliveryHomeFrag layout onto that fragment's fields and clears them again
 * later. The constructor looks up each view in the given root by id and casts it to the field's
 * type. unbind nulls the same six fields, so the two lists must stay matched when a field is added
 * or removed.
 */
package com.calvono.qihuo.business.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dd.ShadowLayout;
import com.calvono.qihuo.R;

public class DeliveryHomeFrag_ViewBinding implements Unbinder {
    private DeliveryHomeFrag target;

    /**
     * Each lookup is required, so a view that is missing from source or has another type makes
     * construction fail; every id listed here has to exist in the inflated layout.
     */
    @UiThread
    public DeliveryHomeFrag_ViewBinding(DeliveryHomeFrag target, View source) {
        this.target = target;

        target.ivLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'ivLeftBack'", AppCompatImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvDelivery = Utils.findRequiredViewAsType(source, R.id.rv_delivery, "field 'rvDelivery'", RecyclerView.class);
        target.srlDeliveryRefresh = Utils.findRequiredViewAsType(source, R.id.srl_delivery_refresh, "field 'srlDeliveryRefresh'", SwipeRefreshLayout.class);
        target.llDeliveryRelease = Utils.findRequiredViewAsType(source, R.id.iv_delivery_release, "field 'llDeliveryRelease'", ImageView.class);
        target.shadowLayout = Utils.findRequiredViewAsType(source, R.id.shadow_layout, "field 'shadowLayout'", ShadowLayout.class);
    }

    /**
     * Clearing this.target before the fields means a second call finds null and throws, so a
     * binding can be released only once.
     */
    @Override
    @CallSuper
    public void unbind() {
        DeliveryHomeFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeftBack = null;
        target.tvTitle = null;
        target.rvDelivery = null;
        target.srlDeliveryRefresh = null;
        target.llDeliveryRelease = null;
        target.shadowLayout = null;
    }
}
