/*
 * Shows product search results in a two-column grid and, once the results run short, adds a grid
 * of recommended products inside the main adapter's footer. The parent search fragment is passed
 * in through setFrag and must be set before use, because clicks, scrolling and result handling all
 * call into it. The refresh layout from setSrl is optional. queryProductsRefresh or the empty-view
 * button requests page 1 through the presenter, and the load-more listener requests later pages.
 * The presenter answers through getProducts, which starts recommendation paging after a short
 * first page; scrolling to the bottom then continues that paging.
 */
package com.calvono.qihuo.business.home.view.v5;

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

public class MarketFragForSearch extends BaseMVPFragment<MarketView, MarketPresenter> implements MarketView {

    @BindView(R.id.rv_market)
    RecyclerView mRvMarket;

    /**
     * Argument key for the market flag; onAttach reads it back and every presenter request passes
     * it on.
     */
    private static final String WHICH_MARKET_FLAG = "WHICH_MARKET_FLAG";
    /**
     * Argument key for a serialized query map; onAttach falls back to an empty map when the
     * arguments hold none, as with instances from getInstance.
     */
    private static final String QUERY_MAP = "QUERY_MAP";
    public MarketAdapter mMarketAdapter;
    private int whichMarketFlag = 1;
    List<Product> mProducts;
    public TextView tvNodata;
    /**
     * Page number of the main results, starting at 1; the load-more listener increments it before
     * each request and getProducts steps it back on a network error.
     */
    private int page = 1;
    /**
     * Last completely visible grid position after scrolling stops, or -1 when no item is fully
     * visible.
     */
    public int lastPosition = -1;
    public boolean request;
    /**
     * Query parameters shared by the main requests and copied into recommendation requests; its
     * page entry is kept equal to page.
     */
    private HashMap<String, Object> mQueryMap;
    private FrameLayout load_more_load_end_view;
    private LinearLayout load_more_loading_view;
    private SmartRefreshLayout mSrl;
    private ProductSearchFragV5 mHomeFrag;

    public void setSrl(SmartRefreshLayout mSrl) {
        this.mSrl = mSrl;
    }

    public void setFrag(ProductSearchFragV5 mHomeFrag) {
        this.mHomeFrag = mHomeFrag;
    }

