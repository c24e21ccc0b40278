/*
 * Connects a subscription-editing fragment to its layout by copying more than thirty views into
 * its fields, then clears those same fields on unbind. The binding covers a toolbar with a title,
 * two image buttons and three text buttons, and a row of filter sections (location, category,
 * color, material, price and size), each paired with a label and a divider line. It also binds a
 * drawer with a left menu frame and one RecyclerView for each filter list, plus a confirm button.
 * Construction must happen once the layout is inflated, and unbind may be called only once.
 */
package com.calvono.qihuo.business.fragment.subscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.RoundTextView;

public class EditSubcriptionFrag_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and reset to null by unbind, which uses it to detect a second call.
     */
    private EditSubcriptionFrag target;

    @UiThread
    public EditSubcriptionFrag_ViewBinding(EditSubcriptionFrag target, View source) {
        // The target is kept before any lookup so unbind can reach the same fragment later.
        this.target = target;

        // Every lookup here fails with an exception naming the field if the id is missing or the
        // view type differs, so the layout must contain all of these ids.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
        target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
        target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", VectorCompatTextView.class);
        target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", VectorCompatTextView.class);
        target.mTvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right_3, "field 'mTvRight3'", VectorCompatTextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mLlLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'mLlLocation'", LinearLayout.class);
        // Divider lines are bound with findRequiredView, which checks only presence, so these
        // fields may be any View subclass.
        target.mViewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'mViewLine1'");
        target.mLlCategory = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'mLlCategory'", LinearLayout.class);
        target.mViewLine2 = Utils.findRequiredView(source, R.id.view_line_2, "field 'mViewLine2'");
        target.mLlColor = Utils.findRequiredViewAsType(source, R.id.ll_color, "field 'mLlColor'", LinearLayout.class);
        target.mViewLine3 = Utils.findRequiredView(source, R.id.view_line_3, "field 'mViewLine3'");
        target.mLlMaterial = Utils.findRequiredViewAsType(source, R.id.ll_material, "field 'mLlMaterial'", LinearLayout.class);
        target.mViewLine4 = Utils.findRequiredView(source, R.id.view_line_4, "field 'mViewLine4'");
        target.mLlPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'mLlPrice'", LinearLayout.class);
        target.mLlSize = Utils.findRequiredViewAsType(source, R.id.ll_size, "field 'mLlSize'", LinearLayout.class);
        // RoundTextView is a custom widget, so the layout's tv_ok must be declared as that class
        // or the cast fails.
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", RoundTextView.class);
        target.mTvSubscriptionTitle = Utils.findRequiredViewAsType(source, R.id.tv_subscription_title, "field 'mTvSubscriptionTitle'", TextView.class);
        target.mRvListLocation = Utils.findRequiredViewAsType(source, R.id.rv_list_location, "field 'mRvListLocation'", RecyclerView.class);
        // The drawer layout is bound like any other view; its child fl_left_menu is bound
        // separately below.
        target.mDlSubscription = Utils.findRequiredViewAsType(source, R.id.dl_subscription, "field 'mDlSubscription'", DrawerLayout.class);
        target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", VectorCompatTextView.class);
        target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", VectorCompatTextView.class);
        target.mTvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'mTvColor'", VectorCompatTextView.class);
        target.mTvMaterial = Utils.findRequiredViewAsType(source, R.id.tv_material, "field 'mTvMaterial'", VectorCompatTextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", VectorCompatTextView.class);
        target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", VectorCompatTextView.class);
        target.mFlLeftMenu = Utils.findRequiredViewAsType(source, R.id.fl_left_menu, "field 'mFlLeftMenu'", FrameLayout.class);
        target.mRvListCategory = Utils.findRequiredViewAsType(source, R.id.rv_list_category, "field 'mRvListCategory'", RecyclerView.class);
        target.mRvListColor = Utils.findRequiredViewAsType(source, R.id.rv_list_color, "field 'mRvListColor'", RecyclerView.class);
        // Bound to rv_list_water; the layout must keep this exact id for the lookup to succeed.
        target.mRvListWater = Utils.findRequiredViewAsType(source, R.id.rv_list_water, "field 'mRvListWater'", RecyclerView.class);
        target.mRvListPrice = Utils.findRequiredViewAsType(source, R.id.rv_list_price, "field 'mRvListPrice'", RecyclerView.class);
        target.mRvListSize = Utils.findRequiredViewAsType(source, R.id.rv_list_size, "field 'mRvListSize'", RecyclerView.class);
    }

    /**
     * Must run before the fragment drops its view so none of these fields keeps a destroyed view
     * alive.
     */
    @Override
    @CallSuper
    public void unbind() {
        EditSubcriptionFrag target = this.target;
        // Calling unbind twice throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target field is cleared first, so even if a later step were interrupted, a repeat
        // call would still be rejected.
        this.target = null;

        // Each field set in the constructor is nulled here, so a field added to one list must be
        // added to the other.
        target.mTvTitle = null;
        target.mIvRight2 = null;
        target.mIvRight1 = null;
        target.mTvRight1 = null;
        target.mTvRight2 = null;
        target.mTvRight3 = null;
        target.mToolbar = null;
        target.mLlLocation = null;
        target.mViewLine1 = null;
        target.mLlCategory = null;
        target.mViewLine2 = null;
        target.mLlColor = null;
        target.mViewLine3 = null;
        target.mLlMaterial = null;
        target.mViewLine4 = null;
        target.mLlPrice = null;
        target.mLlSize = null;
        target.mTvOk = null;
        target.mTvSubscriptionTitle = null;
        target.mRvListLocation = null;
        target.mDlSubscription = null;
        target.mTvLocation = null;
        target.mTvCategory = null;
        target.mTvColor = null;
        target.mTvMaterial = null;
        target.mTvPrice = null;
        target.mTvSize = null;
        target.mFlLeftMenu = null;
        target.mRvListCategory = null;
        target.mRvListColor = null;
        target.mRvListWater = null;
        target.mRvListPrice = null;
        target.mRvListSize = null;
    }
}
