/*
 * Shows a two-column grid of products loaded page by page through the presenter. Below it is a
 * footer grid of recommended products, fetched straight from the product service once the main
 * list runs out. Requests share mQueryMap, which holds filter, sort and "page" keys.
 * queryProductsRefresh, the empty-view reset button and the load-more listener each set "page" and
 * call getMarketProducts, and the presenter replies through getProducts. A main page under 20
 * items sets loadEnd; a refresh then starts recommendations at page 1, and each bottom scroll asks
 * for another until one comes back empty. setFrag, setSrl and setToTop must run before use,
 * because several paths use those references without checks.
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

public class MarketFragV5 extends BaseMVPFragment<MarketView, MarketPresenter> implements MarketView {

    @BindView(R.id.rv_market)
    RecyclerView mRvMarket;

    /**
     * Bundle key for the market flag; getInstance writes it and onAttach reads it back.
     */
    private static final String WHICH_MARKET_FLAG = "WHICH_MARKET_FLAG";
    /**
     * Bundle key onAttach reads for a serialized query map; getInstance never stores one, so
     * fragments it creates start with an empty map.
     */
    private static final String QUERY_MAP = "QUERY_MAP";
    /**
     * Adapter for the main grid; its footer holds footView from initBottomRecommendRv, so footer
     * child 0 shows or hides the whole recommendation block.
     */
    public MarketAdapter mMarketAdapter;
    /**
     * Backing list shared with mMarketAdapter: cleared on a refresh and appended on load-more by
     * loadFinishV2.
     */
    List<Product>mProducts ;
    private int whichMarketFlag = 1;
    private int page = 1;
    /**
     * Query map sent with every main request and copied for recommendation requests.
     * queryProductsRefresh keeps the caller's map itself, so later "page" puts and key removals
     * change that map too.
     */
    private HashMap<String,Object> mQueryMap;
    /**
     * Last fully visible grid position from the latest idle scroll; -1 before any scroll or when
     * no item is fully visible.
     */
    public int lastPosition = -1;
    private LinearLayout mToTop;
    private HomeFragV5 mHomeFrag;
    private SmartRefreshLayout mSrl;
    public boolean request;
    private HashMap<String, Object> mMap;
    /**
     * Recommendation page: 0 after a refresh, 1 when a short first page starts recommendations,
     * then raised by one for each bottom-scroll request.
     */
    private Integer mBottomPage = 0;
    private View footView;
    private RecyclerView rvRecommended;
    private MarketAdapter mRecommendProductAdapter;
    private ArrayList<Product> mRecommendProducts;
    private FrameLayout flLoading;
    private LinearLayout load_more_loading_view;
    private FrameLayout load_more_load_end_view;
    /**
     * True when the last main response had fewer than 20 items or no data, meaning the main list
     * has no further pages.
     */
    boolean loadEnd;
    /**
     * Set when a recommendation page comes back empty; it stops further bottom-scroll requests
     * until queryProductsRefresh clears it.
     */
    private boolean isNull;
    /**
     * Set just before a recommendation request is sent and cleared in its onHandleResponse.
     */
    private boolean mRecommendLoading;

    public void setSrl(SmartRefreshLayout srl) {
        mSrl = srl;
    }

    public void setFrag(HomeFragV5 frag) {
        mHomeFrag = frag;
    }

    public MarketFragV5() {
    }

    /**
     * Putting the flag in the arguments lets onAttach read it back, including after the system
     * recreates the fragment.
     */
    public static MarketFragV5 getInstance(int flag){
        MarketFragV5 fragV5 = new MarketFragV5();
        Bundle bundle = new Bundle();
        bundle.putInt(WHICH_MARKET_FLAG, flag);
        fragV5.setArguments(bundle);
        return fragV5;
    }

    /**
     * Restarts the main list at page 1 with the given map. With firstIn, every key except
     * "sort_by" and "order" is removed: {sort_by:price, order:asc, brand:x} becomes
     * {sort_by:price, order:asc, page:1}. The map must be non-null, since "page" is put into it
     * after the loop.
     */
    public void queryProductsRefresh(boolean firstIn,HashMap<String, Object> map) {
        // Posting queues the hide to run after this call, so the old recommendation block stays
        // hidden until new recommendations arrive.
        mRvMarket.post(new Runnable() {
            @Override
            public void run() {
                mMarketAdapter.getFooterLayout().getChildAt(0).setVisibility(View.GONE);
            }
        });
        page = 1;
        mQueryMap = map;
        if (firstIn){
            if (map != null) {
                // The loop walks a copy because it removes keys from the same map object; removing
                // while iterating that map would throw ConcurrentModificationException.
                HashMap<String, Object> cloneMap = new HashMap<>(map);
                for (Map.Entry<String, Object> entry : cloneMap.entrySet()) {
                    if (!entry.getKey().equals("sort_by") && !entry.getKey().equals("order")){
                        mQueryMap.remove(entry.getKey());
                    }
                }
            }
            mHomeFrag.onlyForOther = false;
        }
        mQueryMap.put("page", page);
        mPresenter.getMarketProducts(this,false,whichMarketFlag,mQueryMap);
        // Clearing recommendation state lets the next short main page start recommendations over
        // from page 1.
        mBottomPage = 0;
        isNull = false;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Needs arguments to be present; instances made by getInstance always have them.
        whichMarketFlag = getArguments().getInt(WHICH_MARKET_FLAG);
        Logger.e("whichMarketFlag:" + whichMarketFlag);



        // A missing entry falls back to an empty map, so later "page" puts never hit null.
        mQueryMap = (HashMap<String,Object>)getArguments().getSerializable(QUERY_MAP);
        if(mQueryMap==null){
            mQueryMap = new HashMap<>();
            Logger.e("null===");
        }else{
            for (Map.Entry<String, Object> entry : mQueryMap.entrySet()) {
                Logger.e("Key: "+entry.getKey() + " Value: " + entry.getValue());
            }
        }
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mEmptyView = LayoutInflater.from(App.getContext()).inflate(R.layout.emtry_data3, null);
        TextView viewById = mEmptyView.findViewById(R.id.tv_reset);
        viewById.setText("重置筛选条件");
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置筛选条件并重新加载第一页
                mHomeFrag.resetPop();
                // Clearing drops sort keys as well as filters, unlike the firstIn path of
                // queryProductsRefresh, which keeps "sort_by" and "order".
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
                mPresenter.getMarketProducts(MarketFragV5.this,false,whichMarketFlag,mQueryMap);
            }
        });

        mProducts = new ArrayList<>();


        mMarketAdapter = new MarketAdapter(R.layout.item_market_3, mProducts);

        // The second flag keeps the footer shown alongside the empty view, so recommendations can
        // appear under a "no results" page.
        mMarketAdapter.setHeaderFooterEmpty(false, true);
        GridLayoutManager manager = new GridLayoutManager(mActivity, 2);


        mRvMarket.setLayoutManager(manager);
        mRvMarket.setAdapter(mMarketAdapter);

        // This first request does not set "page", so it carries whatever the map held after
        // onAttach.
        mPresenter.getMarketProducts(this,false,whichMarketFlag,mQueryMap);
        initBottomRecommendRv();
    }

    /**
     * Builds the recommendation grid inside the main adapter's footer. This must run after
     * mMarketAdapter exists, and it starts with the footer hidden.
     */
    private void initBottomRecommendRv() {
        mRecommendProducts = new ArrayList<>();
        footView = LayoutInflater.from(mActivity).inflate(R.layout.child_search_frag_recommend_bottom, null);
        mMarketAdapter.setFooterView(footView);
        mMarketAdapter.getFooterLayout().getChildAt(0).setVisibility(View.GONE);
        rvRecommended = footView.findViewById(R.id.rv_recommended);
        flLoading = footView.findViewById(R.id.fl_loading);
        load_more_loading_view = footView.findViewById(R.id.load_more_loading_view);
        load_more_load_end_view = footView.findViewById(R.id.load_more_load_end_view);

        mRecommendProductAdapter = new MarketAdapter(R.layout.item_market_3, mRecommendProducts);
        rvRecommended.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false));
        rvRecommended.setAdapter(mRecommendProductAdapter);
        mRecommendProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The recommendation grid has no header, so the click position indexes
                // mRecommendProducts directly.
                Product  product =  mRecommendProducts.get(position);
                if(product!=null){
                    FragController.getInstance().goToProductDetail(mActivity,MarketFragV5.this,product.getId());
                }
            }
        });

    }
    @Override
    protected void initListeners() {
        super.initListeners();

        // The adapter calls onLoadMoreRequested when the user reaches the end of mRvMarket.
        mMarketAdapter.setEnableLoadMore(true);
        mMarketAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Logger.e("onLoadMoreRequested");
                // Hides the recommendation footer while the next main page loads, so it does not
                // sit between old and new items.
                mRvMarket.post(new Runnable() {
                    @Override
                    public void run() {

                        mMarketAdapter.getFooterLayout().getChildAt(0).setVisibility(View.GONE);
                    }
                });

                // The page is bumped before the request; getProducts rolls it back when code is
                // NETWORK_ERROR.
                page += 1;
                mQueryMap.put("page", page);

                // isLoadMore true makes getProducts append to mProducts instead of clearing it.
                mPresenter.getMarketProducts(MarketFragV5.this,true,whichMarketFlag,mQueryMap);
            }
        }, mRvMarket);
        mRvMarket.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager linearLayoutManager = (GridLayoutManager) layoutManager;
                        // Adapter positions include the footer. A fully visible position 3 hides
                        // the button; -1 falls to the else branch and shows it.
                        lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        if(lastPosition<4&&lastPosition!=-1){
                            //还停留在前几个条目时，隐藏回到顶部按钮
                            mToTop.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(200);
                            mToTop.setVisibility(View.GONE);
                        }else {
                            mToTop.setVisibility(View.VISIBLE);
                            mToTop.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(200);
                        }
                    }
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolls toward the end of the list, and zero-delta callbacks, ask the host to
                // reset its popups with resetAllPop(0).
                if(dy >= 0 && mHomeFrag != null) {
                    mHomeFrag.resetAllPop(0);
                }

                if(isSlideToBottom(recyclerView)) {

                    Logger.e( "end-1");
                    // The loading frame in the footer is shown only while the main list is empty.
                    if (mProducts.size() == 0) {
                        flLoading.setVisibility(View.VISIBLE);
                    } else {
                        flLoading.setVisibility(View.GONE);
                    }
                    if (isNull) {
                        Logger.e( "end-3");
                        return;
                    }
                    Logger.e( "end-4");
                    // Recommendations page only after the main list has ended (its last page had
                    // fewer than 20 items). onScrolled can fire many times while at the bottom,
                    // so a new page is asked for only when no recommendation request is pending.
                    if (loadEnd && !mRecommendLoading) {
                        Logger.e( "load-more-4");
                        // The page is raised before the request, so each qualifying bottom scroll
                        // asks for the next recommendation page.
                        mBottomPage++;
                        requestRecommendDatas(true);
                    }
                }
            }
        });

        mRvMarket.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Product  product =  mProducts.get(position);
                if(product!=null){
                    FragController.getInstance().goToProductDetail(mActivity,MarketFragV5.this,product.getId());
                    // This blocker view is hidden again in onHiddenChanged when the fragment
                    // becomes visible.
                    mHomeFrag.mFlClickCantUse.setVisibility(View.VISIBLE);

                }

            }
        });

    }

    /**
     * True when the last pixel is visible, for example extent 800 + offset 1200 >= range 2000.
     * Requiring a non-zero offset means a list that fits on screen without scrolling never counts
     * as at the bottom.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange()
                && recyclerView.computeVerticalScrollExtent() != 0 &&
                recyclerView.computeVerticalScrollOffset() != 0 &&
                recyclerView.computeVerticalScrollRange() != 0)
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
     * Only the immediate path checks for an unbound view; the smooth path calls mRvMarket
     * directly.
     */
    public void scrollToTop(boolean smooth) {
        if(smooth){
            mRvMarket.smoothScrollToPosition(0);
        }else{
            if(mRvMarket!=null){
                mRvMarket.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e("test-onHiddenChanged");
        if (!hidden){
            if (mHomeFrag != null){
                // Undoes the blocker set visible by an item click once this fragment is shown
                // again.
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
    public void getProducts(boolean isLoadMore, boolean firstLoad, int code, List<Product> data) {
        Logger.e("getProducts===" + code);

        // Only refreshes stop the pull-to-refresh spinner; load-more uses the adapter's own footer
        // state.
        if (!isLoadMore && mSrl != null) {
            mSrl.finishRefresh();
        }
        StringBuilder builder = new StringBuilder();
        if (mQueryMap != null) {
            for (Map.Entry<String, Object> entry : mQueryMap.entrySet()) {
                builder.append("Key: ").append(entry.getKey()).append(" Value: ").append(entry.getValue() + " ");
            }
            Logger.e("getProducts-map:" + builder.toString());
        }

        if (data == null || data.size() == 0){
            // The empty view's height is forced to WRAP_CONTENT so it takes only its own height,
            // leaving room for the footer shown with it.
            mMarketAdapter.setEmptyView(mEmptyView);
            ViewGroup.LayoutParams layoutParams = mMarketAdapter.getEmptyView().getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mMarketAdapter.getEmptyView().setLayoutParams(layoutParams);
        }

        // A code of NETWORK_ERROR is treated as a failed request: on load-more the page goes back one so
        // the same page is asked for again on retry.
        if (code == BaseObserver.NETWORK_ERROR) {
            if (isLoadMore) {
                page--;
                mQueryMap.put("page", page);
            }
            mMarketAdapter.loadMoreFail();
        } else {
            // A limit of 20 is the page size: a load-more page shorter than that skips
            // loadMoreComplete.
            loadFinishV2(code, mMarketAdapter, isLoadMore, mProducts, data, 20);
            //if首次进去或者刷新之后直接最上
            if (!isLoadMore && data != null && data.size() > 0 && mToTop != null) {
                // The 200 ms delay lets the adapter lay out the new first page before jumping to
                // position 0.
                mToTop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToTop(false);
                        mToTop.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(200);
                    }
                }, 200);
            }
        }

        // Decided from data size whatever the code. A refresh returning 12 items sets loadEnd,
        // sets mBottomPage to 1 and requests recommendations. A short load-more page only sets
        // loadEnd, and the next bottom scroll requests mBottomPage + 1.
        if (data != null && data.size() >= 20) {
            loadEnd = false;
        } else {
            loadEnd = true;
            if (!isLoadMore) {
                mBottomPage = 1;
                requestRecommendDatas(false);
            }
        }
    }

    /**
     * Merges a response into list and drives the adapter's load-more state. A refresh clears list
     * first, even when the code is not a success, so a failed refresh leaves it empty. A short
     * load-more page only notifies, leaving the load-more state as it was.
     */
    public static void loadFinishV2(int code,BaseQuickAdapter adapter,boolean isLoadMore,
                                    List list,List data ,int limit) {
        if (!isLoadMore) {
            list.clear();
        }
        if (StatusUtils.isSuccess(code)) {
            if (data != null) {
                list.addAll(data);
            }

            if(isLoadMore){ //上拉加载更多
                if(data==null||data.size()<limit){
                    adapter.notifyDataSetChanged();
                }else{
                    adapter.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                }
            }else{ //首次加载，或者上下拉刷新。
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }


        }else{
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Simpler merge into mProducts and mMarketAdapter that makes no load-more state calls and
     * always notifies.
     */
    public void loadFinishV2(int code,boolean isLoadMore, List<Product> data ) {
        if (!isLoadMore) {
            mProducts.clear();
        }
        if (StatusUtils.isSuccess(code)) {
            if (data != null) {
                mProducts.addAll(data);
            }
        }
        mMarketAdapter.notifyDataSetChanged();
    }

    /**
     * Requests one page of recommendations using the current filters. Copying mQueryMap keeps the
     * main page apart: {sort_by:price, page:3} with mBottomPage 2 sends {sort_by:price, page:2}
     * while mQueryMap keeps page 3.
     */
    public void requestRecommendDatas(boolean isLoadMore) {
        mMap = new HashMap<>();
        mMap.putAll(mQueryMap);
        mMap.put("page", mBottomPage);

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : mMap.entrySet()) {
            builder.append("Key: ").append(entry.getKey()).append(" Value: ").append(entry.getValue() + " ");
        }
        Logger.e("map:" + builder.toString());

        mRecommendLoading = true;
        RetrofitFactory.getService(ProductService.class).getRxrecommendProducts(mMap)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<Product>>() {
                    @Override
                    public void onHandleResponse(int code, List<Product> data) {
                        mRecommendLoading = false;
                        LoadStatusUtil.loadFinishV2(code, mRecommendProductAdapter, isLoadMore, mRecommendProducts, data, 20);
                        Logger.e("onHandleResponse-recommend-code:" + code);
                        // A non-empty page shows the footer. An empty main list then completes
                        // load-more; otherwise the footer's loading row shows that more may
                        // follow.
                        if (data != null&&data.size()>0) {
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
                            // An empty page ends recommendations. With main items the adapter
                            // shows its own end state; with none the footer's end view is shown.
                            isNull = true;
                            if (mProducts.size() > 0){
                                mMarketAdapter.loadMoreEnd();
                            }else {
                                load_more_loading_view.setVisibility(View.GONE);
                                load_more_load_end_view.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

    }

    /**
     * The given view is animated and shown or hidden by the scroll listener and getProducts, so
     * set it before scrolling starts.
     */
    public void setToTop(LinearLayout toTop) {
        mToTop = toTop;
    }
}
