/*
 * A panel of fixed hot-search tags and a list of past searches, shown while the search bar is in
 * input mode. The tags are inflated once into a TableView, and the history list is bound through
 * an EventAdapter filled from SearchHistory.getHistory(). While attached, the panel listens to
 * three SearchHistory events. A history change reloads the whole list, CheckEdit shows the panel,
 * and CheckSearch makes it invisible.
 */
package com.telmeren.views.market.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.rv_adapter.EventAdapter;
import com.telmeren.base.view.BaseLinearlayout;
import com.telmeren.model.SearchHistory;
import com.telmeren.utils.DensityUtil;
import com.telmeren.weight.TableView;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

public class CellSearchHotAndHistory extends BaseLinearlayout {
    private RecyclerView rvHistory;
    private TableView tableView;
    private EventAdapter adapter;

    public CellSearchHotAndHistory(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views are looked up before initHot and initHistory, which use them.
        tableView = helper.getView(R.id.tableView);
        rvHistory = helper.getView(R.id.rv_history);
        initHot();
        initHistory();
    }

    private void initHot() {
        List<String> tags = new ArrayList<>();
        tags.add("手镯");
        tags.add("观音");
        tags.add("佛公");
        tags.add("平安扣");
        tags.add("套链");
        tags.add("珠链");
        tags.add("耳坠");
        tags.add("戒指");
        List<ItemHomeSearchHot> homeSearchHotList = new ArrayList<>();
        for (String tag : tags) {
            // Inflating with this view as parent but without attaching gives each item its layout
            // params. The items are then handed to tableView instead of being added here.
            ItemHomeSearchHot itemHomeSearchHot = (ItemHomeSearchHot) LayoutInflater.from(getContext()).inflate(R.layout.item_home_search_hot, this, false);
            itemHomeSearchHot.setHot(tag);
            homeSearchHotList.add(itemHomeSearchHot);
        }
        tableView.init(4);
        tableView.setViewsWithOption(homeSearchHotList, DensityUtil.dp2px(40));
    }


    private void initHistory() {
        // The adapter is created during inflation, before onAttachedToWindow registers
        // whenHistoryChange, which calls into it.
        adapter = new EventAdapter(R.layout.item_search_history, SearchHistory.getHistory());
        rvHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        rvHistory.setAdapter(adapter);
        helper.setOnClickListener(clearHistory);
    }

    //清空历史记录
    View.OnClickListener clearHistory = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The list refreshes only through whenHistoryChange, not directly from this click.
            SearchHistory.ClearHistories();
        }
    };

    //当历史记录变化时
    private final EventReceiver whenHistoryChange = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            // Replaces the adapter's data with a fresh getHistory() result instead of updating
            // single rows.
            adapter.setNewData(SearchHistory.getHistory());
        }
    };

    //当状态转为编辑时
    private final EventReceiver whenEdit = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            setVisibility(View.VISIBLE);
        }
    };


    //当状态转为搜索页时
    private final EventReceiver whenSearch = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            // INVISIBLE keeps the panel's layout space, unlike the GONE used by
            // HomeSearchRefreshLayout.
            setVisibility(View.INVISIBLE);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        SearchHistory.Off("CheckSearch", whenSearch);
        SearchHistory.Off("CheckEdit", whenEdit);
        SearchHistory.Off("Event_HistoryChange", whenHistoryChange);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        // Each On here is matched by an Off in onDetachedFromWindow with the same event name and
        // receiver. A missing pair would leave this view receiving events after it is removed.
        SearchHistory.On("Event_HistoryChange", whenHistoryChange);
        SearchHistory.On("CheckEdit", whenEdit);
        SearchHistory.On("CheckSearch", whenSearch);
        super.onAttachedToWindow();
    }
}