    public static MarketFragForSearch getInstance(int whichFlag) {
        MarketFragForSearch fragment = new MarketFragForSearch();
        Bundle bundle = new Bundle();
        bundle.putInt(WHICH_MARKET_FLAG, whichFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    //底部的更多显示
    private RecyclerView rvRecommended;
    private FrameLayout flLoading;
    private MarketAdapter mRecommendProductAdapter;
    private ArrayList<Product> mRecommendProducts;
    /**
     * When true, getProducts clears both the shown list and the incoming one on a non-error
     * result, so the grid ends up empty and recommendations load.
     */
    public boolean needClearDatas;
    /**
     * Set once a recommendation page comes back empty; while true, scrolling to the bottom
     * requests no more recommendations. queryProductsRefresh clears it.
     */
    private boolean isNull;
    private View footView;
    /**
     * Recommendation page: getProducts sets it to 1 for the first request and each
     * scroll-triggered request increments it first, so later requests ask for 2, 3 and so on.
     */
    private Integer mBottomPage = 0;
    private HashMap<String, Object> mMap;
    /**
     * True while a recommendation request is in flight, so repeated bottom-of-list scroll events
     * don't start overlapping requests.
     */
    private boolean mRecommendLoading;

    /**
     * Restarts the main search at page 1, storing queryMap by reference as the shared query map.
     * With formSearch set, every key other than sort_by and order is removed from that same
     * caller-owned map, iterating over a copy so the removal doesn't disturb the loop.
     * Recommendation paging and isNull are reset here, while the new results arrive later through
     * getProducts.
     */
    public void queryProductsRefresh(boolean needClearDatas, boolean formSearch,HashMap<String, Object> queryMap) {
        this.needClearDatas = needClearDatas;
        // Hides the recommendation footer on a later main-thread turn, so old recommendations
        // don't show under the new results.
        mRvMarket.post(new Runnable() {
            @Override
            public void run() {
                mMarketAdapter.getFooterLayout().getChildAt(0).setVisibility(View.GONE);
            }
        });
        page = 1;
        this.mQueryMap = queryMap;
        if (formSearch) {
            if(queryMap!=null){
                for (Map.Entry<String, Object> entry : new HashMap<>(queryMap).entrySet()) {
                    if (!entry.getKey().equals("sort_by")&&!entry.getKey().equals("order"))
                        mQueryMap.remove(entry.getKey());
                }
            }
            mHomeFrag.onlyForOther=false;
        }
        mQueryMap.put("page", page);
        mPresenter.getMarketProducts(this, false,whichMarketFlag, mQueryMap);
        mBottomPage = 0;
        isNull = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() must be non-null here, so the fragment has to be created through
        // getInstance.
        whichMarketFlag = getArguments().getInt(WHICH_MARKET_FLAG);
        Logger.e("whichMarketFlag:" + whichMarketFlag);
        mQueryMap = (HashMap<String, Object>) getArguments().getSerializable(QUERY_MAP);
        if (mQueryMap == null) {
            mQueryMap = new HashMap<>();
            Logger.e("null===");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_market_v4;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // Empty view that getProducts installs whenever a page returns no products.
        mEmptyView = LayoutInflater.from(App.getContext()).inflate(R.layout.emtry_data3, null);
        tvNodata = (TextView) mEmptyView.findViewById(R.id.tv_reset);
        tvNodata.setText("返回玉都市场");
        tvNodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text acts as a mode switch: with the initial label the button leaves
                // the search, and with any other text it resets the parent's popups and reruns the
                // search with only the current keyword at page 1.
                if (tvNodata.getText().equals("返回玉都市场")) {
                    mHomeFrag.back();
                } else {
                    mHomeFrag.resetPop();
                    mQueryMap.clear();
                    page=1;
                    mQueryMap.put("keyword", mHomeFrag.mEtSearch.getText().toString().trim());
                    mQueryMap.put("page", page);
                    mBottomPage = 0;
                    mRvMarket.post(new Runnable() {
                        @Override
                        public void run() {
                            mMarketAdapter.getFooterLayout().getChildAt(0).setVisibility(View.GONE);
                        }
                    });
                    // Cleared so the rerun's results are kept rather than discarded by
                    // getProducts.
                    needClearDatas = false;
                    mPresenter.getMarketProducts(MarketFragForSearch.this, false, whichMarketFlag, mQueryMap);
                }

            }
        });
        mProducts = new ArrayList<>();
        mMarketAdapter = new MarketAdapter(R.layout.item_market_3, mProducts);
        // Lets the footer, and with it the recommendation grid, show together with the empty view
        // when there are no results.
        mMarketAdapter.setHeaderFooterEmpty(false, true);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        mRvMarket.setLayoutManager(layoutManager);
        mRvMarket.setAdapter(mMarketAdapter);

        initBottomRecommendRv();
    }

