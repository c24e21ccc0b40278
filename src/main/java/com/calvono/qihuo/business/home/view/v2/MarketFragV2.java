/*
 * Shows a paged, two-column grid of products for one market, chosen by whichMarketFlag and an
 * optional query map passed in the arguments. Requests go through MarketPresenter.getProducts with
 * the shared mQueryMap. Results come back to getProducts(isLoadMore, ...), which hands them to
 * LoadStatusUtil and stops the refresh indicator of whichever host layout was injected. The host
 * fragment wires itself in with setFrag or setFrag2, setSrl or setSrl2, and setToTop; the scroll
 * handler uses these to close the host's popups and toggle the back-to-top view. Instances must
 * come from getInstance because onAttach reads the arguments.
 */
package com.calvono.qihuo.business.home.view.v2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.category.HomeSimpleFragV2;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.home.controller.presenter.MarketPresenter;
import com.calvono.qihuo.business.home.controller.view.MarketView;
import com.calvono.qihuo.business.home.view.adapter.MarketAdapter;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketFragV2 extends BaseMVPFragment<MarketView, MarketPresenter> implements MarketView {

    private static final String WHICH_MARKET_FLAG = "WHICH_MARKET_FLAG";
    private static final String QUERY_MAP = "QUERY_MAP";
    /**
     * Market selector read from the arguments in onAttach and passed unchanged with every request.
     */
    private int whichMarketFlag = 0;
    @BindView(R.id.rv_market)
    RecyclerView mRvMarket;
    /**
     * Page number starting at 1; the refresh and load-more paths write it into mQueryMap under
     * "page".
     */
    private int page = 1;
    /**
     * Last fully visible grid position recorded when scrolling last settled, or -1 before that.
     */
    public int lastPosition = -1;
    public MarketAdapter mMarketAdapter;
    /**
     * This is the same list instance the adapter was built with, so a clicked adapter position
     * indexes it directly.
     */
    List<Product> mProducts;

    private LinearLayout mToTop;
    private SmartRefreshLayout mSrl;
    private SwipeRefreshLayout mSrl2;
    /**
     * Request parameters shared by every call; only the "page" entry is overwritten between
     * requests.
     */
    private HashMap<String, Object> mQueryMap;
    private HomeSimpleFragV2 mHomeSimpleFrag;
    private HomeFragV2 mHomeFrag;

    public void setSrl(SmartRefreshLayout srl) {
        mSrl = srl;
    }

    public void setSrl2(SwipeRefreshLayout srl2) {
        mSrl2 = srl2;
    }

    public void setFrag(HomeFragV2 homeFrag) {
        mHomeFrag = homeFrag;
    }

    public void setFrag2(HomeSimpleFragV2 homeSimpleFrag) {
        mHomeSimpleFrag = homeSimpleFrag;
    }

    /**
     * Factory that sets arguments only; onAttach then creates an empty query map.
     */
    public static MarketFragV2 getInstance(int whichMarketFlag) {
        MarketFragV2 marketFragV2 = new MarketFragV2();
        Bundle bundle = new Bundle();
        bundle.putInt(WHICH_MARKET_FLAG, whichMarketFlag);
        marketFragV2.setArguments(bundle);
        return marketFragV2;
    }

    /**
     * params is stored as a Serializable, so its values must be serializable for the Bundle to be
     * saved.
     */
    public static MarketFragV2 getInstance(int whichMarketFlag, HashMap<String, Object> params) {
        MarketFragV2 marketFragV2 = new MarketFragV2();
        Bundle bundle = new Bundle();
        bundle.putInt(WHICH_MARKET_FLAG, whichMarketFlag);
        bundle.putSerializable(QUERY_MAP, params);
        marketFragV2.setArguments(bundle);
        return marketFragV2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_market_v3;
    }

    /**
     * Replaces the whole query map with params, so filters not in params are dropped; the "page"
     * key is written into the caller's map itself.
     */
    public void queryProductsRefresh(HashMap<String, Object> params) {
        page = 1;
        mQueryMap = params;
        mQueryMap.put("page", page);
        mPresenter.getProducts(this, false, whichMarketFlag, mQueryMap);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Requires the arguments Bundle set by getInstance.
        whichMarketFlag = getArguments().getInt(WHICH_MARKET_FLAG);
        // A missing QUERY_MAP yields null and is replaced by an empty map below, so the later put
        // calls always have a map.
        mQueryMap = (HashMap) getArguments().getSerializable(QUERY_MAP);

        if (mQueryMap == null) {
            mQueryMap = new HashMap<>();
            Logger.e("null===");
        } else {
            for (Map.Entry<String, Object> entry : mQueryMap.entrySet()) {
                Logger.e("Key: " + entry.getKey() + " Value: " + entry.getValue());
            }
        }
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // The empty-state view is inflated with no parent; it is attached to the adapter when a
        // response arrives.
        mEmptyView = LayoutInflater.from(App.getContext()).inflate(R.layout.emtry_data, null);

        mProducts = new ArrayList<>();

        mMarketAdapter = new MarketAdapter(R.layout.item_market_3, mProducts);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        mRvMarket.setLayoutManager(gridLayoutManager);
        mRvMarket.setAdapter(mMarketAdapter);

        // The first load uses the map from the arguments as is, with no "page" entry unless the
        // caller supplied one.
        mPresenter.getProducts(this, false, whichMarketFlag, mQueryMap);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Each load-more request advances page before it asks; a failed request rolls it back in
        // getProducts.
        mMarketAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                mQueryMap.put("page", page);
                mPresenter.getProducts(MarketFragV2.this, true, whichMarketFlag, mQueryMap);
            }
        }, mRvMarket);
        mRvMarket.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any scroll that is not upward, including dy 0, closes the host's open popups;
                // when both hosts are set, mHomeFrag is used.
                if (dy >= 0) {//down
                    if (mHomeFrag != null) {
                        mHomeFrag.resetAllPop(0);
                    } else if (mHomeSimpleFrag != null) {
                        mHomeSimpleFrag.resetAllPop(0);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    //通过LayoutManager找到当前显示的最后的item的position
                    if (layoutManager instanceof GridLayoutManager) {
                        lastPosition = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                        Logger.e("firstVisPos:" + lastPosition + "==" + lastPosition);
                        if (lastPosition >= 4) {// show the back-to-top button
                            // Position 4 is the fifth item, the left cell of the third row in this
                            // two-column grid.
                            mToTop.setVisibility(View.VISIBLE);
                            mToTop.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(200);
                        } else {
                            mToTop.animate().alpha(0.0f).scaleX(0.0f).scaleY(0.0f).setDuration(200);
                            mToTop.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        mRvMarket.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position comes from the adapter, which shares mProducts, so both agree on
                // indices.
                Product item = mProducts.get(position);
                if (item != null) {
                    FragController.getInstance().goToProductDetail(mActivity, MarketFragV2.this, item.getId());
                }
            }
        });
    }

    @Override
    public MarketPresenter initPresenter() {
        return new MarketPresenter();
    }

    /**
     * Smooth mode also expands the host's app bar when the host is HomeFragV2 and moves the host's
     * pager to its first page. Instant mode only jumps the list, and does nothing before the list
     * view is bound.
     */
    public void scrollToTop(boolean isSmoothScroll) {
        if (isSmoothScroll) {
            mRvMarket.smoothScrollToPosition(0);
            if (mHomeFrag != null) {
                mHomeFrag.mAppbar.setExpanded(true, true);
                mHomeFrag.mVpMarket.setCurrentItem(0);

            } else {
                mHomeSimpleFrag.mVpMarket.setCurrentItem(0);
            }
        } else {
            if (mRvMarket != null) {
                mRvMarket.scrollToPosition(0);
            }
        }
    }

    @Override
    public void getProducts(boolean isLoadMore, boolean isFirst, int statusCode, List<Product> datas) {
        Logger.e("code===" + statusCode);
        // Set on every response, so an empty result shows the placeholder view.
        mMarketAdapter.setEmptyView(mEmptyView);
        // NETWORK_ERROR marks a failed request. On load-more the page counter rolls back so the same page
        // is asked for again.
        if (statusCode == BaseObserver.NETWORK_ERROR) {
            if (isLoadMore) {
                // For example, if a request for page 3 fails, page returns to 2 and the next
                // load-more asks for 3 again.
                page--;
                mQueryMap.put("page", page);
                mMarketAdapter.loadMoreFail();
            } else {
                // A SmartRefreshLayout host takes priority; otherwise the SwipeRefreshLayout is
                // stopped through ViewHelper.
                if (mSrl != null) {
                    mSrl.finishRefresh();
                } else {
                    ViewHelper.getInstance().stopAutoRefreshDelay(mSrl2);
                }
            }
        } else {
            // Hands the status, the load-more flag, the shown list and the new datas to
            // LoadStatusUtil. Only a refresh stops the pull-to-refresh indicator here.
            LoadStatusUtil.loadFinish20V2(statusCode, mMarketAdapter, isLoadMore, mProducts, datas);
            if (!isLoadMore) {
                if (mSrl != null) {
                    mSrl.finishRefresh();
                } else {
                    ViewHelper.getInstance().stopAutoRefreshDelay(mSrl2);
                }
            }
        }
    }

    /**
     * Restarts from page 1 like queryProductsRefresh, but keeps the current filters in mQueryMap.
     */
    public void refreshDatas() {
        page = 1;
        mQueryMap.put("page", page);
        mPresenter.getProducts(this, false, whichMarketFlag, mQueryMap);
    }

    public void setToTop(LinearLayout flToTop) {
        mToTop = flToTop;
    }
}
