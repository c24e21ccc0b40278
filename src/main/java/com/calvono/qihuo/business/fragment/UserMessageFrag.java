/*
 * Shows comment messages for the current user in a paged list, 20 per page, with refresh,
 * load-more, delete and navigation. initDatasAfterViews builds the list and adapter and starts
 * page 1. requestUserMsgs then passes each result to LoadStatusUtil.loadFinishV2. A load-more that
 * fails with NETWORK_ERROR steps mPage back. Tapping a row marks the message as read on the
 * server, then opens a detail screen chosen by comment type. The avatar and nickname open the
 * sender's home page, and the delete button removes the row by its position once the server
 * reports success.
 */
package com.calvono.qihuo.business.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.UserMessageAdapter;
import com.calvono.qihuo.business.fragment.delivery.DeliveryDetailFrag;
import com.calvono.qihuo.business.fragment.timeline.TimeLineDetailFrag;
import com.calvono.qihuo.business.fragment.user.UserHomeFrag;
import com.calvono.qihuo.business.service.user.message.UserMessageService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.user.Message;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class UserMessageFrag extends BaseFragment {
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.tv_right_2)
    TextView mTvRight2;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.tv_right_1)
    TextView mTvRight1;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    /**
     * Built in initDatasAfterViews, which must run before initListeners registers the listeners on
     * it.
     */
    private UserMessageAdapter mMessageAdapter;
    private List<Message> mMessages;
    /**
     * The 1-based page that the next request uses.
     */
    private int mPage = 1;

    public static UserMessageFrag getInstance() {
        UserMessageFrag fragment = new UserMessageFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_with_top;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mTvTitle.setText("评论消息");
        // Unlike ReSellFrag, the list is created here, just before the adapter that takes it.
        mMessages = new ArrayList<>();
        mMessageAdapter = new UserMessageAdapter(R.layout.item_user_message, mMessages);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mRvList.setAdapter(mMessageAdapter);
        // The first load is not a load-more, so a network error leaves mPage at 1.
        requestUserMsgs(false);
    }

    private void requestUserMsgs(final boolean isloadMore) {
        // The argument order here is page size, then page. Example: mPage 2 fetches messages 21 to
        // 40.
        RetrofitFactory.getService(UserMessageService.class)
                .getMessage(App.getOwnApiKey(), App.getCurrentUserId(), 20, mPage)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<Message>>(mMessageAdapter, mSrlRefresh) {
                    @Override
                    public void onHandleResponse(int status, List<Message> messages) {
                        // On NETWORK_ERROR only a load-more is undone, by stepping mPage back so the
                        // same page is requested again.
                        if (status == BaseObserver.NETWORK_ERROR) {
                            if (isloadMore) {
                                mPage--;
                                mMessageAdapter.loadMoreFail();
                            }
                        } else LoadStatusUtil.loadFinishV2(status, mMessageAdapter, isloadMore, mMessages, messages, 20);
                    }
                });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener());
        mMessageAdapter.setOnItemClickListener(new MyItemClickListener());
        mMessageAdapter.setOnItemChildClickListener(new MyItemChildListener());
        // The RecyclerView is passed so the adapter can tell when the end of the list has been
        // reached.
        mMessageAdapter.setOnLoadMoreListener(new MyRquestLoadMoreListener(), mRvList);
    }

    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Reset before the request, so a refresh always restarts from the first page.
            mPage = 1;
            requestUserMsgs(false);
        }
    }

    private class MyRquestLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // Incremented before the request; the observer steps it back on a network error.
            mPage++;
            requestUserMsgs(true);
        }
    }

    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            final Message message = mMessages.get(position);
            read(message);
        }
    }

    private class MyItemChildListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Message message = mMessages.get(position);
            switch (view.getId()) {
                case R.id.tv_delete:
                    delete(message, position);
                    break;
                case R.id.iv_avatar:
                case R.id.tv_nickname:
                    // The first argument to UserHomeFrag tells it whether the sender is the
                    // current user, which is the case when the ids are equal.
                    FragHelper.getInstance().switchFragHasBack(mActivity,
                            R.id.act_home, UserMessageFrag.this,
                            UserHomeFrag.getInstance(App.getCurrentUserId() == message.getSender().getId(),
                                    message.getSender().getId()),
                            true);
                    break;
            }
        }
    }

    /**
     * Sends the read flag as true for this message. The navigation below runs on any response
     * status, so the detail screen opens even if marking as read failed.
     */
    private void read(final Message message) {
        RetrofitFactory.getService(UserMessageService.class)
                .putMessage(App.getOwnApiKey(), App.getCurrentUserId(), message.getId(), true)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int status, Void aVoid) {
                        switch (message.getComment_type()) {
                            // Product comments open nothing, and any type not listed here is also
                            // ignored.
                            case "product":
                                break;
                            case "timeline":
                                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, UserMessageFrag.this,
                                        TimeLineDetailFrag.getInstance(message.getTimeline().getId()), true);
                                break;
                            case "factory_product":
                                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, UserMessageFrag.this,
                                        DeliveryDetailFrag.getInstance(message.getFactory_product().getId()), true);
                                break;
                        }
                    }
                });
    }

    /**
     * position is the row index at click time. deleteDatas later removes the entry at that index
     * from both the list and the adapter.
     */
    private void delete(final Message message, final int position) {
        RetrofitFactory.getService(UserMessageService.class)
                .deleteMessage(App.getOwnApiKey(), App.getCurrentUserId(), message.getId())
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int status, Void aVoid) {
                        // The toast reports the outcome on every response; the list changes only
                        // on success.
                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(status) ? "删除成功" : "删除失败");
                        if (StatusUtils.isSuccess(status)) {
                            ViewHelper.getInstance().deleteDatas(mMessageAdapter, mMessages, position);
                        }
                    }
                });
    }
}
