/*
 * Shows a paged, searchable list of products fetched from the product service, and lets the user
 * migrate one after confirming in a dialog. requestProduct is the single fetch path. The first
 * load, pull-to-refresh, a search, a cancelled search and scrolling to the end all call it with a
 * page and a keyword. Its callback replaces the list on page 1 and appends on later pages. The
 * listeners share mPage, mKeyWord and mLoading, so later pages reuse the current keyword and only
 * one scroll-triggered page request is sent at a time. Search history is stored through SPUtils as
 * one JSON string under PRODUCT_HISTORY, which is read and rewritten whole on each change.
 */
package com.calvono.qihuo.business.fragment.product.migrateProduct;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.ProductListAdapter;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.cedict.CedictService;
import com.calvono.qihuo.business.service.product.ProductService;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListFrag extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.search_view)
    CSearchView mSearchView;
    @BindView(R.id.search_product)
    CSearchView mSearchProduct;
    /**
     * Built once in initDatasBeforeViews and reused by every delete-button click, which sets its
     * title, message and buttons again before each show().
     */
    AlertDialog.Builder dialog;
    private ProductListAdapter mAdapter;
    /**
     * This same list instance backs mAdapter, so it is changed in place (clear, addAll, remove)
     * and then notifyDataSetChanged(); replacing it would detach it from the adapter.
     */
    private List<Product> mListData;

    /**
     * The empty Bundle makes getArguments() non-null even though no arguments are passed.
     */
    public static ProductListFrag getInstance() {
        ProductListFrag instance = new ProductListFrag();
        instance.setArguments(new Bundle());
        return instance;
    }

    /**
     * Reused for every request; each call overwrites all three keys, so nothing from an earlier
     * query carries over.
     */
    private HashMap<String, Object> mQueryMap;
    /**
     * The last page that returned rows, or 1 after a reset; a scroll to the end asks for mPage +
     * 1.
     */
    private int mPage;
    /**
     * True while a scroll-triggered request for page > 1 is in flight; both onResponse and
     * onFailure clear it for such pages.
     */
    private boolean mLoading;
    private String mKeyWord;
    public static final String PRODUCT_HISTORY = "product_history";

    @Override
    protected int getLayoutId() {
        return R.layout.frag_stop_list;
    }

    @Override
    protected void initDatasBeforeViews() {
        dialog = new AlertDialog.Builder(mActivity);
        mListData = new ArrayList<>();
        mQueryMap = new HashMap<>();
        // Starts empty and is set back to empty on cancel; it is sent as the keyword on every
        // request.
        mKeyWord = "";
        mPage = 1;
    }

    @Override
    protected void initDatasAfterViews() {
        // The layout has two search views; only mSearchProduct is wired up here, so the other is
        // hidden.
        mSearchView.setVisibility(View.GONE);
        mSearchProduct.setVisibility(View.VISIBLE);
        // The adapter wraps mListData directly, so later edits to that list appear after
        // notifyDataSetChanged().
        mAdapter = new ProductListAdapter(R.layout.item_product_list, mListData);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.setAdapter(mAdapter);
        ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        requestProduct(mPage, mKeyWord);
    }

    private void requestProduct(final int page, final String keyWord) {
        // Sent on every request together with the keyword and the page.
        mQueryMap.put("exclude_own_store_products", 1);
        mQueryMap.put("keyword", keyWord);
        mQueryMap.put("page", page);
        RetrofitHelper.getSingleton()
                .getRetrofit()
                .create(ProductService.class)
                .getAll(App.getOwnApiKey(), mQueryMap)
                .enqueue(new RetrofitListCallBack<List<Product>>(mAdapter, mSrlRefresh) {
                    @Override
                    public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                        super.onResponse(call, response);
                        // Only page > 1 requests come from the scroll listener, which sets
                        // mLoading; page-1 loads leave the flag as it is.
                        if (page > 1) {
                            mLoading = false;
                        }
                        LogUtils.d("请求code"+response.code());
                        if (StatusUtils.isSuccess(response.code())) {
                            // Page 1 replaces the rows, so a new search or a refresh drops the old
                            // results before adding; later pages append.
                            if (page == 1) {
                                mListData.clear();
                            }
                            mListData.addAll(response.body());
                            // An empty page keeps mPage, so the next scroll retries the same page:
                            // with mPage 3, if page 4 returns [] then mPage stays 3 and the next
                            // scroll asks for 4 again.
                            if (!response.body().isEmpty()) {
                                mPage = page;
                            }
                            mAdapter.notifyDataSetChanged();
                        } else if (response.code() == 404 && !TextUtils.isEmpty(keyWord)) {
                            // A 404 for a keyword search on the first page empties the list, so
                            // rows from the previous keyword are not left showing; other 404s
                            // leave the list unchanged.
                            if (page == 1) {
                                mListData.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        super.onFailure(call, t);
                        // Clearing the flag on failure lets the next scroll to the end retry the
                        // same page.
                        if (page > 1) {
                            mLoading = false;
                        }
                    }
                });
    }

    @Override
    protected void initListeners() {
        // All of these dereference mAdapter, so this must run after initDatasAfterViews has
        // created it.
        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener1());
        mRvList.addOnScrollListener(new MyRvListListrner());
        mAdapter.setOnItemClickListener(new MyOnItemClickListener());
        mAdapter.setOnItemChildClickListener(new MyItemChildClickListener());
        mSearchProduct.setOnSearchViewListener(new MyOnSearchView());
    }

    private class MyOnRefreshListener1 implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // A pull restarts at page 1 but keeps the active keyword, so the current search is
            // refreshed rather than cleared.
            mPage = 1;
            requestProduct(mPage, mKeyWord);
        }
    }

    private class MyOnSearchView implements CSearchView.OnSearchViewListener {

        @Override
        public void clean() {
            clearHistory();
        }

        @Override
        public void hasFocus() {
            showHistory();
        }

        @Override
        public void loseFocus() {
            mSearchProduct.hideView();
        }

        @Override
        public void onSearch(String s) {
            // The query is saved to history before it becomes the keyword, and paging restarts at
            // page 1 for the new results.
            if (s != null) {
                saveSearchHistory(s);
                LogUtils.d("搜索结果:"+s);
                mKeyWord=s;
                mPage=1;
                requestProduct(mPage,mKeyWord);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                showHistory();
            }
        }

        @Override
        public void cancel() {
            // Cancelling drops the keyword and reloads page 1 with an empty keyword.
            mSearchProduct.hideView();
            LogUtils.d("请求取消:");
            mKeyWord = "";
            mPage = 1;
            requestProduct(mPage, mKeyWord);
        }

        @Override
        public void onItemDel(int position) {
            removeSearchHistory(position);
            int size = 0;
            if (getSearchHistory() != null) {
                size = getSearchHistory().size();
            }
        }
    }

    public void clearHistory() {
        // An empty string makes getSearchHistory return null, the same as when nothing was ever
        // stored.
        SPUtils.putString(PRODUCT_HISTORY, "");
    }

    public void showHistory() {
        // With nothing stored, the history panel is left as it is and the call only logs.
        if (getSearchHistory() == null) {
            LogUtils.d("showHistory");
        } else {
            mSearchProduct.showHistory(getSearchHistory());
        }
    }

    /**
     * Returns null when the stored string is null or empty. Otherwise Gson parses it anew on each
     * call, so every caller gets its own list that it can change without affecting other callers.
     */
    public List<String> getSearchHistory() {
        String history = SPUtils.getString(PRODUCT_HISTORY);
        if (TextUtils.isEmpty(history)) {
            return null;
        } else {
            MigrateOutProductFrag.SearchHistoryBean bean = new Gson().fromJson(history, MigrateOutProductFrag.SearchHistoryBean.class);
            return bean.history;
        }
    }

    public void saveSearchHistory(String string) {
        List<String> queryList;
        if (getSearchHistory() == null) {
            queryList = new ArrayList<>();
        } else {
            queryList = getSearchHistory();
        }
        boolean queryed = false;
        // Scans from the newest entry back. A repeated query moves to the end instead of being
        // added twice: ["a","b","c"] plus "a" becomes ["b","c","a"], and plus "d" becomes
        // ["b","c","a","d"].
        int flag = queryList.size() - 1;
        while (true) {
            if (flag < 0) {
                break;
            }
            queryed = string.equals(queryList.get(flag));
            if (queryed) {
                //已经搜索过,删除原vlue并重新添加
                queryList.remove(flag);
                queryList.add(string);
                break;
            }
            flag--;
        }
        if (!queryed) {
            // 未查询过
            queryList.add(string);
        }
        // Gson writes the list under the field name history, as {"history":[...]}.
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.history = queryList;
        SPUtils.putString(PRODUCT_HISTORY, new Gson().toJson(bean));
    }

    public void removeSearchHistory(int position) {
        List<String> queryList = getSearchHistory();
        // Nothing is stored, so there is nothing to remove.
        if (queryList == null || queryList.size() == 0) {
            return;
        }
        // Positions larger than the list size are ignored.
        if (queryList.size() < position) {
            return;
        }
        // Removing the only entry stores an empty string rather than an empty JSON list, so later
        // reads return null.
        if (queryList.size() == 1) {
            clearHistory();
        } else {
            queryList.remove(position);
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.history = queryList;
            SPUtils.putString(PRODUCT_HISTORY, new Gson().toJson(bean));
        }
    }

    /**
     * The JSON shape that saveSearchHistory and removeSearchHistory write; Gson fills history by
     * field name.
     */
    class SearchHistoryBean {
        public List<String> history;
    }

    private class MyRvListListrner extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            //屏幕中最后一个可见子项的position
            int lastVisibleItem = -1;
            // The last visible position is read only when scrolling stops; during a drag or fling
            // it stays -1, so nothing loads. Because of the >= 9 check below, a list with fewer
            // than ten rows never asks for more.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //停止滚动时
                lastVisibleItem = ((LinearLayoutManager) lm).findLastVisibleItemPosition();

                LogUtils.d("加载更多" + lastVisibleItem);
            }
            //加载更多功能的代码
            if (lastVisibleItem >= 9) {
                // Only loads more when the very last row is visible and no further page is
                // pending; mPage advances only once that page has arrived with data.
                if (!mLoading && lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                    // Set before the call so that further idle events arriving while this page is
                    // pending do not send duplicate requests.
                    mLoading = true;
                    LogUtils.d("加载更多" + lastVisibleItem + "," + (mPage + 1));
                    requestProduct(mPage + 1, mKeyWord);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    public class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            // Only the tv_product_delete child opens the migrate confirmation; clicks on any other
            // child are ignored.
            switch (view.getId()) {
                case R.id.tv_product_delete:

                    // setCancelable(false) means only the two buttons close the dialog; each
                    // show() creates a new dialog from the shared builder.
                    dialog.setTitle("温馨提示:")
                            .setIcon(R.drawable.kindly_reminder)
                            .setMessage("您确定要迁入此商品吗!")
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The product id is read from mListData when the user
                                    // confirms, using the position captured at click time.
                                    postProduct(mListData.get(position).getId(), position);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            });
                    dialog.show();
                    break;
            }
        }
    }

    /**
     * Posts a migration for the product id. On success it removes the matching row and refreshes
     * the adapter; on a non-success code it shows a failure toast.
     */
    private void postProduct(final int productId, final int posi) {
        RetrofitHelper.getSingleton().getNoUpload().create(CedictService.class)
                .postProductMigration("ymall", productId)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        LogUtils.d("请求迁入" + response.code());
                        if (StatusUtils.isSuccess(response.code())) {
                            Toast.makeText(mActivity, "迁入成功", Toast.LENGTH_SHORT).show();
                            // Removes by product id, so a list refreshed meanwhile loses only
                            // that product, if it is still shown.
                            for (int j = 0; j < mListData.size(); j++) {
                                if (mListData.get(j).getId() == productId) {
                                    mListData.remove(j);
                                    break;
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(mActivity, "迁入失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // A network failure is only logged; the user sees no toast.
                        LogUtils.d("请求迁入" + t.toString());
                    }
                });
    }

    public class MyOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Opens the detail screen with the id of the tapped row.
            FragController.getInstance().goToProductDetail(mActivity, ProductListFrag.this,
                    mListData.get(position).getId());
        }
    }

    /**
     * Sends a store-migration delete for productId. On success it removes the row at index posi,
     * so it relies on the list keeping the order it had when posi was taken.
     */
    private void deleteProduct(int productId, final int posi) {
        RetrofitHelper.getSingleton().getNoUpload().create(CedictService.class)
                .deleteStoreMigration("ymall", productId)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // mListData.get(posi) runs before the status check, so posi must still be
                        // a valid index even when the call fails.
                        LogUtils.d("请求迁入" + response.code() + ",id:" + mListData.get(posi).getId());
                        if (StatusUtils.isSuccess(response.code())) {
                            Toast.makeText(mActivity, "迁入成功", Toast.LENGTH_SHORT).show();
                            mListData.remove(posi);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(mActivity, "迁入失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        LogUtils.d("请求迁入" + t.toString());
                    }
                });
    }
}
