/*
 * Runs the home screen: a search entry, an auto-playing image banner, a collapsing app bar and a
 * pager with one HomeMarketFragment per market. The pager is kept in step with both XTabLayout and
 * CellHomeMarketTab. Pull-to-refresh is enabled only while the app bar is fully expanded, and a
 * pull is forwarded to the visible market page. The refresh spinner is turned on and off by
 * REFRESH_START and REFRESH_FINISH events that the pages emit. The app-bar offset is kept in
 * appBarOffset so pages can ask, through a shared Hook, whether the bar was expanded. The
 * receivers subscribed in initViewPager are removed again in onDestroy.
 */
package com.telmeren.controllers.home;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.telmeren.base.closure.Callback;
import com.telmeren.base.closure.Hook;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.model.Market;
import com.telmeren.model.OnlineConfig;
import com.telmeren.utils.L;
import com.telmeren.views.market.CellHomeMarketTab;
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

public class HomeFragment_backup extends BaseFragment {

    private XTabLayout xTabLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AppBarLayout appBarLayout;
    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded, negative as it
     * collapses. isAppBarExpanded reads it.
     */
    private int appBarOffset;
    private Banner banner;

    private ColorLinearLayout llSousuo;
    private CellHomeMarketTab cellHomeMarketTab;

    private CustomViewPager customViewPager;
    private CommonFragPagerAdapter<HomeMarketFragment> commonFragPagerStatusAdapter;
    /**
     * Holds one page per market in market index order, so a pager position indexes straight into
     * this list in initRefresh.
     */
    private List<HomeMarketFragment> marketFragments = new ArrayList<>();


    public static HomeFragment_backup Create() {
        L.e("HomeFragment");
        return new HomeFragment_backup();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_home_;
    }

    @Override
    protected void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.srl);
        banner = (Banner) getContentView().findViewById(R.id.banner);
        llSousuo = (ColorLinearLayout) getContentView().findViewById(R.id.ll_zhangkai);
        appBarLayout = (AppBarLayout) getContentView().findViewById(R.id.appbar);
        xTabLayout = (XTabLayout) getContentView().findViewById(R.id.xtab_layout);
        cellHomeMarketTab = (CellHomeMarketTab) getContentView().findViewById(R.id.cell_home_market_tab);
        customViewPager = (CustomViewPager) getContentView().findViewById(R.id.vp_market);

        // Each init step below uses the view fields set above, so all lookups must come first.
        initSearch();
        initAppBar();
        initBanner();
        initViewPager();
        initRefresh();
    }

    private View.OnClickListener onSearch = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentStackManager.getInstance(HomeFragment_backup.this.getContext())
                    .startFragment(R.id.act_home, HomeSearchFragment.Create());
        }
    };

    private void initSearch() {
        llSousuo.setOnClickListener(onSearch);
    }

    private void initAppBar() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                appBarOffset = verticalOffset;
                // The tabs are hidden at offset 0 and fade in as the bar collapses. With a scroll
                // range of 300, offset -150 gives visible tabs at alpha 0.5, and -300 gives fully
                // opaque tabs.
                xTabLayout.setVisibility(verticalOffset >= 0 ? View.GONE : View.VISIBLE);
                xTabLayout.setAlpha(-verticalOffset * 1f / appBarLayout.getTotalScrollRange());
                // Pull-to-refresh is allowed only at full expansion, when the offset is 0.
                swipeRefreshLayout.setEnabled(verticalOffset >= 0);
            }
        });
    }

    private void initBanner() {
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置是否自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(4000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //设置图片集合
        banner.setImages(OnlineConfig.getBannerImgs());
        //开始轮播
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A click opens the delivery page only when the URL configured for that banner
                // position equals this fixed string; clicks on any other banner do nothing.
                if (OnlineConfig.getBannerUrlByIndex(position).equals("dorrefen://requirements")) {
                    FragmentStackManager.getInstance(getActivity())
                            .startFragment(R.id.act_home, DeliveryHomeFrag.getInstance(2, "我的找货"));
                }
            }
        });
    }

    //自定义的图片加载器
    private static class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Banner images must be supplied as strings, since the path is cast to String here.
            ImageLoaderHelper.getInstance().load(context, (String) path, imageView);
        }
    }

    /**
     * Handed to every market page. It collapses the app bar with animation and returns whether the
     * bar was fully expanded at the last reported offset. The new offset from the animated
     * collapse arrives later through the offset listener.
     */
    private Hook<Boolean> isAppBarExpanded = new Hook<Boolean>() {
        @Override
        public Boolean call() {
            appBarLayout.setExpanded(false, true);
            return appBarOffset >= 0;
        }
    };

    private void initViewPager() {
        xTabLayout.setPadding(DensityUtils.dp2px(2), 0, DensityUtils.dp2px(2), 0);
        xTabLayout.setTabMode(XTabLayout.MODE_FIXED);
        // For each market index this creates a page, subscribes this fragment to its refresh
        // events and adds a tab titled from the same index.
        for (int i = 0; i < Market.GetMarketCount(); i++) {
            HomeMarketFragment marketFragment = HomeMarketFragment.By(i, isAppBarExpanded);
            marketFragment.on("REFRESH_START", whenRefreshStart);
            marketFragment.on("REFRESH_FINISH", whenRefreshEnd);
            marketFragments.add(marketFragment);
            xTabLayout.addTab(xTabLayout.newTab().setText(Market.GetMarketTitleByIndex(i)));
        }
        List<String> strings = Market.GetMarketTitles();
        // The titles from GetMarketTitles must line up with the order of the fragment list.
        commonFragPagerStatusAdapter = new CommonFragPagerAdapter<>(this, marketFragments, strings);
        customViewPager.setAdapter(commonFragPagerStatusAdapter);

        xTabLayout.setupWithViewPager(customViewPager);
        // A limit equal to the market count keeps every page alive, so loaded lists and event
        // subscriptions survive tab switches.
        customViewPager.setOffscreenPageLimit(Market.GetMarketCount());
        customViewPager.setIfCanScroll(true);
        customViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the custom market tab strip in step when the user swipes between pages.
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
                // Works in the other direction: picking a market in the strip jumps the pager
                // there without animation and collapses the app bar.
                customViewPager.setCurrentItem(integer, false);
                appBarLayout.setExpanded(false, true);
            }
        });
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the visible market page is refreshed; the spinner is then driven by that
                // page's events.
                marketFragments.get(customViewPager.getCurrentItem()).onRefresh();
            }
        });
    }

    /**
     * Shows the spinner whenever a market page reports that a refresh has started, including
     * refreshes that no pull began.
     */
    private final EventReceiver whenRefreshStart = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            swipeRefreshLayout.setRefreshing(true);
        }
    };

    private final EventReceiver whenRefreshEnd = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            L.e("EventReceiver whenRefreshEnd");
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    @Override
    public void onDestroy() {
        // Unsubscribes the same final receiver instances that initViewPager subscribed.
        for (HomeMarketFragment fragment : marketFragments) {
            fragment.off("REFRESH_START", whenRefreshStart);
            fragment.off("REFRESH_FINISH", whenRefreshEnd);
        }
        super.onDestroy();
    }
}
