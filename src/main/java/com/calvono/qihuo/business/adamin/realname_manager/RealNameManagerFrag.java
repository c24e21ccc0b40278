/*
 * Lists real-name applications for admins 10 per request, with pull-to-refresh, load-more paging
 * and a spinner that filters by state. The fields page, state and map are shared: listeners change
 * page and state, and requestDatas copies both into map before each call to
 * getRealAuthenticationsV2. Results go into mRealAuthentications, the list the adapter displays.
 * Tapping a row's detail button opens RealNameManagerDetailFrag for that record. initListeners
 * uses the adapter built in initDatasAfterViews, so initDatasAfterViews must run first.
 */
package com.calvono.qihuo.business.adamin.realname_manager;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.service.user.UserService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.dto.user.RealAuthentication;
import com.calvono.qihuo.helper.FragHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RealNameManagerFrag extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.sp_real_name_style)
    AppCompatSpinner mSpRealNameStyle;


    /**
     * The same list instance is passed to the adapter and to LoadStatusUtil, and the child-click
     * handler indexes into it by row position.
     */
    private List<RealAuthentication> mRealAuthentications;
    private RealNameManagerAdapter mRealNameManagerAdapter;
    /**
     * Numbered from 1. Refresh and a filter change reset it to 1, and load-more raises it by one.
     */
    private int page = 1;
    /**
     * Reused for every request. page and state are rewritten into it each time, and limit stays at
     * 10.
     */
    private HashMap<String, Object> map;
    /**
     * null means no state filter, and the key is then removed from the query.
     */
    private String state;

    public static RealNameManagerFrag getInstance() {

        Bundle args = new Bundle();
        RealNameManagerFrag fragment = new RealNameManagerFrag();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // The limit of 10 must match the page size of 10 given to LoadStatusUtil.loadFinishV2.
        map = new HashMap<>();
        map.put("page", page);
        map.put("limit", 10);

        mTvTitle.setText("实名认证管理");

        mRealAuthentications = new ArrayList<>();
        mRealNameManagerAdapter = new RealNameManagerAdapter(R.layout.item_real_name_manager, mRealAuthentications);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mRvList.setAdapter(mRealNameManagerAdapter);


        // The first load asks for page 1 with no state filter, because state is still null here.
        requestDatas(false);

    }

    private void requestDatas(final boolean isloadMore) {

        map.put("page", page);
        // Removing the key matters after switching from a specific state back to the default
        // spinner entry. Otherwise the old state would stay in the reused map and keep filtering.
        if (state != null) {
            map.put("state", state);

        } else {
            map.remove("state");
        }
        RetrofitFactory.getService(UserService.class)
                .getRealAuthenticationsV2(App.getOwnApiKey(), map)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<RealAuthentication>>(mRealNameManagerAdapter, mSrlRefresh) {
                    @Override
                    public void onHandleResponse(int statusCode, List<RealAuthentication> body) {
                        Logger.e(statusCode + "====");
                        // On NETWORK_ERROR the page bump from load-more is undone, so the next attempt asks
                        // for the same page; e.g. page 3 fails, page goes back to 2, and a retry
                        // requests 3 again.
                        if (statusCode == BaseObserver.NETWORK_ERROR) {
                            if (isloadMore) {
                                page--;
                            }
                            // The adapter is told the load failed for both modes, including a
                            // first-page load.
                            mRealNameManagerAdapter.loadMoreFail();
                        } else {
                            // Every status other than NETWORK_ERROR goes through LoadStatusUtil,
                            // along with the load mode, the shared list, the response body and the
                            // page size.
                            LoadStatusUtil.loadFinishV2(statusCode, mRealNameManagerAdapter, isloadMore, mRealAuthentications, body, 10);
                        }
                    }
                });
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mSrlRefresh.setOnRefreshListener(new MyOnFreshListener());
        // Load-more is tied to mRvList, so scrolling to the end of that list calls
        // MyLoadMoreListener.
        mRealNameManagerAdapter.setOnLoadMoreListener(new MyLoadMoreListener(), mRvList);
        mRealNameManagerAdapter.setOnItemChildClickListener(new MyItemChildClickListener());
        mSpRealNameStyle.setOnItemSelectedListener(new MyRealNameItemSelectedListener());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_real_name_manager;
    }

    private class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // Raised before the request; a NETWORK_ERROR response lowers it again.
            page++;
            requestDatas(true);
        }
    }

    private class MyOnFreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // A refresh always starts over at page 1 and keeps the current state filter.
            page = 1;
            requestDatas(false);
        }
    }

    private class MyRealNameItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Turns the spinner's visible label into the server's state key. The labels must match
            // the spinner entries exactly, and any other entry falls to null, which means
            // unfiltered. For example, "拒绝" gives "rejected".
            String selectedItem = (String) mSpRealNameStyle.getSelectedItem();
            switch (selectedItem) {
                case "审核中":
                    state = "pending";
                    break;
                case "拒绝":
                    state = "rejected";
                    break;
                case "通过":
                    state = "finished";
                    break;
                default:
                    state = null;
                    break;
            }
            // A new filter restarts paging at page 1 in non-load-more mode.
            page = 1;
            requestDatas(false);
        }

        /**
         * Leaves the state filter and the page unchanged.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    private class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // position is the row index in mRealAuthentications, the list the adapter is showing.
            RealAuthentication item = mRealAuthentications.get(position);
            if (item != null) {
                switch (view.getId()) {
                    case R.id.tv_see_detail:
                        // Opens the detail screen for this record in the act_home container, with
                        // this list fragment passed as the current one.
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, RealNameManagerFrag.this, RealNameManagerDetailFrag.getInstance(item));
                        break;
                }
            }
        }
    }
}
