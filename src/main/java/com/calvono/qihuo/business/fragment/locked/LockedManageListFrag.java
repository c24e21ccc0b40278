/*
 * Shows the locked items of one state, "locked" or "unlocked" from the arguments, and lets the
 * user open, unlock or extend an item. requestProduct fetches a page into mListData, which the
 * adapter displays directly. Pull to refresh reloads page 1, and an idle scroll that reaches the
 * last row of a list of at least ten rows loads the next page. A tap on a row button opens a
 * confirm dialog whose OK button calls requestUnLocked. That call then removes the row or reloads
 * the list, depending on the reply code.
 */
package com.calvono.qihuo.business.fragment.locked;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.LockedListAdapter;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.locked.LockedService;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.locked.UserLockedListInfo;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.IOSDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LockedManageListFrag extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    /**
     * Page number of the latest request: reset to 1 on refresh and after an extension, raised by
     * one for each load-more.
     */
    private int mPage;
    /**
     * Reused for every list request, so each call overwrites the same "state" and "page" entries
     * instead of building a new map.
     */
    private HashMap<String, Object> mQueryMap;
    /**
     * Backing list shared with the adapter; rows are added or removed here and the adapter is
     * notified afterwards.
     */
    private List<UserLockedListInfo> mListData;
    private LockedListAdapter mAdapter;
    private IOSDialog mTimeDialog;
    private IOSDialog mUnlockDialog;
    /**
     * Either LOCKED or UNLOCKED from the parent screen; read in onAttach and sent as the "state"
     * query value.
     */
    private String mState;
    public static final String STATE_TYPE = "state_type";
    AlertDialog.Builder dialog = null;

    public static LockedManageListFrag getInstance(String state) {
        LockedManageListFrag frag = new LockedManageListFrag();
        Bundle bundle = new Bundle();
        bundle.putString(STATE_TYPE, state);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void initDatasBeforeViews() {
        dialog = new AlertDialog.Builder(mActivity);
        mListData = new ArrayList<>();
        mQueryMap = new HashMap<>();
        mPage = 1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read at attach time so mState is already set when the first request is built after the
        // views are bound.
        mState = getArguments().getString(STATE_TYPE);
    }

    @Override
    protected void initDatasAfterViews() {
        // The adapter wraps mListData itself, so later changes to that list only need a notify
        // call to appear.
        mAdapter = new LockedListAdapter(R.layout.item_user_locked_list_v2, mListData);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.setAdapter(mAdapter);
        ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        requestProduct(mPage);
        // Both dialogs share one layout; their title text and button listeners are filled in each
        // time one is shown.
        mTimeDialog = new IOSDialog(mActivity, R.layout.dialog_unlock);
        mUnlockDialog = new IOSDialog(mActivity, R.layout.dialog_unlock);
    }

    //获取锁定列表
    private void requestProduct(final int page) {
        // These puts replace the previous values in the shared map, so each request carries the
        // page it was called with.
        mQueryMap.put("state", mState);
        mQueryMap.put("page", page);
        RetrofitHelper.getSingleton().getRetrofit().create(LockedService.class)
                .getLockedManage(App.getOwnApiKey(), mQueryMap)
                .enqueue(new RetrofitListCallBack<List<UserLockedListInfo>>(mAdapter, mSrlRefresh) {
                    // The captured page decides the merge: page 1 replaces the whole list, and any
                    // later page appends. For example, a refresh with page 1 clears the old rows
                    // first, while a load-more with page 2 keeps them and adds the new rows after
                    // them.
                    @Override
                    public void onResponse(Call<List<UserLockedListInfo>> call, Response<List<UserLockedListInfo>> response) {
                        super.onResponse(call, response);
                        Logger.e("请求code " + mState + "  " + response.code());
                        // A non-success code leaves mListData and the adapter as they were.
                        if (StatusUtils.isSuccess(response.code())) {
                            if (page == 1) {
                                mListData.clear();
                            }

                            mListData.addAll(response.body());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_user_locked_list;
    }

    @Override
    protected void initListeners() {
        // Uses mAdapter, which initDatasAfterViews creates, so this setup depends on that having
        // run first.
        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener1());
        mRvList.addOnScrollListener(new MyRvListListrner());
        mAdapter.setOnItemClickListener(new MyOnItemClickListener());
        mAdapter.setOnItemChildClickListener(new MyItemChildClickListener());
    }

    /**
     * 解锁
     */
    private void requestUnLocked(int id, final int position, final String state) {
        // The state string picks the outcome on success. "unlock", and any value other than
        // "extend", removes the row at position locally without a new list request. "extend"
        // reloads the list from page 1.
        RetrofitHelper.getSingleton().getRetrofit().create(LockedService.class)
                .upLockedManage(App.getOwnApiKey(), id, state)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            if (state.equals("unlock")) {
                                ViewHelper.getInstance().toastCenter(mActivity, "解锁成功");
                                mListData.remove(position);
                                mAdapter.notifyDataSetChanged();
                            } else if (state.equals("extend")) {
                                ViewHelper.getInstance().toastCenter(mActivity, "锁定时间延长7天");
                                ViewHelper.getInstance().autoRefresh(mSrlRefresh);
                                // This goes back to page 1, which clears the list when the reply
                                // arrives.
                                mPage = 1;
                                requestProduct(mPage);
                            } else {
                                ViewHelper.getInstance().toastCenter(mActivity, "锁定成功");
                                mListData.remove(position);
                                mAdapter.notifyDataSetChanged();
                            }

                        } else if (response.code() == 423) {
                            ViewHelper.getInstance().toastCenter(mActivity, "该商品已解锁");
                            mListData.remove(position);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ViewHelper.getInstance().toastCenter(mActivity, "解锁失败,请联系客服.");
                        }
                    }

                    // A network failure leaves the list untouched and only shows a short toast.
                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Toast.makeText(mActivity, "网络异常,请稍后再试.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private class MyOnRefreshListener1 implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Pull to refresh always restarts from page 1, so the reply replaces the list instead
            // of extending it.
            mPage = 1;
            requestProduct(mPage);
        }
    }

    private class MyRvListListrner extends android.support.v7.widget.RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Stays -1 unless the list has just come to rest, so the load-more check below fails
            // for every other scroll state.
            int lastVisibleItemPosition = -1;
            if (newState == android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE) {
                // The cast holds because initDatasAfterViews installs a LinearLayoutManager.
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                LogUtils.d("加载更多" + lastVisibleItemPosition);
            }
            // Loads more only when the last visible position is the final row and is at least 9.
            // For example, with 10 rows and row 9 visible, mPage goes from 1 to 2 and page 2 is
            // requested. With 8 rows nothing loads, because position 7 is below 9.
            if (lastVisibleItemPosition >= 9 && lastVisibleItemPosition == recyclerView
                    .getLayoutManager().getItemCount() - 1) {
                //滑动到底部加载更多

                mPage++;
                LogUtils.d("加载更多" + lastVisibleItemPosition + "," + mPage);
                requestProduct(mPage);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

    }


    /**
     * Each case shows its confirm dialog and replaces the OK and cancel listeners, so OK acts on
     * the row whose button was tapped last.
     */
    public class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            switch (view.getId()) {
                case R.id.tv_extension_of_time:
                    mTimeDialog.show();
                    ((TextView) mTimeDialog.findViewById(R.id.tv_title)).setText("一次最多延长7天锁定，是否延长？");
                    mTimeDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mTimeDialog.cancel();
                        }
                    });
                    mTimeDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mTimeDialog.cancel();
                            // The record id is read when OK is pressed, from the row at the
                            // position captured by the tap.
                            requestUnLocked(mListData.get(position).getId(), position, "extend");
                        }
                    });
                    break;
                case R.id.tv_product_locked:
                    mUnlockDialog.show();
                    ((TextView) mUnlockDialog.findViewById(R.id.tv_title)).setText("解锁后无法恢复锁定，是否解锁？");
                    mUnlockDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mUnlockDialog.cancel();
                        }
                    });
                    mUnlockDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mUnlockDialog.cancel();
                            requestUnLocked(mListData.get(position).getId(), position, "unlock");
                        }
                    });
                    break;
            }
        }
    }


    public class MyOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Opens the detail screen for the product inside the tapped row, using the product's
            // id rather than the locked record's id that unlock and extend send.
            FragController.getInstance().goToProductDetail(mActivity, LockedManageListFrag.this, mListData.get(position).getProduct().getId());
        }
    }
}
