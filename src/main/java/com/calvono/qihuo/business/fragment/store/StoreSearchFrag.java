/*
 * Drives a store search screen. Typed keywords, saved history entries and a grade spinner all
 * write into one shared query map and trigger the same paged store request, whose results fill a
 * swipe-to-refresh, load-more list. Search history is kept as one comma-joined preference string:
 * it is split into mHistories at setup, appended to when a search is submitted, and rewritten when
 * an entry is swiped away. mPage and the map's page entry move together: every new query resets
 * both to 1, load-more advances them, and a failed load-more rolls them back. Tapping a result
 * opens that store's detail fragment.
 */
package com.calvono.qihuo.business.fragment.store;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.unionpay.sdk.ab;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.HistoryAdapter;
import com.calvono.qihuo.business.adapter.SearchViewAdapter;
import com.calvono.qihuo.business.adapter.SpinnerAdapter;
import com.calvono.qihuo.business.adapter.StoreAdapter;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.store.StoreService;
import com.calvono.qihuo.business.service.store.grade.GradeService;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.store.Grade;
import com.calvono.qihuo.dto.store.Store;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.TimeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class StoreSearchFrag extends BaseFragment implements View.OnClickListener {
    /**
     * Tag for the debug logs written on history clicks and deletions.
     */
    private static final String TAG = "ContentValues";
    @BindView(R.id.list_view)
    SwipeMenuListView mListView;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.et_search)
    CanCleanAllEditText mEtSearch;
    @BindView(R.id.tv_clean_history)
    TextView mTvCleanHistory;
    @BindView(R.id.rv_history)
    RecyclerView mRvHistory;
    @BindView(R.id.rv_products)
    RecyclerView mRvStores;
    @BindView(R.id.rv_recommend)
    RecyclerView mRvRecommend;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.spr_grade)
    AppCompatSpinner mSprGrade;
    private StoreAdapter mStoreAdapter;
    private ArrayList<Store> mStores;
    /**
     * Filter sent with every store request; the keys used here are actived (always true), keyword,
     * page, and grade when a real grade is picked.
     */
    private HashMap<String, Object> mQueryMap;
    /**
     * Current result page; starts at 1 and is kept equal to the page entry of mQueryMap.
     */
    private Integer mPage = 1;

    private SpinnerAdapter mSpinnerAdapter;
    /**
     * Spinner items; index 0 is always the placeholder Grade added before and after each grade
     * fetch, so fetched grades start at position 1.
     */
    private List<Grade> mGrades;
    private StoreDetailHomeFrag mProductDetailFrag;

    //历史记录
    private HistoryAdapter mHistoryAdapter;
    /**
     * Shared by reference with SearchViewAdapter, so changing this list and notifying the adapter
     * is enough to refresh the history rows.
     */
    private ArrayList<String> mHistories;
    /**
     * Last comma-joined history string read from or written to the SEARCH_STORE_INFOS preference.
     */
    private String histories = "";
    private SearchViewAdapter mAdapter;

    /**
     * Builds the fragment with an empty argument bundle; it takes no parameters.
     */
    public static StoreSearchFrag getInstance() {
        StoreSearchFrag fragment = new StoreSearchFrag();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_search_stores;
    }

    @Override
    protected void initDatasBeforeViews() {
        mStores = new ArrayList<>();
        mQueryMap = new HashMap<>();
        // actived=true stays in every query; nothing in this class removes it.
        mQueryMap.put("actived", true);
        mGrades = new ArrayList<>();
        // A saved value such as "shoes,bag," splits into [shoes, bag] because String.split drops
        // trailing empty strings; a missing or empty preference gives an empty list instead.
        if (SPUtils.getString("SEARCH_STORE_INFOS") != null && !SPUtils.getString("SEARCH_STORE_INFOS").equals("")) {
            histories = SPUtils.getString("SEARCH_STORE_INFOS");
            mHistories = new ArrayList<>(Arrays.asList(histories.split(",")));
        } else {
            mHistories = new ArrayList<>();
        }
        
    }

    @Override
    protected void initDatasAfterViews() {
        initSpinner();//Spinner
        initListView();
        mRvStores.setLayoutManager(new LinearLayoutManager(mActivity));
        mStoreAdapter = new StoreAdapter(R.layout.item_store, mStores);
        mRvStores.setAdapter(mStoreAdapter);
        // Focus and the soft keyboard are requested from a deferred Runnable scheduled through
        // TimeHelper with 300, not inline in this method.
        TimeHelper.getInstance().startTimeInUIThread(mActivity, new Runnable() {
            @Override
            public void run() {
                mEtSearch.setCursorVisible(true);
                mEtSearch.setFocusable(true);
                mEtSearch.setFocusableInTouchMode(true);
                mEtSearch.requestFocus();
                KeyboardUtils.showSoftInput(mEtSearch);
            }
        }, 300);
    }
    private void initSpinner() {
        // The placeholder at position 0 keeps the spinner non-empty until requestGrades answers.
        mGrades.add(new Grade("店铺类型"));
        mSpinnerAdapter = new SpinnerAdapter(mActivity, mGrades);
        mSprGrade.setAdapter(mSpinnerAdapter);
        requestGrades();
    }
    //初始化listview
    private void initListView() {
        //创建适配器
        mAdapter = new SearchViewAdapter(mHistories);
        mListView.setAdapter(mAdapter);
        //历史记录listview条目点击监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //列表倒序显示，取出点击的关键字
                String item = mHistories.get(mHistories.size() - position - 1);
                Log.d(TAG, "onItemClick: " + mHistories.size() + ",position:" + position);
                mSrlRefresh.setVisibility(View.VISIBLE);
                String searchString = mHistories.get(mHistories.size() - position - 1);
                mEtSearch.setText(searchString);
                mEtSearch.setSelection(searchString.length());
                mQueryMap.put("keyword",searchString);
                // A picked history entry starts a fresh query from page 1, so the results are
                // replaced rather than appended.
                mPage = 1;
                mQueryMap.put("page",mPage);
                requestStores(false);
                KeyboardUtils.hideSoftInput(mActivity);
                }
        });
        //提供一个侧滑删除菜单的子对象，用来在ListView中创建每个Item的menu
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //准备一个按钮
                SwipeMenuItem openItem = new SwipeMenuItem(ab.mContext);
                // Each history row gets one red delete item 60dp wide; as the only item, it has
                // menu index 0, which the click listener below matches.
                openItem.setBackground(new ColorDrawable(Color.rgb(237, 86, 80)));
                //设置按钮
                openItem.setWidth(dip2px(mActivity, 60));
                //按钮上显示文本啊
                openItem.setTitle("删除");
                openItem.setTitleSize(14);
                openItem.setTitleColor(Color.WHITE);
                //将准备好的按钮对象添加到侧滑菜单中
                menu.addMenuItem(openItem);
            }
        };
        //设置侧滑菜单
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                //设置我们的侧滑菜单的点击监听
                switch (index) {
                    case 0:
                        //点击是我们的第一个按钮，根据位置得到要删除的关键字
                        int delPos = mHistories.size() - position - 1;
                        Log.d(TAG, "onMenuItemClick: " + delPos);
                        mHistories.remove(delPos);
                        histories = TextUtils.join(",", mHistories);
                        //覆盖原来的搜索历史-以逗号为间隔
                        SPUtils.putString("SEARCH_STORE_INFOS", histories + ",");
                        //刷新列表
                        mAdapter.notifyDataSetChanged();
                        break;
                }
                return true;
            }
        });

    }
    //dp转换
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 60dp at density 1.5 gives
        // 90.5, which is cast to 90.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    private void requestGrades() {
        Retrofit retrofit = RetrofitHelper.getSingleton().getRetrofit();
        GradeService service = retrofit.create(GradeService.class);
        Call<List<Grade>> call = service.getGrades(true);
        // The grade list arrives asynchronously; until it does, the spinner holds only the
        // placeholder.
        call.enqueue(new Callback<List<Grade>>() {
            @Override
            public void onResponse(Call<List<Grade>> call, Response<List<Grade>> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    // Clearing and then re-adding the placeholder keeps position 0 as the choice
                    // that onItemSelected treats as no grade filter; a null body leaves only the
                    // placeholder.
                    mGrades.clear();
                    mGrades.add(new Grade("店铺类型"));
                    if (response.body() != null) {
                        mGrades.addAll(response.body());
                    }
                    mSpinnerAdapter.notifyDataSetChanged();
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<List<Grade>> call, Throwable t) {
                Logger.e(t.getMessage());
                call.cancel();
            }
        });
    }

    @Override
    protected void initListeners() {
        mTvCancel.setOnClickListener(this);
        mTvCleanHistory.setOnClickListener(this);
        //设置文本改变监听
        mEtSearch.addTextChangedListener(new MyTextWatcher());  //输入框文本变化监听
        mEtSearch.setOnEditorActionListener(new MyOnEditorActionListener());    //EditText的监听器，搜索时时间监听
        // Load-more is tied to mRvStores through the adapter, so mStoreAdapter must already exist
        // from initDatasAfterViews.
        mStoreAdapter.setOnLoadMoreListener(new MyRequestLoadMoreListener(), mRvStores);//load more
        mRvHistory.addOnItemTouchListener(new MyOnItemHistoryListener());
        mRvStores.addOnItemTouchListener(new MyOnItemProductListener());
        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener());
        mSprGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any spinner change drops the shown results first, then rebuilds the query from
                // page 1.
                mStores.clear();
                mStoreAdapter.notifyDataSetChanged();
                switch (position) {
                    // Position 0 is the placeholder and removes the grade filter; positions 1 and
                    // 2 send the title of the selected grade.
                    case 0:
                        //分类，等级清空
                        mQueryMap.remove("grade");
                        break;
                    case 1:
                    case 2:
                        mQueryMap.put("grade", mGrades.get(position).getTitle());
                        break;
                }
                mPage = 1;
                mQueryMap.put("page",mPage);
                // A request is sent only when the box holds non-blank text; otherwise the new
                // grade waits in the map for the next keyword.
                if (mEtSearch.getText().toString().trim().length() > 0) {
                    requestStores(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public boolean onBack() {
        // Clearing the text fires MyTextWatcher with an empty string, which hides and empties the
        // result list.
        if (mEtSearch != null){
            mEtSearch.setText("");
        }
        KeyboardUtils.hideSoftInput(mActivity);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        transStatusBar(mActivity, R.color.white);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                //返回上个页面
                KeyboardUtils.hideSoftInput(mActivity);
                back();
                break;
            case R.id.tv_clean_history:
                // Removes the saved preference and empties the shared list, so both the stored and
                // the displayed history become empty.
                SPUtils.remove("SEARCH_STORE_INFOS");
                //清空底部listview
                mHistories.clear();
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    //加载店铺列表
    private void requestStores(final boolean isLoadMore) {
        Retrofit retrofit = RetrofitHelper.getSingleton().getRetrofit();
        StoreService service = retrofit.create(StoreService.class);
        // Sends mQueryMap exactly as it stands, so callers must set keyword and page before
        // calling.
        Call<List<Store>> call = service.getStores(mQueryMap);
        call.enqueue(new RetrofitListCallBack<List<Store>>(mStoreAdapter, mSrlRefresh) {
            @Override
            public void onResponse(Call<List<Store>> call, Response<List<Store>> response) {
                super.onResponse(call, response);
                // Passes the response code, adapter, isLoadMore flag, result list and body to
                // LoadStatusUtil, where the flag tells it whether this page continues the list or
                // starts it afresh.
                LoadStatusUtil.loadFinish20(response.code(), mStoreAdapter, isLoadMore, mStores, response.body());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                // Only a failed load-more undoes its page step: if page 3 fails, mPage returns to
                // 2, so the next load-more asks for 3 again.
                if (isLoadMore) {
                    mPage--;
                    mQueryMap.put("page", mPage);
                    mStoreAdapter.loadMoreFail();
                }
            }
        });
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Every non-empty edit, including each keystroke, restarts the search at page 1 with
            // the full current text; an empty box hides the list and clears the results.
            if (charSequence.length() > 0) {
                mSrlRefresh.setVisibility(View.VISIBLE);
                mQueryMap.put("keyword", charSequence.toString());
                mPage = 1;
                mQueryMap.put("page",mPage);
                requestStores(false);
            } else {
                mSrlRefresh.setVisibility(View.GONE);
                mStores.clear();
                mStoreAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action submits a search and records history; returning
            // false leaves the event to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
            }
            return false;
        }
    }


    private class MyClearDownListener implements CanCleanAllEditText.OnClearDownListener {
        @Override
        public void done() {
            // Empties and hides the result list, the same as MyTextWatcher does for empty text.
            mSrlRefresh.setVisibility(View.GONE);
            mStores.clear();
            mStoreAdapter.notifyDataSetChanged();
        }
    }

    private class MyOnItemHistoryListener extends OnItemClickListener {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            KeyboardUtils.hideSoftInput(mActivity);
            mSrlRefresh.setVisibility(View.VISIBLE);
            // Takes the entry by its direct position in mHistories, then runs a page-1 search for
            // it.
            String searchString = mHistories.get(position);
            mEtSearch.setText(searchString);
            mEtSearch.setSelection(searchString.length());
            mQueryMap.put("keyword", searchString);
            mPage = 1;
            mQueryMap.put("page",mPage);
            requestStores(false);
        }

    }

    private class MyOnItemProductListener extends OnItemClickListener {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            KeyboardUtils.hideSoftInput(mActivity);
            // The position indexes mStores, the same list instance that mStoreAdapter displays.
            Store store = mStores.get(position);
            //如果是点击自己的店铺
            mProductDetailFrag = StoreDetailHomeFrag.getInstance(App.getUserStoreId()==(store.getId()), store.getId());

            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, StoreSearchFrag.this, mProductDetailFrag, true);
        }
    }


    /**
     * 设置搜索
     */
    private void search() {
        KeyboardUtils.hideSoftInput(mActivity);
        mSrlRefresh.setVisibility(View.VISIBLE);
        String searchString = mEtSearch.getText().toString().trim();
        // Blank or whitespace-only input does nothing beyond hiding the keyboard and showing the
        // refresh area.
        if (searchString.length() > 0) {
            //将用户输入的关键字添加到集合中
            mHistories.add(searchString);
            //集合中数据发生变化
            mAdapter.notifyDataSetChanged();
            //获取原来的搜索历史
            histories = SPUtils.getString("SEARCH_STORE_INFOS");
            if (histories == null) {
                histories = "";
            }
            //将搜索内容追加到搜索历史
            histories = histories + searchString + ",";
            //保存搜索历史
            SPUtils.putString("SEARCH_STORE_INFOS", histories);
            // Setting the trimmed text back also fires MyTextWatcher with that text.
            mEtSearch.setText(searchString);
            mQueryMap.put("keyword",searchString);
            mPage = 1;
            mQueryMap.put("page",mPage);
            requestStores(false);
        }
    }

    private class MyRequestLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // Advances both mPage and the map before requesting; the failure branch in
            // requestStores undoes this step.
            mPage++;
            mQueryMap.put("page",mPage);
            requestStores(true);
        }
    }

    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Pull-to-refresh reloads page 1 with the current keyword and grade.
            mPage = 1;
            mQueryMap.put("page",mPage);
            requestStores(false);
        }
    }
}
