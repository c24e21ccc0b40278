/*
 * Attaches the back arrow, title and view-details views of a DeliverySuccessFrag to its fields by
 * id, and nulls them again on unbind. The fields set in the constructor and the fields cleared in
 * unbind must stay the same set.
 */
package com.calvono.qihuo.business.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wei.android.lib.colorview.view.ColorTextView;
import com.calvono.qihuo.R;

public class DeliverySuccessFrag_ViewBinding implements Unbinder {
    private DeliverySuccessFrag target;

    /**
     * Each view must be present in source and be of the listed type, or construction fails.
     */
    @UiThread
    public DeliverySuccessFrag_ViewBinding(DeliverySuccessFrag target, View source) {
        this.target = target;

        target.ivLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'ivLeftBack'", AppCompatImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSeeDetail = Utils.findRequiredViewAsType(source, R.id.tv_see_detail, "field 'tvSeeDetail'", ColorTextView.class);
    }

    /**
     * A null target means unbind already ran, so a repeated call throws instead of clearing the
     * fields twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        DeliverySuccessFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeftBack = null;
        target.tvTitle = null;
        target.tvSeeDetail = null;
    }
}
