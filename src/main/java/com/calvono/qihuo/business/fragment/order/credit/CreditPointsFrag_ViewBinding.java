/*
 * Connects CreditPointsFrag to its layout: the constructor finds each of the ten annotated views
 * by id in the given root view, checks its type and stores it in the matching fragment field, and
 * unbind sets all those fields back to null.
 */
package com.calvono.qihuo.business.fragment.order.credit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class CreditPointsFrag_ViewBinding implements Unbinder {
    /**
     * Holds the fragment between construction and unbind; null means the bindings were already
     * cleared.
     */
    private CreditPointsFrag target;

    /**
     * Marked for the UI thread because it touches views. Each lookup is required, so a missing id
     * or a view of another type stops binding with an error that names the field.
     */
    @UiThread
    public CreditPointsFrag_ViewBinding(CreditPointsFrag target, View source) {
        this.target = target;

        target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTlNav = Utils.findRequiredViewAsType(source, R.id.tl_nav, "field 'mTlNav'", TabLayout.class);
        target.mVpOrder = Utils.findRequiredViewAsType(source, R.id.vp_order, "field 'mVpOrder'", ViewPager.class);
        target.mTvCreditExplain = Utils.findRequiredViewAsType(source, R.id.tv_credit_explain, "field 'mTvCreditExplain'", TextView.class);
        target.mTvCreditTotal = Utils.findRequiredViewAsType(source, R.id.tv_credit_total, "field 'mTvCreditTotal'", TextView.class);
        target.mTvCreditTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_credit_total_number, "field 'mTvCreditTotalNumber'", TextView.class);
        target.mTvCreditRepayment = Utils.findRequiredViewAsType(source, R.id.tv_credit_repayment, "field 'mTvCreditRepayment'", TextView.class);
        target.mTvCreditRepaymentPoint = Utils.findRequiredViewAsType(source, R.id.tv_credit_repayment_point, "field 'mTvCreditRepaymentPoint'", TextView.class);
    }

    /**
     * Subclasses that override this must call it, so that the fields are cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared first, so a repeated call hits
        // the check below.
        CreditPointsFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, which CreditPointsFrag checks before it
        // writes the account values from a late response.
        target.mIvLeftBack = null;
        target.mTvTitle = null;
        target.mToolbar = null;
        target.mTlNav = null;
        target.mVpOrder = null;
        target.mTvCreditExplain = null;
        target.mTvCreditTotal = null;
        target.mTvCreditTotalNumber = null;
        target.mTvCreditRepayment = null;
        target.mTvCreditRepaymentPoint = null;
    }
}
