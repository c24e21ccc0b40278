/*
 * Shows a paged, searchable list of stores in a RecyclerView and lets the user migrate a store in
 * after confirming in a dialog. Every list load goes through requestStore, which writes into
 * mListData, the same list the adapter draws from: page 1 replaces it and later pages append.
 * Search, cancel, pull-to-refresh and a successful migration each reload page 1 with the current
 * keyword. Scrolling to the last row asks for mPage + 1, and mLoadingMore stops a second request
 * while one is pending. Search keywords persist as a JSON list in SPUtils under STORE_HISTORY.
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
import com.calvono.qihuo.business.adapter.StopListAdapter;
import com.calvono.qihuo.business.fragment.store.StoreDetailHomeFrag;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.cedict.CedictService;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.migrationProducts.MigrationStoreInfo;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CSearchView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 店铺列表
 */
public class StoreListFrag extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.search_view)
    CSearchView mSearchView;
    @BindView(R.id.search_product)
    CSearchView mSearchProduct;

    private int mType;

    /**
     * Built over mListData itself, so changing that list and calling notifyDataSetChanged is how
     * rows update.
     */
    private StopListAdapter mAdapter;
    private List<MigrationStoreInfo> mListData;
    /**
     * One-based page number. Resets set it to 1, and otherwise it takes the requested page only
     * after a successful load, so the scroll listener's mPage + 1 follows the data already loaded.
     */
    private int mPage;
    private String mKeyWord;
    /**
     * True while a request for a page above 1 is pending. Both onResponse and onFailure clear it
     * for those pages, so a failed load does not block the next scroll.
     */
    private boolean mLoadingMore;

    public static final String MIGRATE_TYPE = "migrate_type";
    public static final String STORE_HISTORY = "store_history";

    /**
     * Puts migrateType into the fragment arguments under MIGRATE_TYPE.
     */
    public static StoreListFrag getInstance(int migrateType) {
        StoreListFrag f = new StoreListFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(MIGRATE_TYPE, migrateType);
        f.setArguments(bundle);
        return f;
    }

    /**
     * One builder is shared by every confirmation, and each show() builds a fresh dialog from its
     * current settings.
     */
    AlertDialog.Builder dialog = null;

    @Override
    protected void initDatasBeforeViews() {
        dialog = new AlertDialog.Builder(mActivity);
        mListData = new ArrayList<>();
        mKeyWord = "";
        mPage = 1;
    }

    @Override
    protected void initDatasAfterViews() {
        mSearchView.setVisibility(View.VISIBLE);
        mSearchProduct.setVisibility(View.GONE);
        // mListData must already exist, so initDatasBeforeViews has to run first.
        mAdapter = new StopListAdapter(R.layout.item_store_list, mListData);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.setAdapter(mAdapter);
        ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        requestStore(mPage, mKeyWord);
    }

    /**
     * page and keyWord are captured as finals, so the callback sees the requested values even if
     * the fields change meanwhile. Example: mPage is 2 and a scroll asks for 3. Success sets mPage
     * to 3 and appends the rows. Failure leaves mPage at 2, so the next scroll asks for 3 again.
     */
    private void requestStore(final int page, final String keyWord) {
        RetrofitHelper.getSingleton().getRetrofit().create(CedictService.class).getStoreMigration("ymall", keyWord, page).enqueue(new RetrofitListCallBack<List<MigrationStoreInfo>>(mAdapter, mSrlRefresh) {
            @Override
            public void onResponse(Call<List<MigrationStoreInfo>> call, Response<List<MigrationStoreInfo>> response) {
                super.onResponse(call, response);
                // Only requests above page 1 set mLoadingMore, so only they clear it.
                if (page > 1)
                    mLoadingMore = false;
                LogUtils.d("请求code" + response.code());
                if (StatusUtils.isSuccess(response.code())) {
                    // mPage is updated only on success.
                    mPage = page;
                    if (page == 1)
                        mListData.clear();
                    mListData.addAll(response.body());
                    mAdapter.notifyDataSetChanged();
                } else if (response.code() == 404) {
                    // 搜索无结果时清空列表
                    if (!TextUtils.isEmpty(keyWord) && page == 1) {
                        // A 404 for page 3 keeps the rows already shown. A 404 with an empty
                        // keyword also leaves the list unchanged.
                        mListData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                if (page > 1)
                    mLoadingMore = false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_stop_list;
    }

    @Override
    protected void initListeners() {
        // These listeners use mAdapter, so they must be set after initDatasAfterViews has created
        // it.
        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener1());
        mRvList.addOnScrollListener(new MyRvListListrner());
        mAdapter.setOnItemClickListener(new MyOnItemClickListener());
        mAdapter.setOnItemChildClickListener(new MyItemChildClickListener());
        mSearchView.setOnSearchViewListener(new MyOnSearchView());
    }

    /**
     * Sends the migrate-in request for the store id through the getNoUpload Retrofit instance.
     * Failures only log or show a toast, and the list stays as it is.
     */
    private void postStore(int id) {
        RetrofitHelper.getSingleton().getNoUpload().create(CedictService.class).postStoreMigration("ymall", id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                LogUtils.d("请求迁入" + response.code());
                if (StatusUtils.isSuccess(response.code())) {
                    Toast.makeText(mActivity, "迁入成功", Toast.LENGTH_SHORT).show();
                    // Reloads from the first page with the current keyword, replacing the list.
                    mPage = 1;
                    requestStore(mPage,mKeyWord);
                } else
                    Toast.makeText(mActivity, "迁入失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable e) {
                LogUtils.d("请求迁入" + e.toString());
            }
        });
    }

    /**
     * position is captured when the call is made. The log line reads that row before the status is
     * checked, and a success removes the same index from mListData.
     */
    private void deleteStore(int id, final int position) {
        RetrofitHelper.getSingleton().getNoUpload().create(CedictService.class).deleteStoreMigration("ymall", id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                LogUtils.d("请求迁入" + response.code()+",id:"+mListData.get(position).getId());
                if (StatusUtils.isSuccess(response.code())) {
                    Toast.makeText(mActivity, "迁入成功", Toast.LENGTH_SHORT).show();
                    mListData.remove(position);
                    mAdapter.notifyDataSetChanged();
                } else
                    Toast.makeText(mActivity, "迁入失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable e) {
                LogUtils.d("请求迁入" + e.toString());
            }
        });
    }

    //****************************************搜索***********************************************************//
    public void clearHistory() {
        // Stores an empty string, which getSearchHistory reads back as null.
        SPUtils.putString(STORE_HISTORY, "");
    }

    public void showHistory() {
        // Each getSearchHistory call parses the stored JSON again.
        if (getSearchHistory() == null) {
            LogUtils.d("showHistory");
        } else {
            mSearchView.showHistory(getSearchHistory());
        }
    }

    /**
     * Returns null when nothing is stored. Otherwise Gson parses the JSON into
     * MigrateOutProductFrag.SearchHistoryBean and returns its history list, which is a new list on
     * every call.
     */
    public List<String> getSearchHistory() {
        String historyStr = SPUtils.getString(STORE_HISTORY);
        if (TextUtils.isEmpty(historyStr)) {
            return null;
        }
        Gson gson = new Gson();
        MigrateOutProductFrag.SearchHistoryBean bean = gson.fromJson(historyStr, MigrateOutProductFrag.SearchHistoryBean.class);
        return bean.history;
    }

    /**
     * Example: with [a, b, c] stored, saving "a" gives [b, c, a] and saving "d" then gives [b, c,
     * a, d]. The list has no size limit.
     */
    public void saveSearchHistory(String word) {
        List<String> list;
        if (getSearchHistory() == null) {
            list = new ArrayList<String>();
        } else {
            list = getSearchHistory();
        }
        // 已存在的关键词移到末尾
        boolean isFind = false;
        // isFind is overwritten on every pass, but the loop breaks on a match, so after the loop
        // it is true only if the word was found.
        for (int i = list.size() - 1; i >= 0; i--) {
            isFind = word.equals(list.get(i));
            if (isFind) {
                list.remove(i);
                list.add(word);
                break;
            }
        }
        if (!isFind) list.add(word);

        SearchHistoryBean bean = new SearchHistoryBean();
        bean.history = list;
        Gson gson = new Gson();
        String jsonString = gson.toJson(bean);
        SPUtils.putString(STORE_HISTORY, jsonString);
    }

    /**
     * pos is an index into the stored list, in saved order.
     */
    public void removeSearchHistory(int pos) {
        List<String> list = getSearchHistory();
        if (list == null || list.size() == 0) return;
        if (list.size() < pos) return;
        // The last remaining entry is cleared through clearHistory, which stores an empty string
        // instead of an empty JSON list.
        if (list.size() == 1) {
            clearHistory();
        } else {
            list.remove(pos);
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.history = list;
            Gson gson = new Gson();
            String jsonString = gson.toJson(bean);
            SPUtils.putString(STORE_HISTORY, jsonString);
        }
    }

    /**
     * Gson writes the field name as the JSON key, giving {"history":[...]}. Renaming the field
     * would break reading back earlier saves.
     */
    class SearchHistoryBean {
        public List<String> history;
    }

    /**
     * Turns the search view's callbacks into history updates and list reloads.
     */
    private class MyOnSearchView implements CSearchView.OnSearchViewListener {

        @Override
        public void onSearch(String keyword) {
            // A null keyword is ignored. An empty string is still saved and searched.
            if (keyword == null) return;
            saveSearchHistory(keyword);
            LogUtils.d("搜索结果:" + keyword);
            mKeyWord = keyword;
            mPage = 1;
            requestStore(mPage, mKeyWord);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the text shows the history again.
            if (TextUtils.isEmpty(s.toString())) {
                showHistory();
            }
        }

        @Override
        public void cancel() {
            // Drops the keyword and reloads the unfiltered first page.
            mSearchView.hideView();
            LogUtils.d("请求取消:");
            mKeyWord = "";
            mPage = 1;
            requestStore(mPage,mKeyWord);
        }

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
            mSearchView.hideView();
        }

        @Override
        public void onItemDel(int pos) {
            // Removes the entry, then reads the history back.
            removeSearchHistory(pos);
            if (getSearchHistory() != null) {
                int newSize = getSearchHistory().size();
            }
        }
    }

    //*****************************************滑动处理*********************************************************//
    private class MyRvListListrner extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        /**
         * Requests the next page only when scrolling stops with the final row visible.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // Stays -1 unless the state is idle, so any other scroll state skips the load check.
            int lastVisibleItemPosition = -1;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The cast matches the LinearLayoutManager set in initDatasAfterViews.
                lastVisibleItemPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                LogUtils.d("加载更多" + lastVisibleItemPosition);
            }
            // 停止滑动且已到列表末尾时加载下一页
            if (lastVisibleItemPosition >= 9) {
                // Loads only when the very last row is visible and no load-more is in progress.
                if (!mLoadingMore && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    // mPage is raised only once the next page has loaded successfully.
                    mLoadingMore = true;
                    LogUtils.d("加载更多" + lastVisibleItemPosition + "," + (mPage + 1));
                    // Example: with 20 rows and the last visible position at 19, so 19 == 20 - 1,
                    // and mPage at 2, page 3 is requested. Unless a row at position 9 or beyond is
                    // visible, the >= 9 check skips this.
                    requestStore(mPage + 1, mKeyWord);
                }
            }
        }
    }

    /**
     * Pull-to-refresh reloads page 1 but keeps the current keyword.
     */
    private class MyOnRefreshListener1 implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            mPage = 1;
            requestStore(mPage, mKeyWord);
        }
    }

    //**************************************点击事件*************************************************************//
    public class MyOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Opens the store detail, passing whether this store's id equals App.getUserStoreId(),
            // the store id and the owner id.
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, StoreListFrag.this, StoreDetailHomeFrag.getInstance(App.getUserStoreId() == mListData.get(position).getId(), mListData.get(position).getId(), mListData.get(position).getOwner().getId()), true);
        }
    }

    /**
     * Only the tv_product_delete child is handled, and other child clicks do nothing.
     */
    public class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
            switch (view.getId()) {
                case R.id.tv_product_delete:
                    // Setting the title, message and buttons again on the shared builder replaces
                    // its earlier settings. The dialog cannot be dismissed without choosing a
                    // button.
                    dialog.setTitle("温馨提示:").setIcon(R.drawable.kindly_reminder).setMessage("您确定要迁入此店铺的所有商品吗!")
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The id is read when the user confirms, from whatever row is
                                    // then at position.
                                    postStore(mListData.get(position).getId());

                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // This dialog is the callback parameter, which hides the
                                    // builder field.
                                    dialog.cancel();
                                }
                            });
                    dialog.show();
                    break;
            }
        }
    }
}
