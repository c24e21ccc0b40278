/*
 * Shows the search results screen: a scrollable tab strip and pager with one
 * HomeSearchMarketFragment per market, inside a SmartRefreshLayout. A pull refreshes only the
 * visible page. The refresh header is shown and closed in response to REFRESH_START and
 * REFRESH_FINISH events from the pages, and these subscriptions are removed in onDestroy.
 */
package com.telmeren.controllers.home;

import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.model.Market;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.other.CommonFragPagerAdapter;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchFragment extends BaseFragment {
    private XTabLayout xTabLayout;
    private SmartRefreshLayout smartRefreshLayout;

    private CustomViewPager customViewPager;
    private CommonFragPagerAdapter<HomeSearchMarketFragment> commonFragPagerStatusAdapter;
    /**
     * Kept in market index order, so the pager's current item indexes this list.
     */
    private List<HomeSearchMarketFragment> marketFragments = new ArrayList<>();

    public static HomeSearchFragment Create() {
        return new HomeSearchFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_home_search_product;
    }

    @Override
    protected void initViews() {
        this.smartRefreshLayout = (SmartRefreshLayout) getContentView().findViewById(R.id.srl);
        this.xTabLayout = (XTabLayout) getContentView().findViewById(R.id.xtab_layout);
        this.customViewPager = (CustomViewPager) getContentView().findViewById(R.id.vp_market);

        initViewPager();
        initRefresh();
    }

    private void initViewPager() {
        this.xTabLayout.setPadding(DensityUtils.dp2px(2), 0, DensityUtils.dp2px(2), 0);
        // Unlike the home tabs, this strip uses scrollable mode, so the tabs can scroll when their
        // titles are wider than the screen.
        this.xTabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < Market.GetMarketCount(); i++) {
            HomeSearchMarketFragment marketFragment = HomeSearchMarketFragment.By(i);
            marketFragment.on("REFRESH_START", whenRefreshStart);
            marketFragment.on("REFRESH_FINISH", whenRefreshEnd);
            marketFragments.add(marketFragment);
            this.xTabLayout.addTab(this.xTabLayout.newTab().setText(Market.GetMarketTitleByIndex(i)));
        }
        List<String> strings = Market.GetMarketTitles();
        commonFragPagerStatusAdapter = new CommonFragPagerAdapter<>(this, marketFragments, strings);
        this.customViewPager.setAdapter(commonFragPagerStatusAdapter);

        this.xTabLayout.setupWithViewPager(this.customViewPager);
        // A limit equal to the market count keeps all market pages alive.
        this.customViewPager.setOffscreenPageLimit(Market.GetMarketCount());
        this.customViewPager.setIfCanScroll(true);
    }

    private void initRefresh() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Only the visible market page is refreshed.
                marketFragments.get(customViewPager.getCurrentItem()).onRefresh();
            }
        });
    }

    private final EventReceiver whenRefreshStart = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            // Plays the refresh animation without calling the OnRefreshListener, so a refresh
            // started by a page does not loop back into onRefresh.
            smartRefreshLayout.autoRefreshAnimationOnly();
        }
    };

    private final EventReceiver whenRefreshEnd = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            // Closes the header, whether a pull or the event above opened it.
            smartRefreshLayout.finishRefresh();
        }
    };

    @Override
    public void onDestroy() {
        // Removes the same final receiver instances that initViewPager subscribed.
        for (HomeSearchMarketFragment fragment : marketFragments) {
            fragment.off("REFRESH_START", whenRefreshStart);
            fragment.off("REFRESH_FINISH", whenRefreshEnd);
        }
        super.onDestroy();
    }
}
