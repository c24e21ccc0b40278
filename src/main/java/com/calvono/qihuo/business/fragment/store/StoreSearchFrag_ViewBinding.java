/*
 * Wires a fragment's layout views into its fields and later releases them. The constructor looks
 * up each view in the given root by resource id and casts it to the field's type, and unbind nulls
 * the same nine fields. One binding is meant to be unbound exactly once: a second call to unbind
 * throws.
 */
package com.calvono.qihuo.business.fragment.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;

public class StoreSearchFrag_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null here marks the binding as already cleared.
     */
    private StoreSearchFrag target;

    @UiThread
    public StoreSearchFrag_ViewBinding(StoreSearchFrag target, View source) {
        this.target = target;

        // The quoted field name is used only in the exception raised when the id is absent from
        // the layout or the view has another type.
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", CanCleanAllEditText.class);
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        target.mRvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'mRvRecommend'", RecyclerView.class);
        target.mTvCleanHistory = Utils.findRequiredViewAsType(source, R.id.tv_clean_history, "field 'mTvCleanHistory'", TextView.class);
        target.mRvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'mRvHistory'", RecyclerView.class);
        // Looked up by R.id.rv_products, so the layout id, not the field name, decides which
        // RecyclerView lands in mRvStores.
        target.mRvStores = Utils.findRequiredViewAsType(source, R.id.rv_products, "field 'mRvStores'", RecyclerView.class);
        target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
        target.mSprGrade = Utils.findRequiredViewAsType(source, R.id.spr_grade, "field 'mSprGrade'", AppCompatSpinner.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", SwipeMenuListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreSearchFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before nulling the fields makes any repeat call fail at the check
        // above.
        this.target = null;

        // Nulling each field lets the fragment outlive its view hierarchy without holding on to
        // these views.
        target.mEtSearch = null;
        target.mTvCancel = null;
        target.mRvRecommend = null;
        target.mTvCleanHistory = null;
        target.mRvHistory = null;
        target.mRvStores = null;
        target.mSrlRefresh = null;
        target.mSprGrade = null;
        target.mListView = null;
    }
}
