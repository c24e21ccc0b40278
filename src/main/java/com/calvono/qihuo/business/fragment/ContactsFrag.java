/*
 * Shows customer-service contacts in a pull-to-refresh list and lets the user dial or copy a
 * contact. Setting up the views starts the refresh spinner and fetches contacts through
 * AppService. The response refills mContacts in place with at most three entries. That list is
 * also the adapter's backing list, so one notify call redraws the rows. Taps on an item's call or
 * copy control read the same list by adapter position.
 */
package com.calvono.qihuo.business.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.helper.PermissionHelper;
import com.telmeren.libary.permission.PermissionResult;
import com.telmeren.libary.permission.PermissionsOperator;
import com.telmeren.utils.L;
import com.telmeren.utils.O;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.CustomerServiceAdapter;
import com.calvono.qihuo.business.service.app.AppService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.SystemUtils;
import com.calvono.qihuo.dto.app.Contact;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactsFrag extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;

    /**
     * Shared with mAdapter as its backing list; it is only cleared and refilled, never reassigned,
     * so the adapter keeps seeing it.
     */
    private List<Contact.ConfigsBean> mContacts;
    private CustomerServiceAdapter mAdapter;

    public static ContactsFrag getInstance() {
        ContactsFrag frag = new ContactsFrag();
        frag.setArguments(new Bundle());
        return frag;
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        // Must exist before initDatasAfterViews hands it to the adapter.
        mContacts = new ArrayList<>();
    }

    @Override
    public boolean onBack() {
        L.e("onBack");
        return true;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        ViewHelper.getInstance().initSwipeRefreshLayout(mSrlRefresh);
        // The BaseObserver in requestContacts receives this same layout, so the spinner and the
        // request are tied together.
        ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        mTvTitle.setText("客服列表");
        mAdapter = new CustomerServiceAdapter(R.layout.item_customer_serivce, mContacts);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.setAdapter(mAdapter);
        // Initial load; later loads come from the refresh listener.
        requestContacts();
    }

    private void requestContacts() {
        // The result reaches onHandleResponse with a status code; the list is only touched on a
        // success code.
        RetrofitFactory.getServiceFormal(AppService.class).getCustomerContacts().compose(RxSchedulers.<Contact>compose(this))
                .subscribe(new BaseObserver<Contact>(mSrlRefresh) {
                    @Override
                    public void onHandleResponse(int code, Contact response) {
                        if (StatusUtils.isSuccess(code)) {
                            mContacts.clear();
                            List<Contact.ConfigsBean> configs = response.getConfigs();
                            // Clearing first keeps a refresh from duplicating rows, and the cap
                            // keeps at most three: 5 configs give subList(0, 3), 2 give subList(0,
                            // 2), and 0 give an empty list.
                            mContacts.addAll(configs.subList(0, Math.min(3, configs.size())));
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener());
        // Relies on mAdapter already having been built in initDatasAfterViews.
        mAdapter.setOnItemChildClickListener(new MyOnItemChildClickListener());
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain tv_title, rv_list and srl_refresh, because the view binding
        // requires all three.
        return R.layout.common_layout_with_top;
    }

    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            requestContacts();
        }
    }

    private class MyOnItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            // position indexes mContacts directly, which lines up because the adapter displays
            // that same list.
            switch (view.getId()) {
                case R.id.tv_call:
                    // Dialing needs CALL_PHONE, so the permission is requested first and the
                    // number is used inside the result callback.
                    PermissionsOperator.Create(mActivity)
                            .need(Manifest.permission.CALL_PHONE)
                            .request(new PermissionResult() {
                                @Override
                                public void lack(String... lackedPermissions) {
                                    //无权限
                                    if (O.iNE(lackedPermissions)) {
                                        // When this check on the lacked permissions passes, a tip
                                        // is shown and the dial step below is skipped.
                                        PermissionHelper.TipNeed(mActivity, lackedPermissions);
                                        return;
                                    }
                                    // ACTION_DIAL opens the dialer with the number filled in; it
                                    // does not place the call.
                                    startActivity(new Intent(Intent.ACTION_DIAL,
                                            Uri.parse("tel:" + mContacts.get(position).getMobile())));
                                }
                            });
                    break;
                case R.id.tv_copy:
                    // Copies the contact's WeChat id and shows the given text as confirmation.
                    SystemUtils.copyMsgInfoClipboard(mActivity, mContacts.get(position).getWechat(), "已复制到黏贴板");
                    break;
            }
        }

    }
}
