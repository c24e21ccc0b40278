/*
 * Lists, page by page with pull to refresh, the update records of one transshipment whose id comes
 * from the "aid" argument. OneListFragment drives paging and calls load with a page number, which
 * asks Transshipment.ListUpdateRecord for that page of the record's history. Rows come back on
 * EVENT_LIST_TRANSSHIPMENT_UPDATE_RECORD to the base class receiver from getWhenList, which is
 * registered in onAttach and removed in onDestroy.
 */
package com.telmeren.controllers.user_center.business_manager.tiaohuoguanli;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.telmeren.base.controllers.OneListFragment;
import com.telmeren.base.rv_adapter.EventAdapter;
import com.telmeren.model.Transshipment;
import com.telmeren.views.common.FragmentHeader;
import com.calvono.qihuo.R;

public class TransshipmentUpdateRecordListFragment extends OneListFragment<EventAdapter> {
    private int aid = -1;

    public static TransshipmentUpdateRecordListFragment Create(int aid) {
        TransshipmentUpdateRecordListFragment fragment = new TransshipmentUpdateRecordListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("aid", aid);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_transshipment_update_record_list;
    }

    @Override
    protected void initViews() {
        this.helper.<FragmentHeader>getView(R.id.fragment_header).title("修改记录");
    }

    @Override
    protected EventAdapter setNormalAdapter() {
        // A new adapter is built on each call, unlike the amendment list, which caches its
        // adapter.
        return EventAdapter.Create(R.layout.item_transshipment_update_record);
    }

    @Override
    protected RecyclerView setRecyclerView() {
        return this.helper.getView(R.id.rv_list);
    }

    @Override
    protected SwipeRefreshLayout setSwipeRefreshLayout() {
        return this.helper.getView(R.id.srl_refresh);
    }

    @Override
    protected void load(int page_num) {
        // The page number comes from OneListFragment, and aid stays -1 if no argument was set.
        Transshipment.ListUpdateRecord(this.aid, page_num);
    }

    /**
     * 获取数据的接口回调
     */
    @Override
    public void onAttach(Context _context) {
        super.onAttach(_context);

        // Reading the id in onAttach sets it before any page is loaded.
        this.aid = getInt("aid", -1);

        Transshipment.On("EVENT_LIST_TRANSSHIPMENT_UPDATE_RECORD", getWhenList());
    }

    /**
     * 关闭接口回调
     */
    @Override
    public void onDestroy() {
        Transshipment.Off("EVENT_LIST_TRANSSHIPMENT_UPDATE_RECORD", getWhenList());

        super.onDestroy();
    }
}
