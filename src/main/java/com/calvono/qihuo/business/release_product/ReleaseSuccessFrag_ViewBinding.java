/*
 * Connects the views of ReleaseSuccessFrag to its eleven @BindView fields and disconnects them
 * again. The constructor looks up each id in the given root view and assigns the result to the
 * matching field. unbind sets all eleven fields to null. ReleaseSuccessFrag calls the constructor
 * through ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package com.calvono.qihuo.business.release_product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wei.android.lib.colorview.view.ColorTextView;
import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

public class ReleaseSuccessFrag_ViewBinding implements Unbinder {
    /**
     * Stays non-null until unbind runs; after that the null value makes any further unbind call
     * fail.
     */
    private ReleaseSuccessFrag target;

    @UiThread
    public ReleaseSuccessFrag_ViewBinding(ReleaseSuccessFrag target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so a layout missing
        // any of these views fails while binding, not later when the view is used.
        target.ivLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'ivLeftBack'", AppCompatImageView.class);
        target.tvLeft1 = Utils.findRequiredViewAsType(source, R.id.tv_left_1, "field 'tvLeft1'", VectorCompatTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'ivRight2'", AppCompatImageView.class);
        target.ivRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'ivRight1'", AppCompatImageView.class);
        target.tvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'tvRight1'", VectorCompatTextView.class);
        target.tvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'tvRight2'", VectorCompatTextView.class);
        target.tvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right_3, "field 'tvRight3'", VectorCompatTextView.class);
        // The first eight ids are the same toolbar ids that EditShortDescFrag binds; these last
        // three exist only on the release-success layout.
        target.tvContinueRelease = Utils.findRequiredViewAsType(source, R.id.tv_continue_release, "field 'tvContinueRelease'", ColorTextView.class);
        target.tvSeeDetail = Utils.findRequiredViewAsType(source, R.id.tv_see_detail, "field 'tvSeeDetail'", ColorTextView.class);
        target.llProductSuccess = Utils.findRequiredViewAsType(source, R.id.ll_product_success, "field 'llProductSuccess'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReleaseSuccessFrag target = this.target;
        // The target is cleared before the fields are nulled, so a repeated unbind is caught here
        // instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeftBack = null;
        target.tvLeft1 = null;
        target.tvTitle = null;
        target.ivRight2 = null;
        target.ivRight1 = null;
        target.tvRight1 = null;
        target.tvRight2 = null;
        target.tvRight3 = null;
        target.tvContinueRelease = null;
        target.tvSeeDetail = null;
        target.llProductSuccess = null;
    }
}
