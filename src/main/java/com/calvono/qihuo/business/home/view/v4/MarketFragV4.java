/*
 * Shows a two-column product grid for one market, pages it through a 'page' entry in a shared
 * query map, and, once the main list runs short, fills a second paged grid of recommended products
 * inside the adapter's footer. Refresh calls from the host fragment, the empty view's reset button
 * and the adapter's load-more callback all reset or raise page in mQueryMap and ask
 * MarketPresenter for products. Results come back through the MarketView callback getProducts,
 * which merges them, steps page back on NETWORK_ERROR and sets loadEnd. A short first page starts
 * recommendation page 1, and each scroll to the very bottom fetches the next page while loadEnd is
 * set and isNull is not. The host must hand in its fragment and to-top button through setFrag and
 * setToTop before these paths run.
 */
package com.calvono.qihuo.business.home.view.v4;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.adapter.ProductMarketAdapter;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.home.controller.presenter.MarketPresenter;
import com.calvono.qihuo.business.home.controller.view.MarketView;
import com.calvono.qihuo.business.home.view.adapter.MarketAdapter;
import com.calvono.qihuo.business.service.product.ProductService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.product.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketFragV4 extends BaseMVPFragment<MarketView, MarketPresenter> implements MarketView {
    @BindView(R.id.rv_market)
    RecyclerView mRvMarket;
    public MarketAdapter mMarketAdapter;
    List<Product> mProducts;
    /**
     * True once the last main response held fewer than 20 items or none; onScrolled only fetches
     * further recommendation pages while it is set.
     */
    boolean loadEnd;
    private static final String WHICH_MARKET_FLAG = "WHICH_MARKET_FLAG";
    private static final String QUERY_MAP = "QUERY_MAP";
    /**
     * Overwritten from the arguments in onAttach; every presenter call passes it unchanged.
     */
    private int whichMarketFlag = 1;
    private int page = 1;//页码
    /**
     * Filter map sent with every main request. It also carries the current 'page' and seeds each
     * recommendation query, and it is never null after onAttach.
     */
    private HashMap<String, Object> mQueryMap;//查询条件
    private LinearLayout mToTop;
    /**
     * Last fully visible grid position once scrolling stops; -1 until the first idle scroll, or
     * when no item is fully visible.
     */
    public int lastPosition = -1;
    private LinearLayout load_more_loading_view;
    private FrameLayout load_more_load_end_view;
    private View footView;
    private RecyclerView rvRecommended;
    private ArrayList<Product> mRecommendProducts;
    private ProductMarketAdapter mRecommendProductAdapter;
    private FrameLayout flLoading;
    //是否到底
    private boolean isNull;
    /**
     * True while a recommendation request is in flight, so repeated bottom-scroll events don't
     * start a second one.
     */
    private boolean mRecommendLoading;
    //底部page
    private Integer mBottomPage = 0;
    /**
     * Copy of mQueryMap with 'page' replaced by mBottomPage; it is rebuilt for each recommendation
     * request, so the main map's page is left untouched.
     */
    private HashMap<String, Object> mMap;
    public boolean request;
    private SmartRefreshLayout mSrl;
    private HomeFragV4 mHomeFrag;

    public MarketFragV4() {
    }

    /**
     * Refresh layout owned by the host; getProducts ends its refresh animation after a fresh load.
     * It may stay null.
     */
    public void setSrl(SmartRefreshLayout mSrl) {
        this.mSrl = mSrl;
    }

    /**
     * Host fragment; it supplies onlyForOther, the pop-up resets and the mFlClickCantUse overlay
     * used below.
     */
    public void setFrag(HomeFragV4 mFrag) {
        this.mHomeFrag = mFrag;
    }


    /**
     * Stores only the market flag in the arguments, so onAttach finds no QUERY_MAP and starts from
     * an empty query map.
     */
    public static MarketFragV4 getInstance(int whichMarketFlag) {
        MarketFragV4 fragment = new MarketFragV4();
        Bundle args = new Bundle();
        args.putInt(WHICH_MARKET_FLAG, whichMarketFlag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restarts the main list from page 1, with map becoming mQueryMap itself, so keys removed or
     * put here change the caller's map too. map must not be null, because 'page' is put into it
     * even when onlyForOther is false.
     */
    public void queryProductsRefresh(boolean onlyForOther, HashMap<String, Object> map) {
        // Hides the recommendation block in the footer; the posted Runnable runs on the UI thread
        // after this call returns.
        mRvMarket.post(new Runnable() {
            @Override
            public void run() {
                mMarketAdapter.getFooterLayout().getChildAt(0).setVisibility(View.GONE);
            }
        });
        page = 1;//重置页码
        mQueryMap = map;
        //如果是根据条件加载，则只保留排序条件
        if (onlyForOther) {
            if (map != null) {
                // Iterating over a copy lets keys be removed from the map during the loop without
                // a ConcurrentModificationException; for example, {sort_by=price, order=asc,
                // brand=x} becomes {sort_by=price, order=asc}.
                HashMap<String, Object> mapTemp = new HashMap<>(map);
                for (Map.Entry<String, Object> entry : mapTemp.entrySet()) {
                    if (!entry.getKey().equals("sort_by") && !entry.getKey().equals("order")) {
                        mQueryMap.remove(entry.getKey());
                    }
                }
            }
            // Clears the host's flag so the filter-stripping mode applies to this one refresh
            // only.
            mHomeFrag.onlyForOther = false;
        }
        mQueryMap.put("page", page);
        mPresenter.getMarketProducts(this, false, whichMarketFlag, mQueryMap);

        // Recommendation paging and its end flag start over; getProducts restarts them at page 1
        // if the new first page is short.
        mBottomPage = 0;
        isNull = false;
    }

    //只保留排序条件重新加载
    public void queryOtherProductsRefresh(HashMap<String, Object> map) {
        mRvMarket.post(new Runnable() {
            @Override
            public void run() {
                mMarketAdapter.getFooterLayout().getChildAt(0).setVisibility(View.GONE);
            }
        });
        page = 1;//重置页码
        mQueryMap = map;
        // Same filtering as queryProductsRefresh with onlyForOther true, applied unconditionally,
        // but the host's onlyForOther flag is left untouched.
        for (Map.Entry<String, Object> entry : new HashMap<>(map).entrySet()) {
            if (!entry.getKey().equals("sort_by") && !entry.getKey().equals("order")) {
                mQueryMap.remove(entry.getKey());
            }
        }
        mQueryMap.put("page", page);
        mPresenter.getMarketProducts(this, false, whichMarketFlag, mQueryMap);

        mBottomPage = 0;
        isNull = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Needs arguments as set by getInstance; a fragment created through the bare constructor
        // alone has none.
        whichMarketFlag = getArguments().getInt(WHICH_MARKET_FLAG);
        Logger.e("whichMarketFlag:" + whichMarketFlag);
        // A map stored under QUERY_MAP becomes the starting query; without one, an empty map is
        // used so later puts always have a target.
        mQueryMap = (HashMap<String, Object>) getArguments().getSerializable(QUERY_MAP);
        if (mQueryMap == null) {
            mQueryMap = new HashMap<>();
            Logger.e("null===");
        } else {
            for (Map.Entry<String, Object> entry : mQueryMap.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                Logger.e("Key: " + key + " Value: " + value);
            }
        }
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // Empty view that getProducts installs when a main request returns nothing; its button
        // wipes every filter, sort keys included.
        mEmptyView = LayoutInflater.from(App.getContext()).inflate(R.layout.emtry_data3, null);
        TextView tv_reset = mEmptyView.findViewById(R.id.tv_reset);
        tv_reset.setText("重置筛选条件");
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the host's resetPop, then reloads page 1 with a query map holding nothing
                // but 'page'.
                mHomeFrag.resetPop();

                mQueryMap.clear();
                page = 1;
                mQueryMap.put("page", page);

                mBottomPage = 0;

                mRvMarket.post(new Runnable() {
                    @Override
                    public void run() {
                        mMarketAdapter.getFooterLayout().getChildAt(0).setVisibility(View.GONE);
                    }
                });
                mPresenter.getMarketProducts(MarketFragV4.this, false, whichMarketFlag, mQueryMap);
            }
        });
        mProducts = new ArrayList<>();
        mMarketAdapter = new MarketAdapter(R.layout.item_market_3, mProducts);

        // Keeps the footer, which holds the recommendation grid, shown together with the empty
        // view, but not the header.
        mMarketAdapter.setHeaderFooterEmpty(false, true);
        final GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        mRvMarket.setLayoutManager(layoutManager);
        mRvMarket.setAdapter(mMarketAdapter);
        // First page load; mQueryMap carries no 'page' unless the arguments supplied one.
        mPresenter.getMarketProducts(this, false, whichMarketFlag, mQueryMap);
        // Needs mMarketAdapter, which is created above, since it installs footView as that
        // adapter's footer.
        initBottomRecommendRv();
    }

    //初始化底部recommendRv
    private void initBottomRecommendRv() {
        mRecommendProducts = new ArrayList<>();
        footView = LayoutInflater.from(mActivity).inflate(R.layout.child_search_frag_recommend_bottom, null);
        mMarketAdapter.setFooterView(footView);
        // footView, the footer layout's first child, starts hidden; requestRecommendDatas shows it
        // once a recommendation page has items.
        mMarketAdapter.getFooterLayout().getChildAt(0).setVisibility(View.GONE);
        rvRecommended = footView.findViewById(R.id.rv_recommended);
        flLoading = footView.findViewById(R.id.fl_loading);
        load_more_loading_view = footView.findViewById(R.id.load_more_loading_view);
        load_more_load_end_view = footView.findViewById(R.id.load_more_load_end_view);
        mRecommendProductAdapter = new ProductMarketAdapter(R.layout.item_market_3, mRecommendProducts);
        rvRecommended.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false));
        rvRecommended.setAdapter(mRecommendProductAdapter);
        mRecommendProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes mRecommendProducts, the list the recommendation adapter was built on.
                Product product = mRecommendProducts.get(position);
                if (product != null) {
                    FragController.getInstance().goToProductDetail(mActivity, MarketFragV4.this, product.getId());
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The adapter calls the listener below as the user nears the end of mRvMarket.
        mMarketAdapter.setEnableLoadMore(true);
        mMarketAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Logger.e("onLoadMoreRequested");

                mRvMarket.post(new Runnable() {
                    @Override
                    public void run() {
                        mMarketAdapter.getFooterLayout().getChildAt(0).setVisibility(View.GONE);
                    }
                });

                // Moves ahead before the response arrives; getProducts steps back if the request
                // fails with NETWORK_ERROR.
                page = page + 1;
                // The raised page goes into the shared map, so the presenter request and any later
                // recommendation copy see it.
                mQueryMap.put("page", page);
                mPresenter.getMarketProducts(MarketFragV4.this, true, whichMarketFlag, mQueryMap);
            }
        }, mRvMarket);

        mRvMarket.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling stops: positions 0 to 3 hide the to-top button, for
                // example 3 hides it and 4 shows it; -1, meaning no item is fully visible, shows
                // it as well.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastPosition = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                        if (lastPosition < 4 && lastPosition != -1) {
                            mToTop.animate().alpha(0).scaleX(0).scaleY(0).setDuration(200);
                            mToTop.setVisibility(View.GONE);
                        } else {
                            mToTop.setVisibility(View.VISIBLE);
                            mToTop.animate().alpha(1).scaleX(1).scaleY(1).setDuration(200);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll with dy of zero or more calls the host's resetAllPop(0).
                if (dy >= 0) {
                    if (mHomeFrag != null) {
                        mHomeFrag.resetAllPop(0);
                    }
                }
                if (isSlideToBottom(recyclerView)) {
                    Logger.e("end-1");

                    //mMarket列表没有数据的时候加载loading,有的话就不显示
                    if (mProducts.size() == 0) {
                        flLoading.setVisibility(View.VISIBLE);
                    } else {
                        flLoading.setVisibility(View.GONE);
                    }

                    // isNull, set by an empty recommendation response, stops further bottom
                    // requests until a refresh clears it.
                    if (isNull) {
                        Logger.e("end-3");
                    } else {
                        Logger.e("end-4");
                        // Fetches the next recommendation page only after the main list has ended
                        // and while no recommendation request is pending; after getProducts loaded
                        // page 1, this asks for page 2.
                        if (loadEnd && !mRecommendLoading) {
                            Logger.e("load-more-4");
                            mBottomPage = mBottomPage + 1;
                            requestRecommendDatas(true);
                        }
                    }
                }
            }
        });

        mRvMarket.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the product's detail and shows the host's mFlClickCantUse overlay, which
                // onHiddenChanged hides again when this fragment is shown.
                Product product = mProducts.get(position);
                if (product != null) {
                    FragController.getInstance().goToProductDetail(mActivity, MarketFragV4.this, product.getId());
                    mHomeFrag.mFlClickCantUse.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * True only when extent plus offset reaches the range and all three are non-zero: extent 800,
     * offset 1200 and range 2000 count as the bottom, while a list that fits on screen, with
     * offset 0, never does.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;

        //可见高度加上滚动偏移量达到内容总高度即到底
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange() && recyclerView.computeVerticalScrollExtent() != 0
                && recyclerView.computeVerticalScrollOffset() != 0 && recyclerView.computeVerticalScrollRange() != 0)
            return true;
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_market_v3;
    }

    @Override
    public MarketPresenter initPresenter() {
        return new MarketPresenter();
    }


    /**
     * Without smooth, the list jumps straight to position 0; getProducts uses this jump after a
     * refresh.
     */
    public void scrollToTop(boolean smooth) {
        if (smooth) {
            mRvMarket.smoothScrollToPosition(0);
        } else if (mRvMarket != null) {
            mRvMarket.scrollToPosition(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e("test-onHiddenChanged");
        if (!hidden) {
            if (mHomeFrag != null) {
                mHomeFrag.mFlClickCantUse.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e("test-setUserVisibleHint");
    }

    @Override
    public void getProducts(boolean isLoadMore, boolean onlyForOther, int code, List<Product> products) {

        Logger.e("getProducts===" + code);
        // Only a fresh load ends the pull-to-refresh animation; load-more responses leave mSrl
        // alone.
        if (!isLoadMore) {
            if (mSrl != null) {
                mSrl.finishRefresh();
            }
        }

        StringBuilder sb = new StringBuilder();
        if (mQueryMap != null) {
            for (Map.Entry<String, Object> entry : mQueryMap.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                sb.append("Key: ").append(key).append(" Value: ").append(value + " ");
            }
            Logger.e("getProducts-map:" + sb.toString());
        }
        // The empty view is set for any empty result, load-more included, and sized to wrap its
        // content.
        if (products == null || products.size() == 0) {
            mMarketAdapter.setEmptyView(mEmptyView);
            ViewGroup.LayoutParams layoutParams = mMarketAdapter.getEmptyView().getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mMarketAdapter.getEmptyView().setLayoutParams(layoutParams);
        }
        // NETWORK_ERROR marks a failed request: the page counter is rolled back so the next load-more asks
        // for the same page again.
        if (code == BaseObserver.NETWORK_ERROR) {
            if (isLoadMore) {
                page = page - 1;
                mQueryMap.put("page", page);
            }
            mMarketAdapter.loadMoreFail();
        } else {
            // 20 is the page size: for a load-more, a batch of fewer than 20 items skips
            // loadMoreComplete inside the static loadFinishV2.
            loadFinishV2(code, mMarketAdapter, isLoadMore, mProducts, products, 20);

            //刷新且有数据时，回到顶部
            if (!isLoadMore && products != null && products.size() > 0) {
                if (mToTop != null) {
                    // Waits 200 ms, then jumps to position 0 and fades the to-top button out.
                    mToTop.postDelayed(new Runnable() {
                        public void run() {
                            scrollToTop(false);
                            mToTop.animate().alpha(0).scaleX(0).scaleY(0).setDuration(200);
                        }
                    }, 200);
                }
            }
        }

        // Fewer than 20 items, or none, marks the main list as exhausted. A refresh returning 12
        // items also requests recommendation page 1 at once, while a load-more returning 12 only
        // sets loadEnd and leaves later pages to scrolling.
        if (products == null || products.size() < 20) {
            loadEnd = true;
            if (!isLoadMore) {
                mBottomPage = 1;
                requestRecommendDatas(false);
            }
        } else {
            loadEnd = false;
        }
    }

    /**
     * 请求状态处理
     *
     * @param code       状态码
     * @param adapter    上拉刷新适配器
     * @param isLoadMore 是否为上拉加载
     * @param list       原数据
     * @param newList    新数据
     * @param limit      限制数量，大于等于此数字则可以继续上拉加载
     */
    public static void loadFinishV2(int code, BaseQuickAdapter adapter,
                                    boolean isLoadMore, List list, List newList, int limit) {
        // A fresh load always empties list, even when code is not a success, so a failed refresh
        // leaves the list empty.
        if (!isLoadMore) {
            list.clear();
        }

        if (StatusUtils.isSuccess(code)) {
            if (newList != null) {
                list.addAll(newList);
            }

            // For load-more, only a full page calls loadMoreComplete; a short page just notifies
            // and leaves the adapter's load-more state as it was.
            if (isLoadMore) {
                if (newList != null && newList.size() >= limit) {
                    adapter.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Works on mProducts and mMarketAdapter: it empties the list on a fresh load, appends only on
     * success with non-null data, always notifies, and never changes the load-more state.
     */
    public void loadFinishV2(int code, boolean isLoadMore, List<Product> newList) {
        if (!isLoadMore) {
            mProducts.clear();
        }

        if (StatusUtils.isSuccess(code) && newList != null) {
            mProducts.addAll(newList);
        }
        mMarketAdapter.notifyDataSetChanged();
    }

    public void requestRecommendDatas(final boolean isLoadMore) {
        // A new map each time, so the 'page' put here never reaches mQueryMap; mQueryMap
        // {sort_by=price, page=3} with mBottomPage 2 sends {sort_by=price, page=2}.
        mMap = new HashMap<>();
        mMap.putAll(mQueryMap);
        mMap.put("page", mBottomPage);

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : mMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            sb.append("Key: ").append(key).append(" Value: ").append(value + " ");
        }
        Logger.e("map:" + sb.toString());

        // Cleared again in onHandleResponse; until then, onScrolled starts no new request.
        mRecommendLoading = true;
        RetrofitFactory.getService(ProductService.class).
                getRxrecommendProducts(mMap).
                compose(RxSchedulers.<List<Product>>compose(MarketFragV4.this)).
                subscribe(new BaseObserver<List<Product>>() {
                    @Override
                    public void onHandleResponse(int code, List<Product> data) {
                        mRecommendLoading = false;
                        // Uses LoadStatusUtil's loadFinishV2 on the recommendation list, not the
                        // static method in this class, and adds to that list only when isLoadMore
                        // is true.
                        LoadStatusUtil.loadFinishV2(code, mRecommendProductAdapter, isLoadMore, mRecommendProducts, data, 20);
                        Logger.e("onHandleResponse-recommend-code:" + code);
                        // On a non-empty page, the footer block is shown; with an empty main list
                        // the main adapter's load-more is completed, otherwise the footer's
                        // loading row shows and its end row hides.
                        if (data != null && data.size() > 0) {
                            isNull = false;
                            Logger.e("data-size:" + data.size());
                            mMarketAdapter.getFooterLayout().getChildAt(0).setVisibility(View.VISIBLE);
                            if (mProducts.size() == 0) {
                                mMarketAdapter.loadMoreComplete();
                            } else {
                                load_more_loading_view.setVisibility(View.VISIBLE);
                                load_more_load_end_view.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty page marks the end: the main adapter enters its end state
                            // when it has items, otherwise the footer shows its own end row.
                            isNull = true;
                            if (mProducts.size() > 0) {
                                mMarketAdapter.loadMoreEnd();
                            } else {
                                load_more_loading_view.setVisibility(View.GONE);
                                load_more_load_end_view.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Floating to-top button owned by the host; the scroll listener and getProducts animate and
     * toggle it.
     */
    public void setToTop(LinearLayout mToTop) {
        this.mToTop = mToTop;
    }
}
