/*
 * Lists products that can be migrated out, fetched page by page from CedictService, with
 * pull-to-refresh, load-more on scroll, a keyword search and a confirm-then-delete action per row.
 * mPage and mKeyWord hold the current query; refresh, search and cancel reset the page to 1, and
 * scrolling to the end raises it before calling requstData. Page 1 responses replace productList
 * and later pages append, and the adapter is told to redraw after each change. Search keywords are
 * kept as a Gson-encoded list under SEARCH_HISTORY through SPUtils, read fresh on every access and
 * written back whole after each change.
 */
package com.calvono.qihuo.business.fragment.product.migrateProduct;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.MigrateProductAdapter;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.cedict.CedictService;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.migrationProducts.MigrationProductInfo;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CSearchView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MigrateOutProductFrag extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.migrate_rv)
    RecyclerView mMigrateRv;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.search_view)
    CSearchView mSearchView;
    private MigrateProductAdapter migrateProductAdapter;

    /**
     * SPUtils key whose value is either empty or the JSON of a SearchHistoryBean,
     * {"history":[...]}.
     */
    public static final String SEARCH_HISTORY = "search_history";

    /**
     * 请求参数
     */
    private int mPage;
    /**
     * Every request reads mPage and mKeyWord; each path that changes the keyword also resets mPage
     * to 1 so paging restarts for the new query.
     */
    private String mKeyWord;


    public MigrateOutProductFrag() {
        // Required empty public constructor

    }

    /**
     * Without a "title" key the title view receives null, as Bundle.getString returns null for a
     * missing key.
     */
    public static MigrateOutProductFrag getInstance() {
        MigrateOutProductFrag frag = new MigrateOutProductFrag();
        Bundle bundle = new Bundle();
        frag.setArguments(bundle);
        return frag;
    }

    public static MigrateOutProductFrag getInstance(String type) {
        MigrateOutProductFrag frag = new MigrateOutProductFrag();
        Bundle bundle = new Bundle();
        bundle.putString("title", type);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() is null unless the fragment came from a getInstance factory.
        title = getArguments().getString("title");
    }

    /**
     * One builder is reused for every delete prompt; each prompt sets title, message and both
     * buttons again, so the positive button always targets the row just tapped.
     */
    AlertDialog.Builder dialog = null;
    /**
     * The list handed to the adapter; the code mutates it and then calls notifyDataSetChanged.
     */
    private List<MigrationProductInfo> productList;

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        dialog = new AlertDialog.Builder(mActivity);
        productList = new ArrayList<>();
        mPage = 1;
        mKeyWord = "";
    }

    @Override
    protected void initDatasAfterViews() {
        mTvTitle.setText(title);
        migrateProductAdapter = new MigrateProductAdapter(R.layout.item_migrate_product, productList);
        mMigrateRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mMigrateRv.setAdapter(migrateProductAdapter);
        // Shows the refresh spinner for the first load, which asks for page 1 with the empty
        // keyword set in initDatasBeforeViews.
        ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        requstData(1, mKeyWord);
    }

    /**
     * The callback uses this call's pageIndex and keyWord, not the fields, so a late response is
     * judged by the query that produced it.
     */
    private void requstData(int pageIndex, String keyWord) {
        LogUtils.d("请求key:" + keyWord);

        RetrofitHelper.getSingleton().getNoUpload().create(CedictService.class).getProductMigration("ymall", keyWord, pageIndex).enqueue(new RetrofitListCallBack<List<MigrationProductInfo>>(migrateProductAdapter, mSrlRefresh) {


            @Override
            public void onResponse(Call<List<MigrationProductInfo>> call, Response<List<MigrationProductInfo>> response) {
                super.onResponse(call, response);
                LogUtils.d("请求migration:" + response.code());
                // The spinner stops on every response, whatever its status.
                ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);

                if (StatusUtils.isSuccess(response.code())) {
                    LogUtils.d("请求大小:" + response.body().size());
                    // Page 1 replaces the list and later pages append. Trace: page 1 returns 10
                    // rows, so the list holds 10; page 2 returns 10 more, so it holds 20.
                    if (pageIndex == 1) {
                        productList.clear();
                    }
                    productList.addAll(response.body());
                    migrateProductAdapter.notifyDataSetChanged();
                } else if (response.code() == 404 && !TextUtils.isEmpty(keyWord) && pageIndex == 1) {
                    productList.clear();
                    migrateProductAdapter.notifyDataSetChanged();
                }
            }


        });
    }

    @Override
    protected void initListeners() {
        mIvLeftBack.setOnClickListener(this);
        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener());
        mMigrateRv.addOnScrollListener(new MyRvListListrner());
        migrateProductAdapter.setOnItemClickListener(new MyOnItemClickListener());
        migrateProductAdapter.setOnItemChildClickListener(new MyItemChildClickListener());
        mSearchView.setOnSearchViewListener(new MyOnSearchView());
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.iv_left_back:
                // The search view is hidden before leaving the screen.
                mSearchView.hideView();
                back();
                break;

        }
    }

    public class MyOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            // Opens the detail screen for the tapped row's product id.
            FragController.getInstance().goToProductDetail(mActivity, MigrateOutProductFrag.this, productList.get(position).getId());
        }
    }

    public class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

            // Only the delete button inside a row opens the confirmation; other child views are
            // ignored.
            if (view.getId() == R.id.tv_product_delete) {

                dialog.setTitle("温馨提示:")
//........设置dialog的icon
                        .setIcon(R.drawable.kindly_reminder)
//........设置要显示的信息
                        .setMessage("您确定要迁出此商品吗!").setCancelable(false)
//........设置确定按钮
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The position was captured when the dialog opened; the id at that
                                // position is read only when the user confirms.
                                deleteProduct(productList.get(position).getId(), position);

                            }
                        })

                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
