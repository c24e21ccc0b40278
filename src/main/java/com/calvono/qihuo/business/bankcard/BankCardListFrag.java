/*
 * Shows the current user's bank cards in a paged, pull-to-refresh list and lets the user add, edit
 * or delete cards. Both refresh and load-more go through requestBankList, which reads the shared
 * mPage counter. Refresh resets mPage to 1, load-more increments it first, and a failed load-more
 * steps it back. mBankCards is the list handed to the adapter, so positions from child clicks
 * index it directly. Add and edit both open EditBankCardFrag in the act_home container, with null
 * for a new card.
 */
package com.calvono.qihuo.business.bankcard;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class BankCardListFrag extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView mTvRight1;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;

    /**
     * 1-based page number sent with each list request; every request asks for 10 items per page.
     */
    private int mPage = 1;
    /**
     * Passed to the adapter at construction and to LoadStatusUtil and deleteDatas, so adapter
     * positions and indexes into this list refer to the same cards.
     */
    private List<BankCard> mBankCards;
    private BankCardAdapter mBankCardAdapter;

    /**
     * With an empty bundle, onAttach reads a null title and the title view is later set to null
     * text.
     */
    public static BankCardListFrag getInstance() {
        BankCardListFrag fragment = new BankCardListFrag();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static BankCardListFrag getInstance(String title) {
        BankCardListFrag fragment = new BankCardListFrag();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() is dereferenced without a check, so the fragment has to be created
        // through one of the getInstance methods; an instance built with new alone would throw
        // here.
        title = getArguments().getString("title");
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        mBankCards = new ArrayList<>();
        // The adapter exists before any view does; the RecyclerView only receives it in
        // initDatasAfterViews, and initListeners also relies on it being set.
        mBankCardAdapter = new BankCardAdapter(R.layout.item_bank_card, mBankCards);
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // 自动刷新
        ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        // title
        mTvRight1.setVisibility(View.VISIBLE);
        mTvRight1.setText("添加");
        // 0 (none) is passed for the left, right and bottom drawables.
        mTvRight1.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_plus_, 0, 0);

        mTvTitle.setText(title);
        // rv
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.setAdapter(mBankCardAdapter);
        // 请求列表
        requestBankList(false);
    }

    /**
     * isLoadMore is passed on to loadFinishV2 and decides whether a network error rolls mPage
     * back. Example: after pages 1 and 2 have loaded, mPage is 2; load-more raises it to 3, and if
     * that request fails it returns to 2, so the next load-more asks for page 3 again.
     */
    private void requestBankList(boolean isLoadMore) {
        // The API key and user id are read from App on every call; the limit 10 here matches the
        // page size 10 given to loadFinishV2.
        RetrofitFactory.getService(BankCardService.class).getBankCards(App.getOwnApiKey(), App.getCurrentUserId(), mPage, 10)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<BankCard>>(mBankCardAdapter, mSrlRefresh){
                    @Override
                    public void onHandleResponse(int code, List<BankCard> data) {
                        // NETWORK_ERROR marks a failed load; on a failed load-more the page counter is
                        // stepped back so the next load-more retries the same page instead of skipping it.
                        if (code == BaseObserver.NETWORK_ERROR) {
                            if (isLoadMore) {
                                mPage--;
                            }
                            // loadMoreFail is called on a network error for refreshes and the
                            // first load as well, not only for load-more.
                            mBankCardAdapter.loadMoreFail();
                        } else {
                            LoadStatusUtil.loadFinishV2(code, mBankCardAdapter, isLoadMore, mBankCards, data, 10);
                        }
                    }
                });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mTvRight1.setOnClickListener(this);
        // Passing mRvList ties load-more to this RecyclerView, so onLoadMoreRequested fires as the
        // user scrolls to the end of the list.
        mBankCardAdapter.setOnLoadMoreListener(new MyLoadMoreListener(), mRvList);
        mSrlRefresh.setOnRefreshListener(new MyRefreshListener());
        mBankCardAdapter.setOnItemChildClickListener(new MyItemChildClickListener());
    }

    @Override
    public void onClick(View v) {
        // Only the add button in the top bar is routed here; the row buttons go through
        // MyItemChildClickListener instead.
        switch (v.getId()) {
            case R.id.tv_right_1:
                // Passes null where the row's edit button passes the tapped card.
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,
                        this, EditBankCardFrag.getInstance(null));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout has to contain every id that BankCardListFrag_ViewBinding looks up, or
        // binding fails.
        return R.layout.common_layout_with_top;
    }

    private class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The adapter position is used directly as an index into mBankCards.
            BankCard bankCard = mBankCards.get(position);
            if (null != bankCard) {
                switch (view.getId()) {
                    case R.id.tv_edit_bank_card:
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, BankCardListFrag.this, EditBankCardFrag.getInstance(bankCard));
                        break;
                    case R.id.tv_delete_bank_card:
                        // The card id goes to the server, and the position is kept so the row can
                        // be removed locally once the server reports success.
                        deleteBankCard(bankCard.getId(), position);
                        break;
                }
            }
        }
    }

    private void deleteBankCard(int bankCardId, int pos) {
        RetrofitFactory.getService(BankCardService.class).deleteBankCard(App.getOwnApiKey(), App.getCurrentUserId(), bankCardId)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void date) {
                        // The toast shows for both outcomes, but the row is removed only when
                        // StatusUtils reports success, so a failed delete leaves the list
                        // unchanged.
                        ViewHelper.getInstance().toastCenter(App.getContext(), StatusUtils.isSuccess(code) ? "删除成功" : "删除失败");
                        if (StatusUtils.isSuccess(code)) {
                            ViewHelper.getInstance().deleteDatas(mBankCardAdapter, mBankCards, pos);
                        }
                    }
                });
    }

    private class MyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Refresh always restarts from page 1 and passes false, so a network error during
            // refresh leaves mPage at 1.
            mPage = 1;
            requestBankList(false);
        }
    }

    private class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // The counter is raised before the request is sent; requestBankList steps it back if
            // this page fails to load.
            mPage++;
            requestBankList(true);
        }
    }
}
