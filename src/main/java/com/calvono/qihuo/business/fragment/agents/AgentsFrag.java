/*
 * Lists the current user's agent stores in a pull-to-refresh RecyclerView with paged loading, and
 * opens a product manager screen when a store is tapped. Pages are fetched by requestAgentStores,
 * which reads the shared mPage counter: a swipe refresh resets it to 1, the adapter's load-more
 * callback increments it first, and a failed load-more rolls it back. mStores is the single list
 * the adapter shows and the item click reads, so row positions index it directly. The title comes
 * from the fragment arguments in onAttach and is written to the title view once the views are
 * bound.
 */
package com.calvono.qihuo.business.fragment.agents;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.controllers.user_center.product_manager.ProductManagerHomeFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.AgentAdapter;
import com.calvono.qihuo.business.service.agent.AgentService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.dto.store.Store;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class AgentsFrag extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * 1-based page number sent with each request; changed only by refresh (reset to 1), load-more
     * (increment) and a failed load-more (decrement).
     */
    private int mPage = 1;
    private AgentAdapter mAdapter;
    /**
     * Backing list given to the adapter at construction; the response handler passes it to
     * LoadStatusUtil together with the newly received page, and item clicks read from it by
     * position.
     */
    private List<Store> mStores;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.tv_right_1)
    TextView mTvRight1;
    @BindView(R.id.tv_right_2)
    TextView mTvRight2;
    @BindView(R.id.tv_title)
    TextView mTvTitle;


    @BindView(R.id.rv_list)
    RecyclerView mRvAgent;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlAgent;

    public static AgentsFrag getInstance(){
        AgentsFrag agen = new AgentsFrag();
        Bundle bundle = new Bundle();
        agen.setArguments(bundle);
        return agen;
    }

    public static AgentsFrag getInstance(String title){
        AgentsFrag agen = new AgentsFrag();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        agen.setArguments(bundle);
        return agen;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the fragment is built through the no-argument getInstance, the bundle has no
        // "title" key, so getString returns null and title stays null.
        title = getArguments().getString("title");
    }

    @Override
    protected void initDatasBeforeViews() {
        mStores = new ArrayList<>();
        mAdapter = new AgentAdapter(R.layout.item_agent_or_user_like,mStores);

    }

    @Override
    protected void initDatasAfterViews() {
        mTvTitle.setText(title);

        // The first page is requested with isLoadMore false, so it is handled like a refresh;
        // mPage is still 1 at this point.
        requestAgentStores(false);
        mRvAgent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvAgent.setAdapter(mAdapter);
        ViewHelper.getInstance().autoRefresh(mSrlAgent);
    }

    private void requestAgentStores(final boolean isLoadMore) {
        // Page size is 20, and mPage is read at call time, so callers must adjust mPage before
        // calling.
        RetrofitFactory.getService(AgentService.class).getStores(App.getOwnApiKey(), App.getCurrentUserId(),mPage,20)
                .compose(RxSchedulers.<List<Store>>compose(this)).
                        subscribe(new BaseObserver<List<Store>>(mAdapter,mSrlAgent) {
                            @Override
                            public void onHandleResponse(int code, List<Store> list) {
                                // A -1 code on a load-more undoes the increment made in
                                // onLoadMoreRequested, so the next scroll asks for the same page
                                // again: failing on page 3 leaves mPage at 2, and the retry raises
                                // it back to 3. A -1 on a refresh or first load changes nothing in
                                // this handler.
                                if(code==-1){
                                    if(isLoadMore) {
                                        mPage--;
                                        mAdapter.loadMoreFail();
                                    }
                               }  else {
                                    LoadStatusUtil.loadFinish20(code,mAdapter,isLoadMore,mStores,list);
                                }
                            }
                        });
    }

    @Override
    protected void initListeners() {
        mSrlAgent.setOnRefreshListener(this);
        mAdapter.setOnItemClickListener(new MyItemClickListener());
        mAdapter.setOnLoadMoreListener(new MyRequestLoadMoreListener(),mRvAgent);
    }



    private class  MyRequestLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

        @Override
        public void onLoadMoreRequested() {
            // Incremented before the request because requestAgentStores reads mPage at the moment
            // it is called.
            mPage++;
            requestAgentStores(true);
        }
    }
    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            //获取item数据
            int sId = mStores.get(position).getId();
            // Opens ProductManagerHomeFragment for the tapped store's id in the act_home
            // container, passing this fragment as the one being left.
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,AgentsFrag.this,ProductManagerHomeFragment.By(true,sId));
        }
    }

    @Override
    public void onRefresh() {
        // Back to the first page; the request is sent with isLoadMore false so the result is
        // handled as a fresh load rather than an append.
        mPage = 1;
        requestAgentStores(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_with_top;
    }
}
