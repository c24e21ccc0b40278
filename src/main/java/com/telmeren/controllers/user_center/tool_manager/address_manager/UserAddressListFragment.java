/*
 * Lists the user's saved addresses with pull-to-refresh and an add button that opens
 * PutUserAddressFragment in act_home. Pulling down calls User.LoadAddresses;
 * EVENT_ADDRESS_LIST_CHANGE then redraws the list and stops the spinner, while a put or delete
 * event only starts the spinner. Created with fromOrder true, a row tap sends its index back to
 * the caller.
 */
package com.telmeren.controllers.user_center.tool_manager.address_manager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.rv_adapter.EventAdapter;
import com.telmeren.model.User;
import com.telmeren.views.common.FragmentHeader;
import com.calvono.qihuo.R;

public class UserAddressListFragment extends BaseFragment {

    private static final String FromOrder = "FromOrder";
    private static final String TITLE = "TITLE";

    /**
     * Sets only FromOrder, so the header falls back to the default title.
     */
    public static UserAddressListFragment Create(boolean fromOrder) {
        UserAddressListFragment instance = new UserAddressListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(FromOrder, fromOrder);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Sets only TITLE, so FromOrder reads false and row taps select nothing.
     */
    public static UserAddressListFragment Create(String title) {
        UserAddressListFragment instance = new UserAddressListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        instance.setArguments(bundle);
        return instance;
    }

    private EventAdapter adapter;

    @Override
    protected void initViews() {
        FragmentHeader header = (FragmentHeader) helper.getView(R.id.fragment_header);
        // "地址管理" is used when no TITLE argument exists, as with Create(boolean).
        header.title(getString(TITLE, "地址管理"));
        // The adapter is built once over the list from User.GetUserAddresses(); later updates
        // reach the screen only through notifyDataSetChanged in whenAddressListChange.
        adapter = new EventAdapter(R.layout.item_user_address, User.GetUserAddresses());
        helper.setOnClickListener(R.id.btn_add, addAddress)
                .setLayoutManager(R.id.rv_address, new LinearLayoutManager(getActivity()))
                .addItemDecoration(R.id.rv_address, new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL))
                .setRecyclerViewAdapter(R.id.rv_address, adapter)
                .setOnRefreshListener(R.id.srl_refresh, onRefreshListener);
        // Row clicks are wired only in this mode; otherwise a tap on a row does nothing.
        if (getBoolean(FromOrder, false))
            adapter.setOnItemClickListener(selectAddress);
    }

    private final BaseQuickAdapter.OnItemClickListener selectAddress = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Bundle sendback = new Bundle();
            // Sends the adapter position under address_index_flag, so tapping the third row sends
            // 2.
            sendback.putInt("address_index_flag", position);
            sendBack(sendback);
        }
    };

    private final View.OnClickListener addAddress = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The new fragment goes into the act_home container; its EVENT_PUT_ADDRESS event is
            // what later starts this list's spinner.
            FragmentStackManager.getInstance(getActivity()).startFragment(R.id.act_home, PutUserAddressFragment.Create());
        }
    };


    private final SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            User.LoadAddresses();
        }
    };

    private final EventReceiver whenAddressChange = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            // This only shows the spinner; whenAddressListChange is what hides it again.
            helper.setRefreshing(R.id.srl_refresh, true);
        }
    };


    private final EventReceiver whenAddressListChange = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            adapter.notifyDataSetChanged();
            helper.setRefreshing(R.id.srl_refresh, false);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Receivers are registered here and removed in onDestroy with one Off per On;
        // whenAddressChange is shared by the put and delete events.
        super.onCreate(savedInstanceState);
        User.On("EVENT_ADDRESS_LIST_CHANGE", whenAddressListChange);
        User.On("EVENT_DELETE_ADDRESS", whenAddressChange);
        User.On("EVENT_PUT_ADDRESS", whenAddressChange);
    }

    @Override
    public void onDestroy() {
        User.Off("EVENT_PUT_ADDRESS", whenAddressChange);
        User.Off("EVENT_DELETE_ADDRESS", whenAddressChange);
        User.Off("EVENT_ADDRESS_LIST_CHANGE", whenAddressListChange);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_user_address_list;
    }
}
