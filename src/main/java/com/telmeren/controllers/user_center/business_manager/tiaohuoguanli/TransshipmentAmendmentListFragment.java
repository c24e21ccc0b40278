/*
 * Shows a paged, pull-to-refresh list of amendment requests, either the pending ones or the
 * examined ones, chosen by the "hasExamined" argument. That flag picks the row layout when the
 * adapter is first built, is passed to TransshipmentAmendment.List for each page, and names the
 * list event that results arrive on through the base class receiver. An EVENT_EXAMINE result from
 * an agree or reject triggers autoRefresh, so both tabs reload after a decision.
 */
package com.telmeren.controllers.user_center.business_manager.tiaohuoguanli;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.telmeren.base.controllers.OneListFragment;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.rv_adapter.EventAdapter;
import com.telmeren.model.TransshipmentAmendment;
import com.telmeren.views.user_center.transshipment_manager.ItemTransshipmentHasExamine;
import com.telmeren.views.user_center.transshipment_manager.ItemTransshipmentNotExamine;
import com.calvono.qihuo.R;

public class TransshipmentAmendmentListFragment extends OneListFragment<EventAdapter> {
    private EventAdapter adapter;
    /**
     * Set from the arguments in onAttach, the flag is read by setNormalAdapter and load and also
     * decides which list event name is registered and removed.
     */
    private boolean hasExamined = false;

    private final EventReceiver whenExamine = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            // Every examine event reloads the list, whichever amendment it concerns.
            autoRefresh();
        }
    };

    public static TransshipmentAmendmentListFragment Create(boolean hasExamined) {
        TransshipmentAmendmentListFragment fragment = new TransshipmentAmendmentListFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("hasExamined", hasExamined);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.weight_swiperefreshlayout;
    }

    @Override
    protected EventAdapter setNormalAdapter() {
        // The adapter is cached, so later calls return the same instance, and its row layout stays
        // fixed by the flag as it was at first creation.
        if (this.adapter == null) {
            this.adapter = new EventAdapter(
                    this.hasExamined ? ItemTransshipmentHasExamine.LayoutId : ItemTransshipmentNotExamine.LayoutId
            );
        }

        return this.adapter;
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
        TransshipmentAmendment.List(this.hasExamined, page_num);
    }

    /**
     * 获取数据的接口回调
     */
    @Override
    public void onAttach(Context _context) {
        super.onAttach(_context);

        // This line must run before the On call below, because GetListEvent uses the flag to pick
        // the event name.
        this.hasExamined = getBoolean("hasExamined", false);

        TransshipmentAmendment.On(TransshipmentAmendment.GetListEvent(hasExamined), getWhenList());
        TransshipmentAmendment.On("EVENT_EXAMINE", whenExamine);
    }

    /**
     * 关闭接口回调
     */
    @Override
    public void onDestroy() {
        TransshipmentAmendment.Off("EVENT_EXAMINE", whenExamine);
        // GetListEvent is called again with the same flag, so the receiver is removed from the
        // same event it was added to.
        TransshipmentAmendment.Off(TransshipmentAmendment.GetListEvent(hasExamined), getWhenList());

        super.onDestroy();
    }
}
