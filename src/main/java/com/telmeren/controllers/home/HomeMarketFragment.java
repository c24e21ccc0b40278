/*
 * Shows one market's products in a two-column grid. Once that market's own product list runs out,
 * it goes on loading recommended products for the same market and category. Data arrives
 * asynchronously: load issues a Market request, and whenProducts receives the result and passes it
 * to finish. whenProducts is subscribed to this market's event from onAttach to onDestroy. The
 * endPage field records where the normal list ended, and load uses it to choose between normal and
 * recommendation requests.
 */
package com.telmeren.controllers.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telmeren.base.closure.Hook;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.rv_adapter.EventAdapter;
import com.telmeren.base.rv_adapter.EventMultiAdapter;
import com.telmeren.base.rv_adapter.MultiItemOption;
import com.telmeren.controllers.ProductSortAndConditionListFragment;
import com.telmeren.model.Market;
import com.telmeren.utils.L;
import com.telmeren.utils.operator.ViewOperator;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

public class HomeMarketFragment extends ProductSortAndConditionListFragment<EventAdapter> {
    /**
     * A normal page shorter than this is treated as the last one.
     */
    private static final int PageSize = 20;
    private View scrollTop;
    private ViewOperator emptyHelper;
    /**
     * Set once the tip row has been put ahead of the recommendations; cleared when page 1 loads.
     */
    private boolean recommendTip = false;
    private int marketIndex;

    private EventAdapter eventAdapter = new EventMultiAdapter(gridOptions);

    /**
     * The index goes into the fragment arguments, while the hook is assigned straight to the
     * field.
     */
    public static HomeMarketFragment By(int index, Hook<Boolean> hookPopupDelay) {
        HomeMarketFragment fragment = new HomeMarketFragment();
        fragment.hookPopupDelay = hookPopupDelay;
        Bundle bundle = new Bundle();
        bundle.putInt("MarketIndex", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        marketIndex = getInt("MarketIndex");
        // Subscribes to the event for this market's index; onDestroy must call Off with the same
        // index.
        Market.On(Market.GetEventByIndex(marketIndex), whenProducts);
    }

    @Override
    public void onDestroy() {
        Market.Off(Market.GetEventByIndex(marketIndex), whenProducts);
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
        // The helper is built once and cached, so later calls work on the same view.
        emptyHelper = ViewOperator.Create(R.layout.emtry_data3)
                .setText(R.id.tv_reset, "重置筛选条件")
                .setOnClickListener(R.id.tv_reset, resetPicker);
        return emptyHelper;
    }

    /**
     * 0 while normal pages are still loading. Otherwise it holds the value finish returned when
     * the normal list ended, or -1 when finish returned 0.
     */
    private int endPage = 0;

    @Override
    protected void load(int page) {
        L.w("\npage=", page, "\nendPage=", endPage);
        if (page == 1) recommendTip = false;
        // Example: if the normal list ended with endPage 3, page 4 requests recommendation page
        // 4-3=1. With endPage -1, rPage is page-1, so the recommendation page equals page.
        if (endPage != 0 && page > endPage) {
            int rPage = endPage == -1 ? page - 1 : page;
            Market.GetRecommendProductsByIndex(marketIndex, rPage - endPage, getSelectedOptions().num("category_id"));
        } else {
            endPage = 0;
            Market.GetProductsByIndex(marketIndex, page, getSortBy(), getOrder(), getSelectedOptions());
        }
    }

    @Override
    protected void beforeStatusRefresh() {
        // A refresh starts again from the normal list.
        endPage = 0;
    }

    private final EventReceiver whenProducts = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            List datas = options.list();
            // The tip row (item key 2) goes in front of the first non-empty recommendation batch
            // only.
            if ("Recommend" == options.get("ViewKind") && !recommendTip && datas.size() > 0) {
                datas.add(0, MultiItemOption.Create(2));
                recommendTip = true;
            }
            // A short normal page ends the normal list, and the result of finish becomes endPage.
            if ("Normal" == options.get("ViewKind") && datas.size() < PageSize) {
                endPage = finish(datas);
                L.e(endPage);
                // When finish gives 0, the empty helper gets setGone(true) and load-more is
                // closed. endPage is then set to -1, so the load requested at once fetches
                // recommendations.
                if (endPage == 0) {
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
        // Item key 1 is a product cell and key 2 is the recommendation tip, which has col_num 2
        // against the grid's 2 spans.
        gridOptions.add(new MapOption().set("key", 1).set("layout_id", R.layout.item_market_product).set("col_num", 1));
        gridOptions.add(new MapOption().set("key", 2).set("layout_id", R.layout.tip_market_recomend).set("col_num", 2));
    }
}
