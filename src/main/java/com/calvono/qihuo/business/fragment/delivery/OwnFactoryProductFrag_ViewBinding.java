/*
 * Looks up the fragment's six view fields in the inflated layout when constructed and clears them
 * on unbind. findRequiredViewAsType throws if a view id is missing or has the wrong type, so the
 * layout must contain all six.
 */
package com.calvono.qihuo.business.fragment.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

public class OwnFactoryProductFrag_ViewBinding implements Unbinder {
    private OwnFactoryProductFrag target;

    @UiThread
    public OwnFactoryProductFrag_ViewBinding(OwnFactoryProductFrag target, View source) {
        this.target = target;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field \'mTvRight1\'", VectorCompatTextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field \'mToolbar\'", Toolbar.class);
        target.mRvRequirement = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvRequirement'", RecyclerView.class);
        target.mSrlRequirement = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRequirement'", SwipeRefreshLayout.class);
        target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field \'mTvRight2\'", VectorCompatTextView.class);
    }

    /**
     * target is cleared first, so a second unbind finds null and throws. Nulling the fields drops
     * the fragment's references to views of a destroyed layout.
     */
    @CallSuper
    public void unbind() {
        OwnFactoryProductFrag target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTvTitle = null;
            target.mTvRight1 = null;
            target.mToolbar = null;
            target.mRvRequirement = null;
            target.mSrlRequirement = null;
            target.mTvRight2 = null;
        }
    }
}
