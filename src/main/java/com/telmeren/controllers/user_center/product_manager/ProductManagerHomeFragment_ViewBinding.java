/*
 * Binds ProductManagerHomeFragment's pager, tab bar and header from the inflated layout, and
 * releases them again in unbind.
 */
package com.telmeren.controllers.user_center.product_manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.telmeren.views.common.FragmentHeader;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.CustomViewPager;

public class ProductManagerHomeFragment_ViewBinding implements Unbinder {
    private ProductManagerHomeFragment target;

    @UiThread
    public ProductManagerHomeFragment_ViewBinding(ProductManagerHomeFragment target, View source) {
        this.target = target;

        // Each lookup is a required lookup, so a layout missing one of these ids fails at bind
        // time instead of leaving a null field.
        target.vpProductManager = Utils.findRequiredViewAsType(source, R.id.vp_product_manager, "field 'vpProductManager'", CustomViewPager.class);
        target.xtb = Utils.findRequiredViewAsType(source, R.id.xtb, "field 'xtb'", XTabLayout.class);
        target.fragmentHeader = Utils.findRequiredViewAsType(source, R.id.fragment_header, "field 'fragmentHeader'", FragmentHeader.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductManagerHomeFragment target = this.target;
        // unbind can run only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The target's view fields are nulled so the fragment holds no references to views after
        // unbinding.
        target.vpProductManager = null;
        target.xtb = null;
        target.fragmentHeader = null;
    }
}
