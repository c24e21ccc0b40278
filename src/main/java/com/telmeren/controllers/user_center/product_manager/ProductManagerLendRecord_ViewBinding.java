/*
 * Binds ProductManagerLendRecord's header and its three text views from the inflated layout, and
 * nulls them in unbind.
 */
package com.telmeren.controllers.user_center.product_manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmeren.views.common.FragmentHeader;
import com.calvono.qihuo.R;

public class ProductManagerLendRecord_ViewBinding implements Unbinder {
    private ProductManagerLendRecord target;

    @UiThread
    public ProductManagerLendRecord_ViewBinding(ProductManagerLendRecord target, View source) {
        this.target = target;

        // Each view is a required lookup, so a missing id or the wrong view type fails at bind
        // time.
        target.fragmentHeader = Utils.findRequiredViewAsType(source, R.id.fragment_header, "field 'fragmentHeader'", FragmentHeader.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvLendingObject = Utils.findRequiredViewAsType(source, R.id.tv_lending_object, "field 'tvLendingObject'", TextView.class);
        target.tvLendNote = Utils.findRequiredViewAsType(source, R.id.tv_lend_note, "field 'tvLendNote'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductManagerLendRecord target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind throws IllegalStateException.
        this.target = null;

        // All four bound fields are reset so the fragment keeps no references to views after
        // unbinding.
        target.fragmentHeader = null;
        target.tvAddress = null;
        target.tvLendingObject = null;
        target.tvLendNote = null;
    }
}
