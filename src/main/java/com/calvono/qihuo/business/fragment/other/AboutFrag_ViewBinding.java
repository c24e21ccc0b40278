/*
 * ButterKnife.bind finds this class by the fragment's class name plus _ViewBinding and calls its
 * constructor, which fills the fragment's three TextView fields from the inflated view; unbind
 * later clears them.
 */
package com.calvono.qihuo.business.fragment.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class AboutFrag_ViewBinding implements Unbinder {
    private AboutFrag target;

    @UiThread
    public AboutFrag_ViewBinding(AboutFrag target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the quoted field, if the id is absent
        // or the view has another type.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvAppNameAndVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_name_and_version, "field 'mTvAppNameAndVersion'", TextView.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutFrag target = this.target;
        // A second unbind fails here, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvAppNameAndVersion = null;
        target.tvCompany = null;
    }
}