//........创建dialog
                dialog.show();

            }
        }
    }

    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Refresh restarts at page 1 with the current keyword, so an active search stays
            // applied.
            mPage = 1;
            requstData(mPage, mKeyWord);
        }
    }

    /**
     * Loads the next page when scrolling stops with the last row visible and the list holds at
     * least ten rows. Trace: ten rows, last visible position 9, so 9 >= 9 and 9 == 10 - 1, mPage
     * becomes 2 and page 2 is requested; with five rows nothing is loaded.
     */
    private class MyRvListListrner extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Starts at -1 so a scroll state other than idle can never pass the check below.
            int lastVisibleItem = -1;

            // 判断RecyclerView的状态 是空闲时，同时，是最后一个可见的ITEM时才加载
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                // 获取最后一个可见view的位置
                lastVisibleItem = linearManager.findLastVisibleItemPosition();
                LogUtils.d("加载更多" + lastVisibleItem);
            }

            if (lastVisibleItem >= 9 && lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                mPage++;
                LogUtils.d("加载更多" + lastVisibleItem + "," + mPage);
                requstData(mPage, mKeyWord);
            }
        }
    }

    private void deleteProduct(int id, int positon) {
        // The server call identifies the product only by its id; the row is removed locally only
        // after a success status.
        RetrofitHelper.getSingleton().getNoUpload().create(CedictService.class).deleteProductMigration("ymall", id).enqueue(
                new Callback<Void>() {

                    @Override
                    public void onResponse(Call<Void> call,
                                           Response<Void> response) {

                        LogUtils.d("请求迁出" + response.code() + ",id:" + id);

                        if (StatusUtils.isSuccess(response.code())) {
                            Toast.makeText(mActivity, "迁出成功", Toast.LENGTH_SHORT).show();
                            // Removes the row whose id was migrated out, wherever it now sits.
                            for (int i = 0; i < productList.size(); i++) {
                                if (productList.get(i).getId() == id) {
                                    productList.remove(i);
                                    break;
                                }
                            }
                            migrateProductAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(mActivity, "迁出失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {

                        LogUtils.d("请求迁出" + t.toString());
                    }
                });
    }

    /**
     * Routes search-view events to the query fields and the stored history.
     */
    private class MyOnSearchView implements CSearchView.OnSearchViewListener {
        @Override
        public void afterTextChanged(Editable s) {
            // An emptied search box shows the stored history.
            if (TextUtils.isEmpty(s.toString())) {
                showHistory();
            }
        }

        @Override
        public void onSearch(String keyWord) {
            // A new keyword is saved to history first, then paging restarts at page 1 with it.
            if (keyWord != null) {
                saveSearchHistory(keyWord);
                LogUtils.d("搜索结果:" + keyWord);
                mKeyWord = keyWord;
                mPage = 1;
                requstData(mPage, mKeyWord);
            }
        }

        @Override
        public void cancel() {
            mSearchView.hideView();
            mKeyWord = "";
            mPage = 1;
            requstData(mPage, mKeyWord);
        }

        @Override
        public void clean() {
            clearHistory();
        }

        @Override
        public void onItemDel(int position) {
            //删除历史记录
            removeSearchHistory(position);
            if (getSearchHistory() != null) {
                getSearchHistory().size();
            }
        }

        @Override
        public void loseFocus() {
            mSearchView.hideView();

        }

        @Override
        public void hasFocus() {

            // Gaining focus shows the stored history.
            showHistory();
        }
    }


    /**
     * Stores an empty string, which getSearchHistory reads as no history and returns null.
     */
    public void clearHistory() {
        SPUtils.putString(SEARCH_HISTORY, "");
    }

    /**
     * Without stored history nothing is shown; the call only logs.
     */
    public void showHistory() {
        if (getSearchHistory() == null) {
            LogUtils.d("showHistory");
        } else {
            mSearchView.showHistory(getSearchHistory());
        }
    }

    /**
     * Gson maps the stored JSON object onto this bean; its single history field holds the keywords
     * in the order stored.
     */
    class SearchHistoryBean {
        public List<String> history;
    }

    /**
     * Returns null when nothing is stored; otherwise a newly parsed list on each call, so callers
     * may change it and save it back.
     */
    public List<String> getSearchHistory() {
        String records = SPUtils.getString(SEARCH_HISTORY);
        List<String> histroyList = null;
        if (!TextUtils.isEmpty(records)) {
            SearchHistoryBean historyBean = new Gson().fromJson(records, SearchHistoryBean.class);
            histroyList = historyBean.history;
        }
        return histroyList;
    }

    /**
     * A repeated keyword moves to the end, otherwise the keyword is appended, so the newest is
     * always last. Trace: ["a","b","c"] with "a" gives ["b","c","a"]; with "d" gives
     * ["a","b","c","d"]. The list has no size limit.
     */
    public void saveSearchHistory(String query) {
        boolean isSame = false;
        List<String> searchHistory = null;
        if (getSearchHistory() == null) {
            searchHistory = new ArrayList<>();
        } else {
            searchHistory = getSearchHistory();
        }

        // Searches from the end; isSame ends true only when a match broke the loop, and stays
        // false on an empty list.
        for (int i = searchHistory.size() - 1; i >= 0; i--) {
            isSame = query.equals(searchHistory.get(i));
            if (isSame) {
                searchHistory.remove(i);
                searchHistory.add(query);
                break;
            }
        }
        if (!isSame) {
            searchHistory.add(query);
        }

        SearchHistoryBean historyBean = new SearchHistoryBean();
        historyBean.history = searchHistory;
        SPUtils.putString(SEARCH_HISTORY, new Gson().toJson(historyBean));
    }

    public void removeSearchHistory(int position) {
        List<String> searchHistory = getSearchHistory();
        // Empty or missing history makes removal a no-op.
        if (searchHistory == null || searchHistory.size() == 0)
            return;
        if (searchHistory.size() < position)
            return;
        // Removing the last entry writes the empty string instead of an empty JSON list.
        if (searchHistory.size() == 1) {
            clearHistory();
            return;
        }

        searchHistory.remove(position);
        SearchHistoryBean historyBean = new SearchHistoryBean();
        historyBean.history = searchHistory;
        SPUtils.putString(SEARCH_HISTORY, new Gson().toJson(historyBean));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_move_out_product;
    }
}
