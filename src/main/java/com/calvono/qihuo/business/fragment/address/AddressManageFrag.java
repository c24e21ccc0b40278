/*
 * Shows the user's delivery addresses in a pull-to-refresh list and lets the user add, edit,
 * delete or set a default address, or pick one when opened from order confirmation. Every fetch
 * goes through requestAddresses, which rebuilds mDatas with the stored default address first and
 * then notifies mAddressAdapter. Deleting edits mDatas in place, while setting a default fetches
 * the list again. onAttach reads the arguments set by the getInstance factories, so the fragment
 * must be created through one of them. Adding and editing open PutUserAddressFragment in the
 * act_home container.
 */
package com.calvono.qihuo.business.fragment.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.controllers.user_center.tool_manager.address_manager.PutUserAddressFragment;
import com.telmeren.utils.GsonUtil;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.AddressAdapter;
import com.calvono.qihuo.business.controller.AddressController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.controller.callback.CallBackWithReturnList;
import com.calvono.qihuo.business.fragment.order.ConfirmOrderFragV2;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.user.Address;
import com.calvono.qihuo.dto.user.AddressBaseInfo;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class AddressManageFrag extends BaseFragment<Address> implements View.OnClickListener {
    /**
     * Bundle key for the flag that makes a row tap return the address to the caller instead of
     * doing nothing.
     */
    private static final String IS_FROM_CONFIRM_ORDER = "IS_FROM_CONFIRM_ORDER";
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.tv_right_1)
    TextView mTvRight1;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_address)
    RecyclerView mRvAddress;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.bt_add)
    AppCompatButton mBtAdd;
    private AddressAdapter mAddressAdapter;
    /**
     * Keys for the result intent: the picked address goes under ADDRESS in a Bundle, and that
     * Bundle is the BUNDLE extra.
     */
    public static final String ADDRESS = "ADDRESS";
    public static final String BUNDLE = "BUNDLE";
    /**
     * Read from the arguments in onAttach. It is false unless the boolean factory was given true.
     */
    private boolean isFromConfirmOrder;

    /**
     * Sets an empty Bundle so onAttach can read arguments without a null check. Both values then
     * take their Bundle defaults, which are false and null.
     */
    public static AddressManageFrag getInstance() {
        AddressManageFrag frag = new AddressManageFrag();
        frag.setArguments(new Bundle());
        return frag;
    }

    /**
     * The title is stored under "title" and copied into the inherited title field in onAttach. The
     * confirm-order flag stays false.
     */
    public static AddressManageFrag getInstance(String title) {
        AddressManageFrag frag = new AddressManageFrag();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        frag.setArguments(bundle);
        return frag;
    }
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Logger.e("onAttach");
        isFromConfirmOrder = getArguments().getBoolean(IS_FROM_CONFIRM_ORDER);
        this.title = getArguments().getString("title");
    }
    /**
     * Passing true makes a row tap deliver its address to the target fragment and close this
     * screen.
     */
    public static AddressManageFrag getInstance(boolean isFromConfirmOrder) {
        AddressManageFrag frag = new AddressManageFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FROM_CONFIRM_ORDER, isFromConfirmOrder);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("地址:"+hidden);
        if (!hidden) {
            requestAddresses();
        }
    }

    @Override
    public void onResume() {
        Logger.e("onResume");
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_address_manage;
    }

    @Override
    protected void initDatasBeforeViews() {
        Logger.e("initDatasBeforeViews");
        mDatas = new ArrayList<>();
        mAddressAdapter = new AddressAdapter(R.layout.item_address, mDatas);
    }
    @Override
    protected void initDatasAfterViews() {
        Logger.e("initDatasAfterViews");
        requestAddresses();
        mTvTitle.setText("地址管理");
        mRvAddress.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvAddress.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));
        mRvAddress.setAdapter(mAddressAdapter);
        ViewHelper.getInstance().autoRefresh(mSrlRefresh);
    }

    @Override
    protected void initListeners() {
        mBtAdd.setOnClickListener(this);
        mAddressAdapter.setOnItemChildClickListener(new MyOnItemChildListener());
        mSrlRefresh.setOnRefreshListener(new MyRefreshListener());
        mAddressAdapter.setOnItemClickListener(new MyItemClickListener());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add:
                goToAddAddress();
                break;
        }
    }

    private void goToAddAddress() {
        FragmentStackManager.getInstance(getActivity()).startFragment(R.id.act_home, PutUserAddressFragment.Create());
    }

    /**
     * Only redraws the current mDatas. It fetches nothing.
     */
    public void refresh() {
        Logger.e("refresh");
        mAddressAdapter.notifyDataSetChanged();
    }

    //获取所有地址
    private void requestAddresses() {
        // On code 200 mDatas is rebuilt, and any other code leaves the old list as it was. A null
        // or empty result leaves the list empty. For example, ids 3, 7 and 9 with a stored default
        // of 7 give the order 7 (flagged as default), 3, 9. If the stored id is -1, or matches no
        // address, the server order is kept and no address is flagged.
        AddressController.getInstance().getAddresses(mAddressAdapter, mSrlRefresh, new CallBackWithReturnList<Address>() {
            @Override
            public void callBack(int code, List<Address> addresses) {
                if (code == 200) {
                    mDatas.clear();
                    if (addresses != null && addresses.size() > 0) {
                        //将默认地址设置到首条
                        int defaultId = SPUtils.getInt("USER_DEFAULT_ADDRESS_ID");
                        if (defaultId != -1) {
                            //先添加一条默认的地址
                            for (Address address : addresses) {
                                // Every address carrying the default id is added here, so repeated
                                // entries with that id would all come first.
                                if (address.getId() == defaultId) {
                                    address.isDefaultAddress = true;
                                    mDatas.add(address);
                                }
                            }
                            //再添加其他不是默认地址的
                            for (Address address : addresses) {
                                if (address.getId() != defaultId) {
                                    mDatas.add(address);
                                }
                            }
                        } else {
                            mDatas.addAll(addresses);
                        }
                    }
                    mAddressAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 设置默认地址，成功后重新获取地址列表
     *
     * @param address 需要设置default address
     */
    private void setDefaultAddress(final Address address) {
        // Copies the address fields into the request body and sets the default flag. The mobile
        // number goes into mob, and getRegion must not return null here.
        AddressBaseInfo addressBaseInfo = new AddressBaseInfo();
        addressBaseInfo.setMob(address.getMobile());
        addressBaseInfo.setZip_code(address.getZip_code());
        addressBaseInfo.setConsignee(address.getConsignee());
        addressBaseInfo.setRegion_id(address.getRegion().getId());
        addressBaseInfo.setAddress(address.getAddress());
        addressBaseInfo.setTel(address.getTel());
        addressBaseInfo.setDefault_address(true);

        AddressController.getInstance().setDefaultAddress(address.getId(), addressBaseInfo, new CallBackNoReturnWithCode() {
            @Override
            public void callBack(int code) {
                ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(code) ? "设置成功" : "设置失败");
                if (StatusUtils.isSuccess(code)) {

                    // On success the list is fetched again instead of editing mDatas, so the order
                    // and the default flag are set once more by requestAddresses.
                    requestAddresses();
                }
            }
        });
    }

    /**
     * Deletes on the server. Only on success is the row dropped locally, through equals on the
     * same Address object taken from mDatas, without fetching the list again.
     */
    private void deleteAddress(final Address address) {
        AddressController.getInstance().deleteAddress(address, new CallBackNoReturnWithCode() {
            @Override
            public void callBack(int code) {
                ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(code) ? "删除成功" : "删除失败");
                if (StatusUtils.isSuccess(code)) {
                    mDatas.remove(address);
                    mAddressAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private class MyOnItemChildListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes mDatas, the list given to the adapter, so it matches the row that
            // was tapped.
            Address address = mDatas.get(position);
            Logger.e("onItemChildClick");
            switch (view.getId()) {
                case R.id.tv_delete:
                    deleteAddress(address);
                    break;
                case R.id.tv_edit:
                    Logger.e("tv_edit");
                    // Passes the address to the editor as options built from its JSON form.
                    FragmentStackManager.getInstance(getActivity()).startFragment(R.id.act_home, PutUserAddressFragment.Create(GsonUtil.toOptions(GsonUtil.toJson(address))));
                    break;
                case R.id.tv_set_default:
                    setDefaultAddress(address);
                    break;
            }
        }
    }

    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Outside the confirm-order flow, a row tap does nothing.
            if (isFromConfirmOrder) {
                Address address = mDatas.get(position);
                if (address != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(ADDRESS, address);
                    intent.putExtra(BUNDLE, bundle);
                    // Delivers the pick straight to the target fragment with ConfirmOrderFragV2's
                    // request and result codes. The address is under ADDRESS inside the BUNDLE
                    // extra. The caller must have set a target fragment.
                    getTargetFragment().onActivityResult(ConfirmOrderFragV2.REQUEST_CODE_FROM_ADDRESS_MANAGE, ConfirmOrderFragV2.RESULT_CODE, intent);
                    // After the result is delivered, the latest back stack entry is popped.
                    AddressManageFrag.this.getFragmentManager().popBackStack();
                }
            }
        }
    }

    /**
     * Pull-to-refresh uses the same fetch as the first load and the re-show.
     */
    private class MyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            requestAddresses();
        }
    }
}
