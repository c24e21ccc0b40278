/*
 * Connects the views of EditShortDescFrag to its ten @BindView fields and disconnects them again.
 * The constructor looks up each id in the given root view and assigns the result to the matching
 * field. unbind sets all ten fields back to null, so the fragment no longer holds references into
 * a destroyed view tree.
 */
package com.calvono.qihuo.business.release_product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

import fj.edittextcount.lib.FJEditTextCount;

public class EditShortDescFrag_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind; a null value here marks the bindings as already
     * cleared.
     */
    private EditShortDescFrag target;

    @UiThread
    public EditShortDescFrag_ViewBinding(EditShortDescFrag target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or has another view
        // type; the quoted field name only labels that error message.
        target.ivLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'ivLeftBack'", AppCompatImageView.class);
        target.tvLeft1 = Utils.findRequiredViewAsType(source, R.id.tv_left_1, "field 'tvLeft1'", VectorCompatTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'ivRight2'", AppCompatImageView.class);
        target.ivRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'ivRight1'", AppCompatImageView.class);
        target.tvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'tvRight1'", VectorCompatTextView.class);
        target.tvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'tvRight2'", VectorCompatTextView.class);
        target.tvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right_3, "field 'tvRight3'", VectorCompatTextView.class);
        target.toolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar_2, "field 'toolbar2'", Toolbar.class);
        target.etTemple = Utils.findRequiredViewAsType(source, R.id.et_temple, "field 'etTemple'", FJEditTextCount.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditShortDescFrag target = this.target;
        // A second unbind call throws IllegalStateException, because the target is cleared before
        // the fields are nulled.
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
        target.toolbar2 = null;
        target.etTemple = null;
    }
}
