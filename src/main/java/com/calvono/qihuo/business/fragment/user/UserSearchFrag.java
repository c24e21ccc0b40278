/*
 * Lets the user search for other users by keyword, page through the results and send each one an
 * invite, while keeping a list of past keywords. All requests go through requestUsers with the
 * shared mQueryMap, which holds limit, keyword and page. Typing, the IME search action, a history
 * tap, refresh and load-more each set keyword or page in that map before calling it. Results land
 * in loadFinish, which fills mUsers for the user adapter. Past keywords live both in mHistories
 * and as one comma-joined string under SEARCH_USER_INFOS in SPUtils; search appends to both, and
 * the clean button empties both.
 */
package com.calvono.qihuo.business.fragment.user;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.HistoryAdapter;
import com.calvono.qihuo.business.adapter.UserAdapter;
import com.calvono.qihuo.business.controller.BusinessController;
import com.calvono.qihuo.business.controller.UserController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnListByCode;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.user.User;
import com.calvono.qihuo.helper.TimeHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索用户列表
 */
public class UserSearchFrag extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.et_search)
    CanCleanAllEditText mEtSearch;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.rv_history)
    RecyclerView mRvHistory;
    @BindView(R.id.tv_clean_history)
    TextView mTvCleanHistory;
    @BindView(R.id.rv_users)
    RecyclerView mRvUsers;
    /**
     * Keywords shown in the history list; the same list object is given to mHistoryAdapter.
     */
    private ArrayList<String> mHistories;
    private HistoryAdapter mHistoryAdapter;
    /**
     * Comma-joined copy of the stored history, with a comma after each entry.
     */
    private String histories = "";
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    /**
     * Query sent with every user request. limit is fixed at 10, while keyword and page change with
     * each action.
     */
    private HashMap<String, Object> mQueryMap;
    /**
     * Current result page; load-more raises it first, and a -1 failure lowers it back.
     */
    private Integer mPage = 1;
    private ArrayList<User> mUsers;
    private UserAdapter mUserAdapter;


    public static UserSearchFrag getInstance() {
        UserSearchFrag instance = new UserSearchFrag();
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.frag_search_users;
    }

    @Override
    protected void initDatasBeforeViews() {
        mUsers = new ArrayList<>();
        mQueryMap = new HashMap<>();
        // The limit of 10 matches the threshold loadFinish uses to decide whether more pages may
        // follow.
        mQueryMap.put("limit", 10);
        // A stored value such as "a,b," splits into ["a","b"], because split drops the trailing
        // empty piece. Null or empty storage gives an empty list.
        if (SPUtils.getString("SEARCH_USER_INFOS") != null &&
                !(SPUtils.getString("SEARCH_USER_INFOS")).equals("")) {
            histories = SPUtils.getString("SEARCH_USER_INFOS");
            mHistories = new ArrayList<>(Arrays.asList(histories.split(",")));
        } else {
            mHistories = new ArrayList<>();
        }
        mHistoryAdapter = new HistoryAdapter(R.layout.item_history, mHistories);
    }

    @Override
    protected void initDatasAfterViews() {
        mEtSearch.setHint("请搜索要邀请的人...");

        mRvHistory.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRvHistory.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mRvHistory.setAdapter(mHistoryAdapter);

        mRvUsers.setLayoutManager(new WrapContentLinearLayoutManager(mActivity));
        mUserAdapter = new UserAdapter(R.layout.item_invite_user, mUsers);

        mRvUsers.setAdapter(mUserAdapter);

        // The keyboard is shown at once. Focus and the cursor are given to the search box in a
        // task passed to TimeHelper with a delay argument of 300.
        KeyboardUtils.showSoftInput(mEtSearch);
        TimeHelper.getInstance().startTimeInUIThread(mActivity, new Runnable() {
            @Override
            public void run() {
                mEtSearch.setCursorVisible(true);
                mEtSearch.setFocusable(true);
                mEtSearch.setFocusableInTouchMode(true);
                mEtSearch.requestFocus();
            }
        }, 300);

    }

    @Override
    protected void initListeners() {
        mTvCancel.setOnClickListener(this);
        mTvCleanHistory.setOnClickListener(this);
        mEtSearch.addTextChangedListener(new MyTextWatcher());
        mEtSearch.setOnEditorActionListener(new MyOnEditorActionListener());
        mEtSearch.setClearDownListener(new MyClearDownListener());
        mUserAdapter.setOnLoadMoreListener(new MyRequestLoadMoreListener(), mRvUsers);
        // The history and user click handlers are attached to the RecyclerViews as item touch
        // listeners and receive the position of the touched row.
        mRvHistory.addOnItemTouchListener(new MyOnItemHistoryListener());
        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener());
        mRvUsers.addOnItemTouchListener(new MyOnItemChildClickListener());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:

                back();
                break;

            // Removes the stored string and empties the in-memory list, keeping both copies of the
            // history in step.
            case R.id.tv_clean_history:
                SPUtils.remove("SEARCH_USER_INFOS");
                mHistories.clear();
                mHistoryAdapter.notifyDataSetChanged();

                break;
            default:
                break;
        }

    }

    private class MyOnItemChildClickListener extends OnItemChildClickListener {
        @Override
        public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes mUsers, the list the user adapter shows.
            User user = mUsers.get(position);
            switch (view.getId()) {
                case R.id.tv_invite_user:
                    inviteUser(user.getId());
                    break;
            }
        }
    }

    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Refresh restarts at page 1 with whatever keyword is already in mQueryMap.
            mPage = 1;
            mQueryMap.put("page", mPage);
            requestUsers(false);
        }
    }

    private class MyRequestLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            mPage++;
            mQueryMap.put("page", mPage);
            requestUsers(true);
        }
    }

    private class MyOnItemHistoryListener extends OnItemClickListener {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Puts the chosen keyword into the box with the cursor at its end, then searches for
            // it from page 1. Setting the text also runs MyTextWatcher.
            mSrlRefresh.setVisibility(View.VISIBLE);
            String filterStr = mHistories.get(position);
            mEtSearch.setText(filterStr);
            mEtSearch.setSelection(filterStr.length());
            mQueryMap.put("keyword", filterStr);
            mPage = 1;
            mQueryMap.put("page", mPage);

            requestUsers(false);
        }
    }

    private class MyClearDownListener implements CanCleanAllEditText.OnClearDownListener {
        @Override
        public void done() {
            // Pressing the box's clear control hides the results and empties them.
            mSrlRefresh.setVisibility(View.GONE);
            mUsers.clear();
            mUserAdapter.notifyDataSetChanged();
        }
    }

    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action runs search. Returning false lets the editor continue its
            // default handling of the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
            }
            return false;
        }
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // A search starts at two characters: "ab" requests users with keyword "ab", while "a"
            // or an empty box clears the results and hides the list. The page entry in mQueryMap
            // is left unchanged.
            if (s.length() > 1) {
                mSrlRefresh.setVisibility(View.VISIBLE);
                mQueryMap.put("keyword", s.toString());
                requestUsers(false);
            } else {
                mUsers.clear();
                mUserAdapter.notifyDataSetChanged();
                mSrlRefresh.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Sends mQueryMap to UserController and routes the result. Success goes to loadFinish. Code -1
     * on a load-more undoes the page step and marks the load-more as failed, while -1 on a refresh
     * changes nothing here. Any other failure ends load-more.
     */
    private void requestUsers(final boolean isLoadMore) {
        UserController.getInstance().getUsers(mQueryMap, mUserAdapter, mSrlRefresh, new
                CallBackReturnListByCode<User>() {
                    @Override
                    public void callBack(int code, List<User> users) {
                        if (StatusUtils.isSuccess(code)) {
                            loadFinish(isLoadMore, users);
                        } else {
                            if (code == -1) {
                                if (isLoadMore) {
                                    // For example, if page 3 fails, mPage returns to 2, so the
                                    // next load-more asks for page 3 again.
                                    mPage--;
                                    mUserAdapter.loadMoreFail();
                                }
                            } else {
                                mUserAdapter.loadMoreEnd();
                            }
                        }
                    }
                });
    }

    /**
     * A refresh replaces the list and a load-more appends to it. A null list adds nothing.
     * Load-more continues only when the new batch has at least 10 users. After a refresh, fewer
     * than 10 users in total ends it.
     */
    protected void loadFinish(boolean isLoadMore, List<User> list) {
        // Traced: a refresh that returns 7 users leaves 7 and ends load-more. A load-more that
        // adds 10 keeps it open, while one that adds 4 ends it.
        if (!isLoadMore) {
            mUsers.clear();
        }
        if (list != null) {
            mUsers.addAll(list);
        }
        mUserAdapter.notifyDataSetChanged();
        if (isLoadMore) {
            if (list != null && list.size() >= 10)
                mUserAdapter.loadMoreComplete();
            else
                mUserAdapter.loadMoreEnd();
        } else {
            if (mUsers.size() < 10) {
                mUserAdapter.loadMoreEnd();
            } else {
                mUserAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Trims the typed text and records it in both the list and storage before searching, so
     * repeated keywords are kept again. For example, stored "a,b," with key "c" becomes "a,b,c,".
     */
    private void search() {
        mSrlRefresh.setVisibility(View.VISIBLE);
        String key = mEtSearch.getText().toString().trim();
        mHistories.add(key);
        mHistoryAdapter.notifyDataSetChanged();
        histories = SPUtils.getString("SEARCH_USER_INFOS");
        histories += key + ",";
        SPUtils.putString("SEARCH_USER_INFOS", histories);
        // Clearing the box runs MyTextWatcher with empty text before the keyword and page 1 go
        // into mQueryMap and the request is sent.
        mEtSearch.setText("");
        mQueryMap.put("keyword", key);
        mQueryMap.put("page", 1);
        requestUsers(false);
    }

    /**
     * Shows a centered toast based on the status code: 201 or 204 reports a successful invite, and
     * 400 says the other user has already opened a shop. Any other code reports failure.
     */
    private void inviteUser(int followedId) {
        BusinessController.getInstance().inviteUser(followedId, new CallBackNoReturnWithCode() {
            @Override
            public void callBack(int code) {
                switch (code) {
                    case 201:
                    case 204:
                        ViewHelper.getInstance().toastCenter(mActivity, "邀请成功");
                        break;
                    case 400:
                        ViewHelper.getInstance().toastCenter(mActivity, "对方已开通店铺");
                        break;

                    default:
                        ViewHelper.getInstance().toastCenter(mActivity, "邀请失败");
                }
            }
        });
    }

}