    /**
     * Builds the footer holding the recommendations: its own two-column grid, a loading indicator
     * and loading/end rows. The footer is added hidden, and requestRecommendDatas shows it once
     * recommendations arrive.
     */
    private void initBottomRecommendRv() {

        mRecommendProducts = new ArrayList<>();

        footView = LayoutInflater.from(mActivity).inflate(R.layout.child_search_frag_recommend_bottom, null);
        mMarketAdapter.setFooterView(footView);
        // Child 0 of the footer layout is footView; the same lookup hides and shows it elsewhere
        // in this class.
        mMarketAdapter.getFooterLayout().getChildAt(0).setVisibility(View.GONE);

        rvRecommended = (RecyclerView) footView.findViewById(R.id.rv_recommended);
        flLoading = (FrameLayout) footView.findViewById(R.id.fl_loading);
        load_more_loading_view = (LinearLayout) footView.findViewById(R.id.load_more_loading_view);
        load_more_load_end_view = (FrameLayout) footView.findViewById(R.id.load_more_load_end_view);
        //recyclerView 读取数据 成功后 footerview 显示更多为你推荐，失败时隐藏

        mRecommendProductAdapter = new MarketAdapter(R.layout.item_market_3, mRecommendProducts);
        rvRecommended.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false));
        rvRecommended.setAdapter(mRecommendProductAdapter);

        mRecommendProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index mRecommendProducts, the list backing this adapter.
                Product product = mRecommendProducts.get(position);
                if (product != null) {
                    FragController
                            .getInstance()
                            .goToProductDetail(mActivity, MarketFragForSearch.this, product.getId());
                }

            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mMarketAdapter.setEnableLoadMore(true);
        mMarketAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Logger.e("onLoadMoreRequested");
                // The footer stays hidden while a further page of main results loads.
                mRvMarket.post(new Runnable() {
                    @Override
                    public void run() {
                        mMarketAdapter.getFooterLayout().getChildAt(0).setVisibility(View.GONE);
                    }
                });
                // The page is advanced before the request. getProducts steps it back on NETWORK_ERROR
                // so the same page can be retried.
                page++;
                mQueryMap.put("page", page);
                mPresenter.getMarketProducts(MarketFragForSearch.this, true, whichMarketFlag, mQueryMap);
            }
        }, mRvMarket);

        //对添加滑动效果
        mRvMarket.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only when scrolling stops. Positions 0 to 3 are the first two rows of the
                // two-column grid, so the back-to-top button hides when one of them is the last
                // fully visible item (e.g. 3) and shows otherwise (e.g. 4, or -1).
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastPosition = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                        if (lastPosition < 4 && lastPosition != -1) {
                            mHomeFrag.flToTop.animate()
                                    .alpha(0)
                                    .scaleX(0)
                                    .scaleY(0)
                                    .setDuration(200);
                            mHomeFrag.flToTop.setVisibility(View.GONE);

                        } else {
                            mHomeFrag.flToTop.setVisibility(View.VISIBLE);
                            mHomeFrag.flToTop.animate()
                                    .alpha(1)
                                    .scaleX(1)
                                    .scaleY(1)
                                    .setDuration(200);

                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //更具我scrollY属性的变化处理浮动布局的隐藏与否
                if (dy >= 0) {
                    // Reached for any scroll that isn't upward; it closes the parent's popups.
                    if (mHomeFrag != null) {
                        mHomeFrag.resetAllPop(0);
                    }
                }
                // At the bottom, the footer's loading indicator shows only while the main list is
                // empty. Another recommendation page is requested only once the main results have
                // ended, no request is running and the last page wasn't empty.
                if (isSlideToBottom(recyclerView)) {
                    Logger.e("end-1");
                    if (mProducts.size() == 0) {
                        flLoading.setVisibility(View.VISIBLE);
                    } else {
                        flLoading.setVisibility(View.GONE);
                    }
                    if (isNull) {
                        Logger.e("end-3");
                        //暂无更多为你推荐数据
                    } else {
                        //加载更多数据的代码...
                        Logger.e("end-4");
                        if (loadEnd && !mRecommendLoading) {
                            Logger.e("load-more-4");
                            // Incremented before the request, so after page 1 from getProducts the
                            // first scroll asks for page 2.
                            mBottomPage++;
                            requestRecommendDatas(true);
                        }
                    }
                }
            }
        });

        mRvMarket.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index mProducts, the main adapter's data list; the parent's click
                // blocker shown here is hidden again by onHiddenChanged when this fragment becomes
                // visible.
                Product product = mProducts.get(position);
                if (product != null) {
                    FragController
                            .getInstance()
                            .goToProductDetail(mActivity, MarketFragForSearch.this, product.getId());
                    mHomeFrag.flCantClick.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * True only when the visible extent plus the scroll offset covers the whole range and all
     * three are non-zero. With extent 1000, offset 2000 and range 3000 it returns true; a list
     * that hasn't scrolled has offset 0 and never counts as at the bottom, even if it fits on
     * screen.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()
                && recyclerView.computeVerticalScrollExtent() != 0
                && recyclerView.computeVerticalScrollOffset() != 0
                && recyclerView.computeVerticalScrollRange() != 0)
            return true;
        return false;
    }

    @Override
    public MarketPresenter initPresenter() {
        return new MarketPresenter();
    }


    public void scrollToTop(boolean smooth) {
        if (smooth)
            mRvMarket.smoothScrollToPosition(0);
        else {
            if (mRvMarket != null)
                mRvMarket.scrollToPosition(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e("test-onHiddenChanged");
        if (!hidden && mHomeFrag != null) {
            mHomeFrag.flCantClick.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e("test-setUserVisibleHint");
    }

    /**
     * Set by getProducts: false after a page of 20 or more items, true after a shorter, empty or
     * failed page; scroll-triggered recommendation loading runs only while it is true.
     */
    boolean loadEnd;

    @Override
    public void getProducts(boolean loadMore, boolean fromCache, int code, List<Product> products) {
        Logger.e("getProducts===" + code);
        if (!loadMore && mSrl != null)
            mSrl.finishRefresh();
        if (products == null || products.size() == 0) {
            mMarketAdapter.setEmptyView(mEmptyView);
            ViewGroup.LayoutParams params = mMarketAdapter.getEmptyView().getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mMarketAdapter.getEmptyView().setLayoutParams(params);
        }
        // NETWORK_ERROR is handled as a failed request. Existing data is kept and the page number is rolled
        // back.
        if (code == BaseObserver.NETWORK_ERROR) {
            // Undoes the listener's increment: a failed page 3 leaves page at 2, so the retry asks
            // for page 3 again.
            if (loadMore)
                mQueryMap.put("page", --page);
            mMarketAdapter.loadMoreFail();
        } else {
            if (needClearDatas) {
                mProducts.clear();
                if(products!=null)
                products.clear();
            }
            loadFinishV2(code, mMarketAdapter, loadMore, mProducts, products, 20);
            // After a fresh non-empty first page, jumps to the top after 200 ms and hides the
            // back-to-top button.
            if (!loadMore && products != null && products.size() > 0 && mHomeFrag.flToTop != null)
                mHomeFrag.flToTop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToTop(false);
                        mHomeFrag.flToTop.animate()
                                .alpha(0)
                                .scaleX(0)
                                .scaleY(0)
                                .setDuration(200);
                    }
                }, 200);
        }
        if (products != null && products.size() >= 20) {
            loadEnd = false;
        } else {
            loadEnd = true;
            // Only a first page starts recommendation paging; after a short load-more page,
            // scrolling to the bottom starts it instead.
            if(!loadMore) {
                mBottomPage = 1;
                requestRecommendDatas(false);
            }
        }
    }


    /**
     * Merges a page into oldProducts. A first page (loadMore false) replaces the list even when
     * the request fails, and a successful page is appended. loadMoreComplete is called for a
     * successful first page and for a load-more page of at least pageSize items. With pageSize 20,
     * a load-more page of 7 is appended with only a refresh.
     */
    public static void loadFinishV2(int code, BaseQuickAdapter adapter, boolean loadMore, List oldProducts, List products, int pageSize) { //只判断code和空就行
        if (!loadMore)
            oldProducts.clear();
        if (StatusUtils.isSuccess(code)) {
            if (products != null)
                oldProducts.addAll(products);
            if (loadMore) {
                if (products != null && products.size() >= pageSize) {
                    adapter.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.loadMoreComplete(); //重置
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This overload fills mProducts directly.
     */
    public void loadFinishV2(int code, boolean loadMore, List<Product> products) {
        // A first page empties mProducts even when it fails or is null; only a refresh follows,
        // and the adapter's load-more state is left alone.
        if (!loadMore)
            mProducts.clear();
        if (StatusUtils.isSuccess(code) && products != null) {
            mProducts.addAll(products);
        }
        mMarketAdapter.notifyDataSetChanged();
    }

    /**
     * Loads one recommendation page from a copy of the search parameters with page set to
     * mBottomPage, leaving mQueryMap's own page entry untouched. Products show the footer and then
     * either finish the main load-more (empty main list) or show the footer's loading row. An
     * empty page sets isNull and either ends the main load-more or shows the footer's end row.
     */
    public void requestRecommendDatas(boolean loadMore) {
        mMap = new HashMap<>();
        mMap.putAll(mQueryMap);
        mMap.put("page", mBottomPage);
        mRecommendLoading = true;
        RetrofitFactory.getService(ProductService.class).getRxrecommendProducts(mMap)
                .compose(RxSchedulers.compose(MarketFragForSearch.this))
                .subscribe(new BaseObserver<List<Product>>() {
                    @Override
                    public void onHandleResponse(int code, List<Product> products) {
                        // Cleared first so a later bottom scroll can request again.
                        mRecommendLoading = false;
                        //获取数据
                        LoadStatusUtil.loadFinishV2(code, mRecommendProductAdapter, loadMore, mRecommendProducts, products, 20);
                        Logger.e("onHandleResponse-recommend-code:" + code);
                        if (products != null && products.size() > 0) {
                            isNull = false;
                            Logger.e("data-size:" + products.size());
                            mMarketAdapter.getFooterLayout().getChildAt(0).setVisibility(View.VISIBLE);
                            if (mProducts.size() == 0) {//为空的时候加载
                                mMarketAdapter.loadMoreComplete();
                            } else {
                                //显示正在加载
                                load_more_loading_view.setVisibility(View.VISIBLE);
                                load_more_load_end_view.setVisibility(View.GONE);
                            }
                        } else {
                            //暂无推荐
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
}
