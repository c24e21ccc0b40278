/*
 * Binds the fragment's RecyclerView and SwipeRefreshLayout from the list-in-refresh layout and
 * nulls both in unbind. Either lookup throws if its id is missing or the view has another type. A
 * second unbind throws because target is already null.
 */
package com.calvono.qihuo.business.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class UserFavorProductFrag_ViewBinding implements Unbinder {
    private UserFavorProductFrag target;

    @UiThread
    public UserFavorProductFrag_ViewBinding(UserFavorProductFrag target, View source) {
        this.target = target;

        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserFavorProductFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvList = null;
        target.mSrlRefresh = null;
    }
}
