/*
 * Binds and releases the eight view fields of AddressManageFrag. The constructor looks up each
 * view by id in the given root view and assigns it to its field, and unbind clears every one of
 * them. Each binding may be unbound at most once.
 */
package com.calvono.qihuo.business.fragment.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class AddressManageFrag_ViewBinding implements Unbinder{

    private AddressManageFrag target;

    @UiThread
    public AddressManageFrag_ViewBinding(AddressManageFrag addressManageFrag, View source) {
        this.target = addressManageFrag;

        addressManageFrag.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        addressManageFrag.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
        addressManageFrag.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
        addressManageFrag.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", TextView.class);
        addressManageFrag.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        addressManageFrag.mRvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'mRvAddress'", RecyclerView.class);
        addressManageFrag.mBtAdd = Utils.findRequiredViewAsType(source, R.id.bt_add, "field 'mBtAdd'", AppCompatButton.class);
        addressManageFrag.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AddressManageFrag addressManageFrag = this.target;
        if(addressManageFrag == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            addressManageFrag.mTvTitle = null;
            addressManageFrag.mIvRight2 = null;
            addressManageFrag.mIvRight1 = null;
            addressManageFrag.mTvRight1 = null;
            addressManageFrag.mToolbar = null;
            addressManageFrag.mRvAddress = null;
            addressManageFrag.mBtAdd = null;
            addressManageFrag.mSrlRefresh = null;
        }
    }
}
