/*
 * Home screen combining a search entry, an image banner, a collapsing app bar and a pager with one
 * list fragment per market. initViewPager builds the pages and tabs from Market data. It runs
 * again whenever Market fires its market-list event, detaching the refresh receivers from the
 * previous fragments first. Pull-to-refresh is forwarded to the current page's fragment, and each
 * page reports refresh start and finish back so the swipe spinner follows it. The app bar offset
 * controls the sticky tab row, enables pull-to-refresh only when fully expanded, and also feeds
 * the scroll boundary decider used by the refresh layout.
 */
package com.telmeren.controllers.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.telmeren.base.closure.Callback;
import com.telmeren.base.closure.Hook;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.controllers.OneListFragment;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.model.Market;
import com.telmeren.model.OnlineConfig;
import com.telmeren.utils.A;
import com.telmeren.utils.DensityUtil;
import com.telmeren.utils.L;
import com.telmeren.views.market.CellHomeMarketTab;
import com.telmeren.weight.refresh_layout.SmartScrollBoundaryDecider;
import com.telmeren.weight.refresh_layout.SwipeRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.other.CommonFragPagerAdapter;
import com.calvono.qihuo.business.delivery.DeliveryHomeFrag;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    /**
     * Shared by the app bar (as an offset listener) and the refresh layout (as its boundary
     * decider), so both see the same scroll position.
     */
    private final SmartScrollBoundaryDecider decider;

    public static HomeFragment Create() {
        L.e("HomeFragment");
        return new HomeFragment();
    }


    {
        decider = SmartScrollBoundaryDecider.Create();
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    private Banner banner;
    private ColorLinearLayout llSousuo;
    private AppBarLayout appBarLayout;
    private XTabLayout xTabLayout;
    private CellHomeMarketTab cellHomeMarketTab;
    private CustomViewPager customViewPager;

    /**
     * Kept in market index order, so position i matches tab i, pager page i and market i.
     */
    private final List<OneListFragment> marketFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.f_home;
    }

    /**
     * All views are looked up before the init steps because initViewPager and initRefresh use
     * several of them together.
     */
    @Override
    protected void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.srl);
        banner = (Banner) getContentView().findViewById(R.id.banner);
        llSousuo = (ColorLinearLayout) getContentView().findViewById(R.id.ll_zhangkai);
        appBarLayout = (AppBarLayout) getContentView().findViewById(R.id.appbar);
        xTabLayout = (XTabLayout) getContentView().findViewById(R.id.xtab_layout);
        cellHomeMarketTab = (CellHomeMarketTab) getContentView().findViewById(R.id.cell_home_market_tab);
        customViewPager = (CustomViewPager) getContentView().findViewById(R.id.vp_market);
        initSearch();
        initAppBar();
        initBanner();
        initViewPager();
        initRefresh();
    }


    private void initSearch() {
        llSousuo.setOnClickListener(onSearch);
    }

    private View.OnClickListener onSearch = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the search screen in the act_home container on the fragment stack.
            FragmentStackManager.getInstance(getContext()).startFragment(R.id.act_home, HomeSearchFragment.Create());
        }
    };

    private void initAppBar() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset is 0 when fully expanded and negative as the bar collapses; it is stored
                // for isAppBarExpanded.
                appBarOffset = verticalOffset;
                xTabLayout.setVisibility(verticalOffset >= 0 ? View.GONE : View.VISIBLE);
                // Tab row opacity grows with collapse; for example, offset -150 with a total
                // scroll range of 300 gives alpha 0.5, and full collapse gives 1.
                xTabLayout.setAlpha((-verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange());
                // Pull-to-refresh only works when the bar is fully expanded, so a swipe down while
                // collapsed scrolls instead.
                swipeRefreshLayout.setEnabled(verticalOffset >= 0);
            }
        });
        appBarLayout.addOnOffsetChangedListener(decider);
    }

    private void initBanner() {
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.isAutoPlay(true);
        banner.setDelayTime(4000);
        banner.setIndicatorGravity(6);
        // Banner images come from OnlineConfig; a click looks up the URL at the same index.
        banner.setImages(OnlineConfig.getBannerImgs());
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Only this one URL is handled and opens the delivery screen; any other URL does
                // nothing.
                if (OnlineConfig.getBannerUrlByIndex(position).equals("dorrefen://requirements")) {
                    FragmentStackManager.getInstance(getActivity()).startFragment(R.id.act_home, DeliveryHomeFrag.getInstance(2, "我的找货"));
                }
            }
        });
    }

    private CommonFragPagerAdapter<OneListFragment> commonFragPagerStatusAdapter;

    private void initViewPager() {
        xTabLayout.setPadding(DensityUtils.dp2px(2), 0, DensityUtils.dp2px(2), 0);
        xTabLayout.setTabMode(0);
        xTabLayout.setSelectedTabIndicatorHeight(DensityUtil.dp2px(2));
        xTabLayout.setSelectedTabIndicatorColor(A.getColor(com.dorrefen.common.R.color.main_color_2));
        // Before rebuilding, old fragments are unsubscribed so they can no longer drive the
        // spinner. The spinner is switched off because those fragments can no longer report a
        // finished refresh.
        for (BaseFragment fragment : marketFragments) {
            fragment.off("REFRESH_START", whenRefreshStart);
            fragment.off("REFRESH_FINISH", whenRefreshEnd);
        }
        marketFragments.clear();
        xTabLayout.removeAllTabs();
        swipeRefreshLayout.setRefreshing(false);
        for (int i = 0; i < Market.GetMarketCount(); ++i) {
            // Each page gets the isAppBarExpanded hook, so it can check and collapse the app bar.
            OneListFragment fragment = HomeMarketFragment.By(i, isAppBarExpanded);
            fragment.on("REFRESH_START", whenRefreshStart);
            fragment.on("REFRESH_FINISH", whenRefreshEnd);
            marketFragments.add(fragment);
            xTabLayout.addTab(xTabLayout.newTab().setText(Market.GetMarketTitleByIndex(i)));
        }
        List<String> list = Market.GetMarketTitles();
        // The previous adapter is cleared against the pager before being replaced, so old pages
        // are released.
        if (commonFragPagerStatusAdapter != null) commonFragPagerStatusAdapter.clear(customViewPager);
        commonFragPagerStatusAdapter = new CommonFragPagerAdapter<OneListFragment>(this, marketFragments, list);
        customViewPager.setAdapter(commonFragPagerStatusAdapter);
        xTabLayout.setupWithViewPager(customViewPager);
        // A limit equal to the market count keeps every page alive; with 5 markets, any page is
        // within 5 of the current one.
        customViewPager.setOffscreenPageLimit(Market.GetMarketCount());
        customViewPager.setIfCanScroll(true);
        customViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the custom market tab cell in step with swiping.
                cellHomeMarketTab.selectItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        cellHomeMarketTab.initMarketTab();
        cellHomeMarketTab.setOnMarketSelect(new Callback<Integer>() {
            @Override
            public void call(Integer integer) {
                // Picking a market jumps straight to its page without animation, then collapses
                // the app bar with animation.
                customViewPager.setCurrentItem(integer, false);
                appBarLayout.setExpanded(false, true);
            }
        });
    }

    private int appBarOffset;


    private final EventReceiver whenRefreshStart = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption option) {
            // When a page starts loading, the bar is expanded at once so the spinner at the top is
            // visible.
            appBarLayout.setExpanded(true, false);
            swipeRefreshLayout.setRefreshing(true);
        }
    };

    private final EventReceiver whenRefreshEnd = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption option) {
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    private void initRefresh() {
        swipeRefreshLayout.setScrollBoundaryDecider(decider);
        // Refreshes only the fragment at the pager's current index, relying on marketFragments
        // matching pager positions.
        swipeRefreshLayout.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                (marketFragments.get(customViewPager.getCurrentItem())).onRefresh();
            }
        });
    }


    /**
     * Each call collapses the app bar with animation, then returns true when the last recorded
     * offset was 0 or more, meaning fully expanded.
     */
    private Hook<Boolean> isAppBarExpanded = new Hook<Boolean>() {
        @Override
        public Boolean call() {
            appBarLayout.setExpanded(false, true);
            return appBarOffset >= 0;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed in onCreate and removed in onDestroy, so the pager is rebuilt whenever the
        // market list changes during the fragment's life.
        Market.On("EVENT_MARKET_LIST", whenMarketLists);
    }


    private final EventReceiver whenMarketLists = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption option) {
            initViewPager();
        }
    };


    @Override
    public void onDestroy() {
        // Same cleanup as at the start of initViewPager, so the last set of page fragments no
        // longer holds these receivers.
        for (BaseFragment fragment : marketFragments) {
            fragment.off("REFRESH_START", whenRefreshStart);
            fragment.off("REFRESH_FINISH", whenRefreshEnd);
        }
        Market.Off("EVENT_MARKET_LIST", whenMarketLists);
        super.onDestroy();
    }


    /**
     * Banner image paths are cast to String, so any other object type in the image list throws
     * ClassCastException.
     */
    private static class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            ImageLoaderHelper.getInstance().load(context, (String) path, imageView);
        }
    }

}
