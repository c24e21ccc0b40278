/*
 * Lists transfer records page by page and links to the create and approval screens. load asks
 * Transshipment for a page, and the list event passes the returned rows to finish. A put event
 * triggers autoRefresh, so a newly saved transfer appears. Both receivers are registered in
 * onViewCreated and removed in onDestroyView, so they follow the view's lifetime rather than the
 * fragment's.
 */
package com.telmeren.controllers.user_center.business_manager.tiaohuoguanli;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telmeren.base.controllers.OneListFragment;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.rv_adapter.EventAdapter;
import com.telmeren.model.Transshipment;
import com.telmeren.utils.operator.ViewOperator;
import com.telmeren.views.common.FragmentHeader;
import com.calvono.qihuo.R;

public class DiaoHuoGuanLiFragment extends OneListFragment<EventAdapter> {
    private ViewOperator emptyHelper;

    public static DiaoHuoGuanLiFragment By(String s) {
        DiaoHuoGuanLiFragment fragment = new DiaoHuoGuanLiFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_tiaohuoguanli;
    }

    @Override
    protected void initViews() {
        ((FragmentHeader) helper.getView(R.id.fragment_header))
                .title("调货管理")
                .right("审批", examine);

        // The add button opens a blank create form in the home container.
        helper.setImageResource(R.id.iv_delivery_release, R.drawable.btn_list_bottom_xinzeng)
                .setOnClickListener(R.id.iv_delivery_release, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentStackManager.getInstance(getActivity()).startFragment(R.id.act_home, PutTransshipmentFragment.Create());
                    }
                });
    }

    /**
     * The header action opens the amendment approval list in the home container.
     */
    private final View.OnClickListener examine = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentStackManager.getInstance(getActivity()).startFragment(R.id.act_home, TransshipmentAmendmentManagerFragment.Create());
        }
    };

    @Override
    protected EventAdapter setNormalAdapter() {
        return EventAdapter.Create(R.layout.item_tiaohuoguanli);
    }

    @Override
    protected RecyclerView setRecyclerView() {
        return (RecyclerView) helper.getView(R.id.rv_list);
    }

    @Override
    protected SwipeRefreshLayout setSwipeRefreshLayout() {
        return (SwipeRefreshLayout) helper.getView(R.id.srl_refresh);
    }

    /**
     * Only sends the request; the rows arrive later through whenTransshipmentList, whose finish
     * call completes the page.
     */
    @Override
    protected void load(int page) {
        Transshipment.List(page);
    }

    @Override
    protected ViewOperator setEmptyHeader() {
        // Caches the empty header, so repeated calls return the same ViewOperator instead of
        // creating a new one.
        if (emptyHelper != null) return emptyHelper;
        emptyHelper = ViewOperator.Create(R.layout.empty_header_tiaohuo);
        return emptyHelper;
    }

    private final EventReceiver whenTransshipmentList
            = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            finish(options.list());
        }
    };

    /**
     * Refreshes the list after a transfer save event.
     */
    private final EventReceiver whenTransshipmentPut = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            autoRefresh();
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Transshipment.On("EVENT_LIST_TRANSSHIPMENT", whenTransshipmentList);
        Transshipment.On("EVENT_PUT_TRANSSHIPMENT", whenTransshipmentPut);
    }

    @Override
    public void onDestroyView() {
        // Removed in the reverse order of registration.
        Transshipment.Off("EVENT_PUT_TRANSSHIPMENT", whenTransshipmentPut);
        Transshipment.Off("EVENT_LIST_TRANSSHIPMENT", whenTransshipmentList);
        super.onDestroyView();
    }
}
