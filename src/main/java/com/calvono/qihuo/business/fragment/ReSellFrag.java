/*
 * Shows the current user's resell entries in a paged list with pull-to-refresh, load-more and
 * per-row delete. Views bind from a common layout, and the list is created before views exist so
 * the adapter can be built on it. initDatasAfterViews starts the first page load. requestResells
 * fetches 10 items for the page in mPage and hands the result to LoadStatusUtil.loadFinishV2.
 * Refresh resets mPage to 1, while load-more advances it first. Row clicks open product detail.
 * The delete button calls the server and then removes the entry with the matching id.
 */
package com.calvono.qihuo.business.fragment;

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
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.ReSellAdapter;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.service.resell.ReSellService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.resell.ReSell;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ReSellFrag extends BaseFragment {
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right_3)
    VectorCompatTextView mTvRight3;
    @BindView(R.id.tv_right_2)
    TextView mTvRight2;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.tv_right_1)
    TextView mTvRight1;
    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * One list object is passed to the adapter and to loadFinishV2, and the click listeners read
     * it by row position.
     */
    private List<ReSell> mReSells;
    /**
     * The 1-based page that the next request asks for; each request reads it when it is built.
     */
    private int mPage = 1;
    /**
     * Created in initDatasAfterViews, so initListeners and requestResells rely on that step having
     * run first.
     */
    private ReSellAdapter mReSellAdapter;

    /**
     * Passes no "title", so onAttach stores null into title and the header text is set from that
     * null.
     */
    public static ReSellFrag getInstance() {
        ReSellFrag fragment = new ReSellFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static ReSellFrag getInstance(String title) {
        ReSellFrag fragment = new ReSellFrag();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() is non-null only because both factories set a Bundle; a fragment built
        // with the plain constructor would fail here.
        title = getArguments().getString("title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_with_top;
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        // Runs before views are built, so the list exists when initDatasAfterViews hands it to the
        // adapter.
        mReSells = new ArrayList<>();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mTvTitle.setText(title);
        mReSellAdapter = new ReSellAdapter(R.layout.item_resell, mReSells);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.setAdapter(mReSellAdapter);
        // Shows the refresh spinner before the first request, which the observer's refresh layout
        // then settles.
        ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        // The first load counts as a fresh load, not load-more, so a NETWORK_ERROR status here does not
        // touch mPage.
        requestResells(false);
    }

    /**
     * Example: with mPage at 3, a load-more that fails with NETWORK_ERROR returns mPage to 2, and
     * the next load-more asks for page 3 again. The adapter and the refresh layout are given to
     * BaseObserver, which holds them for its own handling of the response.
     */
    private void requestResells(final boolean isLoadMore) {
        RetrofitFactory.getService(ReSellService.class)
                .resells(App.getOwnApiKey(), App.getCurrentUserId(), mPage, 10)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<ReSell>>(mReSellAdapter, mSrlRefresh) {
                    @Override
                    public void onHandleResponse(int status, List<ReSell> reSells) {
                        // On NETWORK_ERROR only a load-more is undone: mPage goes back one so the
                        // next attempt asks for the same page again.
                        if (status == BaseObserver.NETWORK_ERROR) {
                            if (isLoadMore) {
                                mPage--;
                                mReSellAdapter.loadMoreFail();
                            }
                        }else {
                            // Every status other than NETWORK_ERROR goes here, including failures.
                            // The 10 matches the page size in the request.
                            LoadStatusUtil.loadFinishV2(status, mReSellAdapter, isLoadMore, mReSells, reSells, 10);
                        }
                    }
                });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The RecyclerView is passed so the adapter can detect when the list has been scrolled to
        // its end.
        mReSellAdapter.setOnLoadMoreListener(new MyOnLoadMoreListener(), mRvList);
        mSrlRefresh.setOnRefreshListener(new MyOnReFreshListener());
        mReSellAdapter.setOnItemClickListener(new MyItemClickListener());
        mReSellAdapter.setOnItemChildClickListener(new MyItemChildClickListener());
    }

    private class MyOnReFreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Resetting before the request means a refresh always asks for page 1, whatever page
            // load-more had reached.
            mPage = 1;
            requestResells(false);
        }
    }

    private class MyOnLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // Incremented before the request, and rolled back on a NETWORK_ERROR failure.
            mPage++;
            requestResells(true);
        }
    }

    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes mReSells directly, so the row order must match the list.
            ReSell reSell = mReSells.get(position);
            if (reSell != null) FragController.getInstance()
                    .goToProductDetail(mActivity, ReSellFrag.this, reSell.getProduct().getId());
        }
    }

    private class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            ReSell reSell = mReSells.get(position);
            // Only the delete button is handled; clicks on other child views are ignored.
            if (reSell != null && view.getId() == R.id.tv_delete) {
                deleteResell(position, reSell.getId());
            }
        }
    }

    /**
     * pos is the row position captured at click time. On success the entry with that id is looked
     * up again and removed, and the whole list is redrawn.
     */
    private void deleteResell(final int pos, final int id) {
        RetrofitFactory.getService(ReSellService.class)
                .deleteReSell(App.getOwnApiKey(), App.getCurrentUserId(), id)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int status, Void aVoid) {
                        // The toast shows on every response, success or failure.
                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(status) ? "删除成功" : "删除失败");
                        if (StatusUtils.isSuccess(status)) {
                            // The entry is matched by id rather than by position, so a refresh or
                            // load-more that changes the list before the response cannot remove
                            // the wrong row. If no entry matches, nothing is removed.
                            for (int i = 0; i < mReSells.size(); i++) {
                                ReSell r = mReSells.get(i);
                                if (r != null && r.getId() == id) {
                                    mReSells.remove(i);
                                    break;
                                }
                            }
                            // The whole list is redrawn, even when no entry was found.
                            mReSellAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
