/*
 * Shows the current user's stores as a paged list, 20 per page, with pull-to-refresh, load-more,
 * and top-bar buttons that open user-search and add-user screens. requestStores builds a
 * BusinessService through Retrofit and asks for page mPage, and LoadStatusUtil.loadFinish20 merges
 * each reply into mStores, the list the adapter was built with. mPage is shared by all three
 * triggers: refresh resets it to 1, load-more raises it, and a failed load-more lowers it again.
 * The list must exist before the adapter is built, and the adapter before listeners are attached.
 */
package com.calvono.qihuo.business.fragment.business;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.BusinessManagerAdapter;
import com.calvono.qihuo.business.fragment.user.UserSearchFrag;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.businessmanager.BusinessService;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.dto.store.Store;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 商家管理
 */
public class BusinessManagerFrag extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView mTvRight1;
    @BindView(R.id.tv_right_2)
    VectorCompatTextView mTvRight2;

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;

    /**
     * Built over mStores, and item clicks index mStores by adapter position, so the adapter and
     * the list must stay in step.
     */
    private BusinessManagerAdapter mAdapter;
    private List<Store> mStores;
    /**
     * One-based page number for the next request, not the last page received.
     */
    private int mPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_with_top;
    }

    public BusinessManagerFrag() {
    }

    /**
     * The bundle has no "title", so onAttach reads null and the title view gets null text.
     */
    public static BusinessManagerFrag getInstance() {
        BusinessManagerFrag fragment = new BusinessManagerFrag();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The title is stored under the "title" key, the same key onAttach reads back.
     */
    public static BusinessManagerFrag getInstance(String title) {
        BusinessManagerFrag fragment = new BusinessManagerFrag();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires arguments to be set, which both factory methods do with a non-null bundle.
        title = getArguments().getString("title");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        // Created here so that initDatasAfterViews can hand a non-null list to the adapter.
        mStores = new ArrayList<>();
    }

    @Override
    protected void initDatasAfterViews() {
        mTvTitle.setText(title);

        mTvRight1.setVisibility(View.VISIBLE);
        mTvRight1.setText("邀请");
        // 0 is passed for the left, right and bottom slots and only the top slot takes the plus
        // icon.
        mTvRight1.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.ic_plus_, 0, 0);
        // Top padding is 15 dp and right padding 10 dp, converted to pixels; left and bottom are
        // 0.
        mTvRight1.setPadding(0, DensityUtils.dp2px(15), DensityUtils.dp2px(10), 0);

        mTvRight2.setText("新建用户");
        mTvRight2.setVisibility(View.VISIBLE);

        super.initDatasAfterViews();

        mAdapter = new BusinessManagerAdapter(R.layout.item_store, mStores);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mRvList.setAdapter(mAdapter);
        // The first load passes false, so the reply is treated as a fresh page 1 rather than an
        // appended page.
        requestStores(false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mTvRight1.setOnClickListener(this);
        mTvRight2.setOnClickListener(this);

        // mAdapter is only set in initDatasAfterViews, so this must run after it.
        mAdapter.setOnItemClickListener(new MyOnItemClickListener());
        mAdapter.setOnLoadMoreListener(new MyOnLoadMoreListener(), mRvList);
        mSrlRefresh.setOnRefreshListener(new MyRefreshListener());
    }

    private class MyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Reset before the request so the refresh fetches page 1 again.
            mPage = 1;
            requestStores(false);
        }
    }

    private class MyOnLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

        @Override
        public void onLoadMoreRequested() {
            // Raised before the request; onFailure lowers it if this page fails.
            mPage++;
            requestStores(true);
        }
    }

    private class MyOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Opens the detail screen for the id of the store at the clicked position, in the
            // act_home container.
            FragHelper.getInstance()
                    .switchFragHasBack(mActivity, R.id.act_home, BusinessManagerFrag.this, BusinessDetailFrag.getInstance(mStores.get(position).getId()), true);

        }
    }

    /**
     * Fetches page mPage, 20 items per page, for the current user with the app's API key;
     * isLoadMore decides how the reply is merged and whether a failure rolls the page back.
     */
    private void requestStores(final boolean isLoadMore) {
        BusinessService businessService = RetrofitHelper.getSingleton().getRetrofit().create(BusinessService.class);
        businessService.getStores(App.getOwnApiKey(), App.getCurrentUserId(), mPage, 20).enqueue(new RetrofitListCallBack<List<Store>>(mAdapter, mSrlRefresh) {

            @Override
            public void onResponse(Call<List<Store>> call, Response<List<Store>> response) {
                super.onResponse(call, response);
                // Gets the HTTP status code, the load-more flag, the shared list and the parsed
                // body; Retrofit gives a null body for unsuccessful codes.
                LoadStatusUtil.loadFinish20(response.code(), mAdapter, isLoadMore, mStores, response.body());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                // Only a failed load-more rolls back; a failed first load or refresh leaves mPage
                // at 1.
                if (isLoadMore) {
                    // After page 2 loads, load-more asks for page 3; if that fails, mPage drops
                    // back to 2, so the next attempt asks for page 3 again.
                    mPage--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // tv_right_1 ("邀请") opens user search and tv_right_2 ("新建用户") opens the add-user screen;
        // any other id does nothing.
        switch (v.getId()){
            case R.id.tv_right_1:
                FragHelper.getInstance()
                        .switchFragHasBack(mActivity, R.id.act_home, this, UserSearchFrag.getInstance(), true);
                break;
            case R.id.tv_right_2:
                FragHelper.getInstance()
                        .switchFragHasBack(mActivity, R.id.act_home, this, AddUserFrag.getInstance(), true);
                break;
        }
    }

}
