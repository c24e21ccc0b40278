/*
 * Adds a new user address or edits one passed in as a MapOption. In edit mode initViews fills the
 * fields and keeps the record's id and region id. The region is picked in a locked end drawer, and
 * an EVENT_ADDRESS_NO_CHILD event from OnlineConfig sets mRegionId, shows the chosen text and
 * closes it. The header's right button validates and calls User.PutAddress, and the later
 * EVENT_PUT_ADDRESS event pops this fragment. Both receivers are attached in onAttach and detached
 * in onDestroy.
 */
package com.telmeren.controllers.user_center.tool_manager.address_manager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.model.OnlineConfig;
import com.telmeren.model.User;
import com.telmeren.utils.M;
import com.telmeren.utils.O;
import com.telmeren.utils.ToastUtils;
import com.telmeren.views.common.FragmentHeader;
import com.telmeren.views.user.address.SelectAddress;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.RegexUtils;

public class PutUserAddressFragment extends BaseFragment {
    public static String Flag_Address = "Flag_Address";

    /**
     * Stores no Flag_Address entry; Create(option) is the variant that carries an existing
     * address.
     */
    public static PutUserAddressFragment Create() {
        PutUserAddressFragment fragment = new PutUserAddressFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PutUserAddressFragment Create(MapOption option) {
        PutUserAddressFragment fragment = new PutUserAddressFragment();
        Bundle data = new Bundle();
        data.putSerializable(Flag_Address, option);
        fragment.setArguments(data);
        return fragment;
    }

    FragmentHeader fragmentHeader;
    @Override
    protected void initViews() {
        MapOption option = (MapOption) getSerializable(Flag_Address);
        fragmentHeader = (FragmentHeader) getContentView().findViewById(R.id.fragment_header);
        // The O.iE check on the option picks the add or edit title and right-button label; either
        // way the right button runs commit.
        fragmentHeader.title(O.iE(option) ? "添加地址" : "编辑地址")
                .right(O.iE(option) ? "添加" : "更新", commit);
        if (O.iNE(option)) {
            // In add mode addressId keeps Java's default of 0 and mRegionId its initial -1.
            addressId = option.num("id");
            mRegionId = M.GetIntRecordByPath(option, "region", "id");
            String fullAddress = option.str("full_address");

            // The region button shows full_address with the street part cut out: full_address "P
            // City D 12 Road" and address "12 Road" give "P City D ". replace removes every
            // occurrence.
            helper.setText(R.id.et_nickname, option.str("consignee"))
                    .setText(R.id.et_address, option.str("address"))
                    .setText(R.id.et_phone, option.str("tel"))
                    .setText(R.id.et_zip_code, option.str("zip_code"))
                    .setText(R.id.bt_region_choose, O.iNN(fullAddress) ?
                            fullAddress.replace(option.str("address"), "") : "请选择");
        }

        // Locked closed, the drawer cannot be swiped open; bt_region_choose opens it in code and a
        // tap on fl_left_menu closes it.
        helper.setDrawerLockMode(R.id.dl_address, DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                .setOnClickListener(R.id.fl_left_menu, closeDrawer)
                .setOnClickListener(R.id.bt_region_choose, selectArea);

        selectAddress = (SelectAddress) getContentView().findViewById(R.id.fl_left_menu);
    }

    private SelectAddress selectAddress;
    int mRegionId = -1;
    private int addressId;

    private final View.OnClickListener commit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // invalid() shows its own toast, so commit just stops.
            if (invalid()) return;
            // addressId goes out unchanged, 0 in add mode; leaving the screen waits for
            // EVENT_PUT_ADDRESS.
            User.PutAddress(addressId,
                    helper.getTrim(R.id.et_nickname),
                    helper.getTrim(R.id.et_phone),
                    helper.getTrim(R.id.et_address),
                    mRegionId, helper.isChecked(R.id.cb_set_default),
                    helper.getTrim(R.id.et_zip_code));
        }
    };

    private final View.OnClickListener closeDrawer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            helper.closeDrawer(R.id.dl_address, Gravity.END);
        }
    };

    private final View.OnClickListener selectArea = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            helper.openDrawer(R.id.dl_address, Gravity.END);
        }
    };


    /**
     * Checks name, phone, detail address, then region, stopping at the first failure so at most
     * one toast appears; true means the form must not be sent.
     */
    private boolean invalid() {
        if (O.iE(helper.getTrim(R.id.et_nickname))) {
            ToastUtils.msg("名称不能为空");
            return true;
        }

        if (!RegexUtils.isMobileSimple(helper.getTrim(R.id.et_phone))) {
            ToastUtils.msg("手机号有误");
            return true;
        }

        if (O.iE(helper.getTrim(R.id.et_address))) {
            ToastUtils.msg("详细地不能为空");
            return true;
        }

        // Only a positive region id passes, so the initial -1 and 0 both fail: an untouched add
        // form with the other fields valid ends here.
        if (mRegionId > 0)
            return false;

        ToastUtils.msg("省市区不能为空");
        return true;

    }

    private final EventReceiver whenNoMoreChild = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            // The text comes from selectAddress.getAddressStr(), so initViews must have set
            // selectAddress before this event fires.
            mRegionId = options.num("id");
            helper.setText(R.id.bt_region_choose, selectAddress.getAddressStr());
            helper.closeDrawer(R.id.dl_address, Gravity.END);
        }
    };
    private final EventReceiver whenPutFinish = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            FragmentStackManager.getInstance(getActivity()).KeyDownBack();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.f_edit_user_address;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        OnlineConfig.On("EVENT_ADDRESS_NO_CHILD", whenNoMoreChild);
        User.On("EVENT_PUT_ADDRESS", whenPutFinish);
    }

    @Override
    public void onDestroy() {
        User.Off("EVENT_PUT_ADDRESS", whenPutFinish);
        OnlineConfig.Off("EVENT_ADDRESS_NO_CHILD", whenNoMoreChild);

        super.onDestroy();
    }
}
