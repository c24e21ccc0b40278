/*
 * Shows a store's saleable, unsold products in a two-column grid, fetched from StoreService in
 * pages through one shared query map that holds the filters, page number and sort order.
 * requestStoreProducts is the only fetch path: pull-to-refresh and the three sort buttons reset
 * the page to 1 and reload, while the adapter's load-more callback moves to the next page and
 * appends. Its callback chooses between replacing and appending, ends paging when a page comes
 * back short, and on a network failure during load-more steps the page back. The store id reaches
 * the fragment through the arguments bundle set in getInstance and read in onAttach.
 */
package com.calvono.qihuo.business.fragment.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.ProductMarketAdapter;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.store.StoreService;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 店铺商品，新品
 * A simple {@link Fragment} subclass.
 */
public class StoreDetailNewFrag extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.srl_refresh)
    public SwipeRefreshLayout mSrlRefresh;

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    @BindView(R.id.tv_hotest)
    VectorCompatTextView mTvHotest;

    @BindView(R.id.tv_newest)
    VectorCompatTextView mTvNewest;

    @BindView(R.id.tv_price)
    VectorCompatTextView mTvPrice;

    /**
     * 保证价格按钮点击之后正常显示
     */
    @BindView(R.id.fl_price)
    FrameLayout mFlPrice;

    /**
     * Built over mProducts itself, so clearing or refilling that list changes what the grid shows.
     */
    private ProductMarketAdapter mAdapter;

    private static final String STORE_ID_FLAG = "STORE_ID_FLAG";

    private List<Product> mProducts;

    private int mStoreId;

    /**
     * Starts at 1, grows by one per load-more, drops by one when a load-more fails, and returns to
     * 1 on refresh or sort.
     */
    private int mPage = 1;

    /**
     * Sent with every request, so keys persist: a chosen sort_by and order stay in force for later
     * refreshes and load-mores until another sort button replaces them.
     */
    public HashMap<String, Object> mQueryMap;

    public static int flag = 1;

    /**
     * Passed to FragController as the host when a product is opened.
     */
    @SuppressLint("StaticFieldLeak")
    protected static StoreDetailHomeFrag mStoreDetailHomeFrag;

    /**
     * Static, so it is shared by all instances; false means the next price tap sends ASC, true
     * means it sends DESC.
     */
    public static boolean isAscForPrice = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Without arguments mStoreId keeps its default of 0.
        Bundle bundle = this.getArguments();

        if (bundle != null)
            mStoreId = bundle.getInt(STORE_ID_FLAG);
    }

    /**
     * Stores the id in the arguments bundle, which the framework keeps when it recreates the
     * fragment, rather than in a field.
     */
    public static StoreDetailNewFrag getInstance(int storeId) {
        StoreDetailNewFrag storeDetailNewFrag = new StoreDetailNewFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(STORE_ID_FLAG, storeId);
        storeDetailNewFrag.setArguments(bundle);
        return storeDetailNewFrag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_store_detail_new;
    }

    @Override
    public void onResume() {
        super.onResume();
        transStatusBarDefalut(mActivity);
    }

    @Override
    public boolean onBack() {
        // The negation of the video player's backPress result, so this returns false whenever the
        // player consumed the back press.
        return !JCVideoPlayerStandard.backPress();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        transStatusBarDefalut(mActivity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        transStatusBarDefalut(mActivity);
    }

    @Override
    protected void initDatasBeforeViews() {

        mProducts = new ArrayList<>();

        mQueryMap = new HashMap<>();

        // Base filters applied to every request; they are set before the views exist so the first
        // request already carries them.
        mQueryMap.put("is_sold", false);

        mQueryMap.put("is_saleable", true);

        mAdapter = new ProductMarketAdapter(R.layout.item_market, mProducts);
    }

    @Override
    protected void initDatasAfterViews() {

        // The first request goes out before any page key is in the map, so it carries only the
        // filters; page is added by refresh, a sort tap or load-more.
        ViewHelper.getInstance().autoRefresh(mSrlRefresh);

        // 首次进入加载商品
        requestStoreProducts(false);

        mRvList.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false));
        mRvList.setAdapter(mAdapter);
    }

    @Override
    protected void initListeners() {
        // The adapter calls this listener when the grid is scrolled near its end, unless paging
        // has been ended.
        mAdapter.setOnLoadMoreListener(new StoreDetailNewFrag.MyLoadMoreListener(), mRvList);

        mSrlRefresh.setOnRefreshListener(new StoreDetailNewFrag.MyOnRefreshListener());

        mRvList.addOnItemTouchListener(new StoreDetailNewFrag.MyOnItemClickListener());

        mTvHotest.setOnClickListener(this);

        mTvNewest.setOnClickListener(this);

        mTvPrice.setOnClickListener(this);

        mFlPrice.setOnClickListener(this);

    }

    public void requestStoreProducts(final boolean isLoadMore) {

        // For a reload the refresh indicator is stopped before the request is sent; both callbacks
        // stop it again when the call finishes.
        if (!isLoadMore)
            ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);

        // The map is read when the call is built, so page and sort keys must be put into mQueryMap
        // before this method is called.
        RetrofitHelper.getSingleton().getRetrofit()
                .create(StoreService.class)
                .getProducts(App.getOwnApiKey(), mStoreId, mQueryMap)
                .enqueue(new RetrofitListCallBack<List<Product>>(mAdapter) {
                    @Override
                    public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                        super.onResponse(call, response);

                        ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);

                        // A successful reload replaces the whole list; a successful load-more only
                        // appends.
                        if (StatusUtils.isSuccess(response.code())) {
                            if (!isLoadMore) {
                                Logger.e("1");

                                mProducts.clear();
                                // response.body() is checked for null here, as in the
                                // load-more branch.
                                if (response.body() != null)
                                    mProducts.addAll(response.body());
                                mAdapter.setNewData(mProducts);

                                // A first page with fewer than 10 items, or a null body, ends
                                // paging at once; for example 7 items are shown and load-more
                                // never fires.
                                if (response.body() == null || response.body().size() < 10)
                                    mAdapter.loadMoreEnd();

                            } else {
                                Logger.e("2");

                                if (response.body() != null) {

                                    // Load-more pages use a threshold of 20: 25 items are appended
                                    // and paging continues, 15 are appended and paging ends, and 0
                                    // only ends paging.
                                    if (response.body().size() >= 20) {
                                        Logger.e("3");
                                        mAdapter.addData(response.body());
                                        mAdapter.loadMoreComplete();
                                    } else if (response.body().size() > 0 && response.body().size() < 20) {
                                        Logger.e("4");
                                        mAdapter.addData(response.body());
                                        mAdapter.loadMoreEnd();
                                    } else if (response.body().size() == 0) {
                                        Logger.e("5");
                                        mAdapter.loadMoreEnd();
                                    }
                                }
                            }

                        } else {
                            // On an error status a reload empties the grid, while a load-more
                            // keeps the items already shown; paging ends in both cases.
                            Logger.e("6");
                            if (!isLoadMore) {
                                Logger.e("no LoadMore");
                                mProducts.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            mAdapter.loadMoreEnd();
                        }

                        call.cancel();
                    }

                    @Override
                    public void onFailure(Call call, Throwable throwable) {
                        super.onFailure(call, throwable);
                        ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);

                        // Stepping the page back lets the retry offered by loadMoreFail ask for
                        // the same page: if page 3 fails, 2 is stored, and the next load-more
                        // raises it to 3 again. A failed reload only stops the indicator and keeps
                        // the current list.
                        if (isLoadMore) {
                            mPage--;
                            mQueryMap.put("page", mPage);
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * 上拉加载
     */
    private class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

        @Override
        public void onLoadMoreRequested() {

            // The page number is written into the map before the request is built, which reads it
            // from there.
            mPage++;
            mQueryMap.put("page", mPage);

            requestStoreProducts(true);
        }
    }

    /**
     * 下拉刷新
     */
    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Only the page is reset, so the current sort keys stay in the query.
            mPage = 1;

            mQueryMap.put("page", mPage);

            requestStoreProducts(false);
        }
    }

    private class MyOnItemClickListener extends OnItemClickListener {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            // The position indexes mProducts directly, which is the adapter's own data list.
            if (mProducts.get(position) != null) {
                FragController.getInstance().goToProductDetail(mActivity, mStoreDetailHomeFrag, mProducts.get(position).getId());
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Each sort choice resets the page to 1, highlights its own label, writes sort_by and
        // order, and reloads from the first page.
        switch (v.getId()) {
            case R.id.tv_hotest:
                mPage = 1;
                mQueryMap.put("page", mPage);
                hightLightTopNav(R.id.tv_hotest);
                mQueryMap.put("sort_by", "visit");
                mQueryMap.put("order", "DESC");
                requestStoreProducts(false);
                break;

            case R.id.tv_newest:
                mPage = 1;
                mQueryMap.put("page", mPage);
                hightLightTopNav(R.id.tv_newest);
                mQueryMap.put("sort_by", "updated_at");
                mQueryMap.put("order", "DESC");
                requestStoreProducts(false);
                break;

            case R.id.tv_price:
            // The text and its frame share one branch, so a tap on either sorts the same way;
            // fl_price is the id hightLightTopNav maps to the price label.
            case R.id.fl_price:
                mPage = 1;
                mQueryMap.put("page", mPage);
                hightLightTopNav(R.id.fl_price);
                mQueryMap.put("sort_by", "price");
                // Trace: with the flag false, ASC is sent with the up arrow and the flag becomes
                // true; the next tap sends DESC with the down arrow and the flag becomes false.
                if (isAscForPrice) {
                    mQueryMap.put("order", "DESC");
                } else {
                    mQueryMap.put("order", "ASC");
                }
                // The arrow shows the order just sent: an up arrow for ASC and a down arrow for
                // DESC. 0 is passed as the resource id for the other three sides.
                mTvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, isAscForPrice ? R.drawable.ic_sort_down : R.drawable.ic_sort_up, 0);
                // Flipped only after the arrow is chosen, so the arrow matches the order sent in
                // this request.
                isAscForPrice = !isAscForPrice;
                requestStoreProducts(false);

                break;

            default:
                break;
        }
    }

    /**
     * Resets all three labels to base_black and then colours the chosen one main_color; ids other
     * than tv_newest, tv_hotest and fl_price leave all three black.
     */
    public void hightLightTopNav(int id) {

        //置灰，重置文字都所有文字颜色
        mTvNewest.setTextColor(mActivity.getResources().getColor(R.color.base_black));
        mTvHotest.setTextColor(mActivity.getResources().getColor(R.color.base_black));
        mTvPrice.setTextColor(mActivity.getResources().getColor(R.color.base_black));

        //选中点击按钮高亮显示
        switch (id) {
            case R.id.tv_newest:
                mTvNewest.setTextColor(mActivity.getResources().getColor(R.color.main_color));
                break;
            case R.id.tv_hotest:
                mTvHotest.setTextColor(mActivity.getResources().getColor(R.color.main_color));
                break;
            case R.id.fl_price:
                mTvPrice.setTextColor(mActivity.getResources().getColor(R.color.main_color));
                break;
        }
    }
}
