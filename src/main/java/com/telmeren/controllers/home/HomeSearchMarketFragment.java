/*
 * Shows one market's search results: a two-column grid of products matching the current keyword.
 * When those results run out, it falls back to recommendations for the same keyword. load sends
 * Market search requests, and whenProducts receives the results from this market's search event,
 * passes them to finish and records in endPage where normal results ended. For the fragment's
 * lifetime it also listens to SearchHistory's CheckSearch event through the receiver from
 * getWhenKeyword.
 */
package com.telmeren.controllers.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.rv_adapter.EventAdapter;
import com.telmeren.base.rv_adapter.EventMultiAdapter;
import com.telmeren.base.rv_adapter.MultiItemOption;
import com.telmeren.controllers.ProductSortAndConditionListFragment;
import com.telmeren.model.Market;
import com.telmeren.model.SearchHistory;
import com.telmeren.utils.L;
import com.telmeren.utils.O;
import com.telmeren.utils.operator.ViewOperator;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchMarketFragment extends ProductSortAndConditionListFragment<EventAdapter> {
    private static final int PageSize = 20;
    private View scrollTop;
    private ViewOperator emptyHelper;
    private boolean recommendTip = false;
    private int marketIndex;

    /**
     * 0 while normal result pages are still loading; otherwise it holds finish's result, or -1
     * after an empty result.
     */
    private int endPage = 0;

    private EventAdapter eventAdapter = new EventMultiAdapter(gridOptions);

    /**
     * Unlike the home page, no hook is passed; only the market index goes into the arguments.
     */
    public static HomeSearchMarketFragment By(int index) {
        HomeSearchMarketFragment fragment = new HomeSearchMarketFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("MarketIndex", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        marketIndex = getInt("MarketIndex");
        Market.On(Market.GetSearchEventByIndex(marketIndex), whenProducts);
        SearchHistory.On("CheckSearch", getWhenKeyword());
    }

    @Override
    public void onDestroy() {
        // getWhenKeyword is called again here, so this pairing relies on it returning the same
        // receiver as in onAttach.
        SearchHistory.Off("CheckSearch", getWhenKeyword());
        Market.Off(Market.GetSearchEventByIndex(marketIndex), whenProducts);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_home_market;
    }

    @Override
    protected EventAdapter setNormalAdapter() {
        return eventAdapter;
    }

    @Override
    protected RecyclerView setRecyclerView() {
        return (RecyclerView) getContentView().findViewById(R.id.rv_list);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(mActivity, 2);
    }

    @Override
    protected SwipeRefreshLayout setSwipeRefreshLayout() {
        return null;
    }

    @Override
    protected View getScrollTop() {
        return scrollTop;
    }

    @Override
    protected void initViews() {
        scrollTop = getContentView().findViewById(R.id.fl_to_top);
    }

    @Override
    protected ViewOperator setEmptyHeader() {
        if (null != emptyHelper) {
            return emptyHelper;
        }
        emptyHelper = ViewOperator.Create(R.layout.emtry_data3)
                .setText(R.id.tv_reset, "重置筛选条件")
                .setOnClickListener(R.id.tv_reset, resetPicker);
        return emptyHelper;
    }

    @Override
    protected void load(int page) {
        L.e("\npage=", page, "\nendPage=", endPage);
        if (page == 1) recommendTip = false;
        // Example: if results ended with endPage 2, page 3 asks for recommendation page 1. With
        // endPage -1, the recommendation page equals page.
        if (endPage != 0 && page > endPage) {
            int rPage = endPage == -1 ? page - 1 : page;
            Market.GetSearchRecommends(marketIndex, rPage - endPage, getKeyword());
        } else {
            endPage = 0;
            // setEmptyHeader must have created emptyHelper before the first normal load.
            // setGone(false) reverses the setGone(true) applied after an earlier empty result.
            emptyHelper.setGone(false);
            Market.GetSearchProductsByIndex(marketIndex, page, getKeyword(), getSortBy(), getOrder(), getSelectedOptions());
        }
    }

    @Override
    protected void beforeStatusRefresh() {
        endPage = 0;
    }

    private final EventReceiver whenProducts = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            List datas = options.list();
            L.e("\nviewKind=", options.get("ViewKind"), "\nendPage=", endPage, "\nsize=", datas.size());
            // The tip row goes in front of the first non-empty recommendation batch only;
            // recommendTip is cleared when page 1 loads.
            if ("Recommend" == options.get("ViewKind") && !recommendTip && datas.size() > 0) {
                datas.add(0, MultiItemOption.Create(2));
                recommendTip = true;
            }
            // A normal page shorter than PageSize (20) ends the search results.
            if ("Normal" == options.get("ViewKind") && datas.size() < PageSize) {
                endPage = finish(datas);
                L.e(endPage);
                if (endPage == 0) {
                    L.e(getSelectedOptions());
                    // The button in the empty state depends on the selected options. When O.iE
                    // holds for them, the button gets onKeyDownBack; otherwise it resets the
                    // filter picker.
                    if (O.iE(getSelectedOptions())) {
                        emptyHelper.setText(R.id.tv_reset, "返回玉都市场").setOnClickListener(R.id.tv_reset, onKeyDownBack);
                    } else {
                        emptyHelper.setText(R.id.tv_reset, "重置筛选条件").setOnClickListener(R.id.tv_reset, resetPicker);
                    }
                    // The empty helper is then given setGone(true) and load-more is closed.
                    // endPage is set to -1, so the load requested at once fetches recommendations.
                    emptyHelper.setGone(true);
                    eventAdapter.loadMoreEnd();
                    endPage = -1;
                    onLoadMoreRequested();
                } else if (datas.size() == 0) {
                    onLoadMoreRequested();
                }
            } else {
                finish(datas);
            }
        }
    };

    private static final List<MapOption> gridOptions = new ArrayList<>();

    static {
        // Key 1 is a product cell; key 2 is the recommendation tip, with col_num 2 against the
        // grid's 2 spans.
        gridOptions.add(new MapOption().set("key", 1).set("layout_id", R.layout.item_market_product).set("col_num", 1));
        gridOptions.add(new MapOption().set("key", 2).set("layout_id", R.layout.tip_market_recomend).set("col_num", 2));
    }
}
