/*
 * Drives one RecyclerView with one adapter through pull-to-refresh and load-more paging, with a
 * status field that lets only one request run at a time. onRefresh, autoRefresh or
 * onLoadMoreRequested set the status and call the subclass's load with a page number. The subclass
 * hands the result to finish, directly or through the whenList receiver. finish updates the
 * adapter and page, then stopAutoRefresh returns the status to show. A network-unconnected HTTP
 * event, registered while the view exists, also ends the pending request.
 */
package com.telmeren.base.controllers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.base.rv_adapter.EventAdapter;
import com.telmeren.utils.DensityUtil;
import com.telmeren.utils.L;
import com.telmeren.utils.O;
import com.telmeren.utils.TimeUtil;
import com.telmeren.utils.operator.ViewOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用于
 * 只有一个列表, 一个适配器（有或无头部）的 Fragment, 不适用于其他情况
 */
public abstract class OneListFragment<Adaper extends EventAdapter> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public static final String REFRESH_START = "REFRESH_START";
    // 当不带刷新控件的下拉刷新停止时触发
    public static final String REFRESH_FINISH = "REFRESH_FINISH";
    public static final String REFRESH_FAIL = "REFRESH_FAIL";

    /**
     * Show means idle: onRefresh and onLoadMoreRequested return early in any other status, so a
     * second request cannot start while one is pending.
     */
    private static final int STATUS_SHOW = 0;
    private static final int STATUS_REFRESH = 1;    // 下拉刷新
    private static final int STATUS_MORE = 2;

    /**
     * The scroll-to-top view appears once the list has scrolled more than one screen height.
     */
    private static final int TipTopLimitHight = DensityUtil.SCREEN_HEIGHT_PX;
    // 刷新控件
    private SwipeRefreshLayout srlRefresh;
    // 列表 Fragment 标准列表, 默认 LinearLayoutManager
    private RecyclerView rvList;
    // List 最外埋的适配器
    private Adaper adapter;

    /**
     * Last page applied; load-more asks for page + 1. Example: a refresh with data sets 1,
     * load-more requests 2, page 2 with data makes it 2, and the next request is 3.
     */
    private int page = 1;
    private int status = STATUS_SHOW;
    private List<MapOption> editItems = new ArrayList<>();
    private long refreshMillion = 0;
    /**
     * Running sum of vertical scroll deltas, used as the offset from the top.
     */
    private int scrollY = 0;

    protected Adaper getNormalAdapter() {
        return adapter;
    }

    protected abstract Adaper setNormalAdapter();

    @Nullable
    protected ViewOperator setEmptyHeader() {
        return null;
    }

    private ViewOperator emptyHelper;
    /**
     * True when setSwipeRefreshLayout returned null; refresh then runs without a spinner and
     * signals start and finish through emitted events.
     */
    private boolean noExitRefresh;

    public RecyclerView getRvList() {
        return rvList;
    }

    public SwipeRefreshLayout getSrlRefresh() {
        return srlRefresh;
    }

    public boolean isEditMode() {
        return O.iNE(editItems);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * Applies a loaded page according to the current status and returns the resulting page
     * counter; in show status the rows are left alone and only stopAutoRefresh runs.
     */
    protected int finish(List<MapOption> list) {
        L.e("数据读好了", "\n status=", status, "\n", list);
        if (status == STATUS_MORE) {
            // On the O.iE branch paging ends with loadMoreEnd and page is kept; otherwise rows are
            // appended and page advances.
            if (O.iE(list)) {
                // 加载完成
                adapter.loadMoreEnd();
            }
            else {
                page++;
                adapter.addData(list);
                adapter.loadMoreComplete();
            }
            whenMoreFinish();
        }
        else if (status == STATUS_REFRESH) {
            if (O.iE(list)) {
                // Page 0 makes the next load-more ask for page 1. The parent check keeps the empty
                // header from being added twice.
                page = 0;
                if (emptyHelper != null && emptyHelper.getItemView().getParent() == null) {
                    adapter.addHeaderView(emptyHelper.getItemView());
                }
            }
            else {
                // Detaches an empty header left from an earlier refresh; the parent check skips
                // this when it was never attached.
                if (emptyHelper != null && emptyHelper.getItemView().getParent() != null) {
                    adapter.removeHeaderView(emptyHelper.getItemView());
                }
                page = 1;
            }
            // Replaces all rows, discarding pages appended by earlier load-more calls.
            adapter.setNewData(list);
            whenRefreshFinish();
        }
        // Runs in every status, so the status is reset even when nothing was applied.
        stopAutoRefresh();
        return page;
    }

    protected void whenRefreshFinish() {
    }

    protected void whenMoreFinish() {
    }

    @Override
    public void onRefresh() {
        if (status != STATUS_SHOW) return;
        beforeStatusRefresh();

        load(1);
        status = STATUS_REFRESH;
    }

    @Override
    public void onLoadMoreRequested() {
        if (status != STATUS_SHOW) return;

        load(page + 1);
        status = STATUS_MORE;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // 刷新控件
        srlRefresh = this.setSwipeRefreshLayout();
        if(srlRefresh == null){
            noExitRefresh = true;
        }else{
            srlRefresh.setOnRefreshListener(this);
        }
        {
            // 列表 Fragment
            rvList = O.cNN(this.setRecyclerView());
            // 布局
            rvList.setLayoutManager(createLayoutManager());
            // 适配器
            rvList.setAdapter(adapter = O.cNN(this.setNormalAdapter()));
            rvList.addOnScrollListener(recyclerScrollListener);
            if (getScrollTop() != null) {
                getScrollTop().setOnClickListener(scrollTopListener);
            }
            adapter.setOnLoadMoreListener(this, rvList);
            emptyHelper = this.setEmptyHeader();
        }
        autoRefresh();
        // Registers the same load-more listener again 300 ms after autoRefresh has started.
        TimeUtil.setTimeout(new Runnable() {
            @Override
            public void run() {
                adapter.setOnLoadMoreListener(OneListFragment.this, rvList);
            }
        }, 300);
    }

    protected void beforeStatusRefresh() {
    }

    protected abstract void load(int page);

    /**
     * Unlike onRefresh, this does not check the status. Without a refresh layout it emits
     * REFRESH_START and loads at once; otherwise the spinner and load run through the layout's
     * post queue.
     */
    public void autoRefresh() {
        if (noExitRefresh) {
            beforeStatusRefresh();
            refreshMillion = System.currentTimeMillis();
            emit(REFRESH_START);
            load(1);
            status = STATUS_REFRESH;
        }
        else {
            srlRefresh.post(new Runnable() {
                @Override
                public void run() {
                    srlRefresh.setRefreshing(true);
                    beforeStatusRefresh();
                    load(1);
                    status = STATUS_REFRESH;
                }
            });
        }
        rvList.smoothScrollToPosition(0);
    }

    /**
     * The status returns to show at once, while hiding the spinner or emitting REFRESH_FINISH
     * happens 300 ms later.
     */
    public void stopAutoRefresh() {
        TimeUtil.setTimeout(new Runnable() {
            @Override
            public void run() {
                if (!noExitRefresh) {
                    srlRefresh.setRefreshing(false);
                } else {
                    emit(OneListFragment.this.REFRESH_FINISH);
                }
            }
        }, 300);
        status = STATUS_SHOW;
    }

    private void resetScrollTop(int scrolly) {
        if (getScrollTop() == null) return;
        // Example: on a 1920 px screen, scrollY 2000 shows the view and 1500 hides it.
        getScrollTop().setVisibility(scrolly > TipTopLimitHight ? View.VISIBLE : View.GONE);
    }

    private final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrollY += dy;

            resetScrollTop(scrollY);
        }
    };

    /**
     * Subclasses may return a scroll-to-top view; with null, visibility and click handling are
     * skipped.
     */
    protected View getScrollTop() {
        return null;
    }

    private final View.OnClickListener scrollTopListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rvList.smoothScrollToPosition(0);
        }
    };

    protected abstract RecyclerView setRecyclerView();

    protected abstract SwipeRefreshLayout setSwipeRefreshLayout();

    /**
     * Example: with 5 rows, deleting position 1 leaves 4 and rebinds positions 1 to 3 so they
     * update; deleting the last row skips the rebind.
     */
    public void deleteDatas(final int position) {
        final List<?> data = adapter.getData();
        data.remove(position);
        adapter.notifyItemRemoved(position);
        if (position != data.size()) {
            adapter.notifyItemRangeChanged(position, data.size() - position);
        }
    }

    private final EventReceiver whenList = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption option) {
            finish(option.list());
        }
    };

    public EventReceiver getWhenList() {
        return whenList;
    }

    /**
     * Marks a pending load-more as failed and resets the status so new requests can start.
     */
    private final EventReceiver whenNetworkConnectionless = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption option) {
            L.e("EventReceiver whenNetworkConnectionless");
            if (status == STATUS_MORE) {
                adapter.loadMoreFail();
            }
            stopAutoRefresh();
        }
    };


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the Off call in onDestroyView, so the receiver is registered only while the
        // view exists.
        HTTP.On("EVENT_HTTP_UNCONNECT", whenNetworkConnectionless);
    }

    @Override
    public void onDestroyView() {
        HTTP.Off("EVENT_HTTP_UNCONNECT", whenNetworkConnectionless);
        super.onDestroyView();
    }
}
