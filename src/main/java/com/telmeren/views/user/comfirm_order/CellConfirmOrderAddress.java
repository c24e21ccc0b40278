/*
 * Shows the name, address and phone of one of the user's addresses, chosen by addressIndex, on the
 * order confirmation screen. Tapping the panel opens UserAddressListFragment with addressCallback.
 * When that fragment calls back with a new index, the panel redraws and the index is stored in
 * User.
 */
package com.telmeren.views.user.comfirm_order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.telmeren.base.closure.FragmentCallback;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.view.BaseLinearlayout;
import com.telmeren.controllers.user_center.tool_manager.address_manager.UserAddressListFragment;
import com.telmeren.model.User;
import com.calvono.qihuo.R;

public class CellConfirmOrderAddress extends BaseLinearlayout {

    /**
     * Index into the user's address list. It stays 0 until a pick comes back, so inflation shows
     * the address at index 0.
     */
    private int addressIndex = 0;

    private final FragmentCallback addressCallback = new FragmentCallback() {
        @Override
        public void call(Bundle bundle) {
            // A bundle without address_index_flag falls back to 0.
            addressIndex = bundle.getInt("address_index_flag", 0);
            render();
            User.SetAddressIndex(addressIndex);
        }
    };

    private final OnClickListener selectAddress = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentStackManager.getInstance(getActivity()).startFragment(
                    R.id.act_home,
                    UserAddressListFragment.Create(true).setCallback(addressCallback)
            );
        }
    };

    public CellConfirmOrderAddress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        helper.setOnClickListener(R.id.rl_addresses_panel, selectAddress);
        render();
    }

    /**
     * All three fields are looked up from User with the same index, so the lines describe one
     * address.
     */
    private void render() {
        helper
                .setText(R.id.tv_user_name, User.GetUserAddressNameByIndex(addressIndex))
                .setText(R.id.tv_address, User.GetUserAddressTextByIndex(addressIndex))
                .setText(R.id.tv_phone, User.GetUserAddressPhoneByIndex(addressIndex))
        ;

    }
}
