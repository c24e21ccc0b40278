/*
 * Shows the admin list of real-name authentication requests, pages them in from RealAuthAPI, and
 * lets the reviewer pass, reject or open each one. initDatasAfterViews wires the RecyclerView, its
 * RealAuthMangerAdapter, pull-to-refresh and load-more, then starts the first load; loadMore moves
 * the page counter in mQueryMap, and loadFinishV2 merges each response into mAuthentications. Pass
 * and reject send an admin PUT and, on success, change the row's state locally and redraw instead
 * of reloading. Every click handler reads mAuthentications by adapter position, so that list must
 * stay in the adapter's row order.
 */
package com.calvono.qihuo.business.adamin.real_auth;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.user.RealAuthentication;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.SuperDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 实名认证管理界面
 */
public class RealAuthManagerFrag extends BaseFragment {

    public static RealAuthManagerFrag getInstance(String args) {
        RealAuthManagerFrag realAuthManagerFrag = new RealAuthManagerFrag();
        Bundle bundle = new Bundle();
        bundle.putString("title", args);
        realAuthManagerFrag.setArguments(bundle);
        return realAuthManagerFrag;
    }

    @BindView(R.id.iv_left_back)
    AppCompatImageView ivLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_real_auth)
    RecyclerView rvRealAuth;
    @BindView(R.id.srl_real_auth)
    SwipeRefreshLayout srlRealAuth;
    Unbinder unbinder;


    private RealAuthMangerAdapter mAuthMangerAdapter;
    /**
     * Backing rows for the adapter: filled by loadFinishV2 and indexed by position in goToDetail,
     * pass and reject.
     */
    private List<RealAuthentication> mAuthentications;
    /**
     * 1-based number of the last requested page; loadMore sets it to 1 for a refresh, adds one per
     * load-more, and takes it back when a load-more hits NETWORK_ERROR.
     */
    private int page = 1;
    /**
     * Query sent with every list request; in this class it only holds the "page" key, rewritten
     * before each call.
     */
    private HashMap<String, Object> mQueryMap;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_real_auth_manage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // Must exist before the loadMore call below, which writes the page into it.
        mQueryMap = new HashMap<>();
        tvTitle.setText("实名认证");

        mQueryMap.put("page", page);

        mAuthentications = new ArrayList<>();
        rvRealAuth.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        rvRealAuth.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is given mAuthentications itself; loadFinishV2, pass and reject change that
        // list and then call notifyDataSetChanged so the rows follow.
        mAuthMangerAdapter = new RealAuthMangerAdapter(R.layout.item_real_auth, mAuthentications);
        rvRealAuth.setAdapter(mAuthMangerAdapter);

        // First load: page 1, with the refresh spinner started by loadMore(false).
        loadMore(false);

        srlRealAuth.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMore(false);
            }
        });

        // Called by the adapter when the list scrolls to its end; it requests the next page while
        // the rows already shown stay.
        mAuthMangerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore(true);
            }
        }, rvRealAuth);

        // Only views registered with addOnClickListener in RealAuthMangerAdapter.convert reach
        // here; position is the adapter row and is used directly as an index into
        // mAuthentications.
        mAuthMangerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.bt_real_pass: //通过
                        pass(position);

                        break;
                    case R.id.bt_real_reject:  //拒绝
                        reject(position);
                        break;
                    case R.id.bt_see_real_detail: //详情
                        goToDetail(position);
                        break;
                }
            }
        });

    }

    /**
     * Opens the detail screen in container R.id.act_home, handing it this row's record as a
     * Parcelable argument.
     */
    private void goToDetail(int position) {
        RealAuthentication realAuthentication = mAuthentications.get(position);
        FragHelper.getInstance().switchFragHasBackV2(
                mActivity,
                R.id.act_home,
                this,
                RealAuthDetailFrag.getInstance(realAuthentication)
        );
    }

    private void reject(int position) {
        // The reason box is built in code and given to the dialog as its content view; its text is
        // read only when the positive button is pressed.
        EditText editText = new EditText(mActivity);
        editText.setHeight(DensityUtils.dp2px(100));
        editText.setWidth(DensityUtils.dp2px(150));

        new SuperDialog(mActivity)
                .title("拒绝理由")
                .contentView(editText)
                .posListener(new SuperDialog.OnDialogPositiveListener() {
                    @Override
                    public void onPositiveClick(AlertDialog dialog) {
                        String rejectedMessage = editText.getText().toString().trim();
                        // The API requires rejected_message when action is reject, so an empty or
                        // whitespace-only reason is stopped here with a toast and no request is
                        // sent.
                        if (StringUtils.isEmpty(rejectedMessage)) {
                            ToastUtils.toastCenter("拒绝理由不能为空");
                        } else {
                            RealAuthentication realAuthentication = mAuthentications.get(position);
                            // real_name is passed as null, so the form carries only action and
                            // rejected_message.
                            RetrofitFactory.getService(RealAuthAPI.class)
                                    .putRealAuthenticationByAdmin(
                                            App.getOwnApiKey(),
                                            realAuthentication.getId(),
                                            "reject",
                                            null,
                                            rejectedMessage
                                    )
                                    .compose(RxSchedulers.compose(RealAuthManagerFrag.this))
                                    .subscribe(new BaseObserver<Void>() {
                                        @Override
                                        public void onHandleResponse(int status, Void aVoid) {
                                            Logger.e("onHandleResponse:" + status);
                                            // The dialog is closed only once the response is
                                            // handled, whatever its status.
                                            dialog.cancel();
                                            if (StatusUtils.isSuccess(status)) {
                                                RealAuthentication realAuthentication1 = mAuthentications.get(position);
                                                // The row is marked rejected locally instead of
                                                // reloading the list; on redraw the adapter hides
                                                // its pass and reject buttons.
                                                realAuthentication1.setState("rejected");
                                                mAuthMangerAdapter.notifyDataSetChanged();
                                            } else {
                                                ToastUtils.toastCenter("拒绝失败");
                                            }
                                        }
                                    });

                        }

                    }
                })
                .create();


    }

    /**
     * Accepts at once, with no confirmation dialog, sending the account's username as real_name;
     * rejected_message is null and so left out of the form.
     */
    private void pass(int position) {
        RealAuthentication realAuthentication = mAuthentications.get(position);
        RetrofitFactory.getService(RealAuthAPI.class)
                .putRealAuthenticationByAdmin(
                        App.getOwnApiKey(),
                        realAuthentication.getId(),
                        "accept",
                        realAuthentication.getUser().getUsername(),
                        null
                )
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int status, Void aVoid) {
                        Logger.e("onHandleResponse:" + status);
                        if (StatusUtils.isSuccess(status)) {
                            ToastUtils.toastCenter("通过");
                            RealAuthentication realAuthentication = mAuthentications.get(position);
                            // Marking the row finished locally makes the adapter hide its action
                            // buttons on redraw.
                            realAuthentication.setState("finished");
                            mAuthMangerAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.toastCenter("通过失败");
                        }
                    }
                });
    }

    /**
     * Shared by the first load, pull-to-refresh and load-more: false resets to page 1 and shows
     * the spinner, true asks for the next page. Example: with pages 1 and 2 shown, page is 2; a
     * load-more sends page=3, and a refresh sends page=1 again.
     */
    private void loadMore(boolean isLoadMore) {

        if (isLoadMore) {
            page++;
        } else {
            page = 1;
            ViewHelper.getInstance().autoRefresh(srlRealAuth);
        }
        mQueryMap.put("page", page);
        RetrofitFactory.getService(RealAuthAPI.class)
                .getRealAuthentications(App.getOwnApiKey(), mQueryMap)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<RealAuthentication>>() {
                    @Override
                    public void onHandleResponse(int status, List<RealAuthentication> realAuthentications) {
                        Logger.e("onHandleResponse:" + status);
                        // The spinner is started only for a refresh, so only a refresh stops it.
                        if (!isLoadMore) {
                            ViewHelper.getInstance().stopAutoRefresh(srlRealAuth);
                        }
                        // NETWORK_ERROR on a load-more rolls the page counter back, so the same page
                        // is asked for again on retry.
                        if (isLoadMore && status == BaseObserver.NETWORK_ERROR) {
                            page--;
                            mAuthMangerAdapter.loadMoreFail();
                        } else {
                            if (realAuthentications != null) {
                                Logger.e("real-size:" + realAuthentications.size());
                            }
                            // Every other outcome ends up here, including a failed refresh and
                            // load-more failures other than NETWORK_ERROR.
                            loadFinishV2(status, isLoadMore, realAuthentications);
                        }
                    }
                });
    }

    /**
     * Merges one response into mAuthentications and tells the adapter whether more pages may
     * follow.
     */
    public void loadFinishV2(int status, boolean loadMore, List<RealAuthentication> realAuthenticationList) {
        if (!loadMore) {
            // A refresh clears the old rows before the status is checked, so a failed refresh
            // leaves the list empty.
            mAuthentications.clear();
        }
        if (StatusUtils.isSuccess(status)) {
            if (realAuthenticationList != null) {
                mAuthentications.addAll(realAuthenticationList);
            }

            if (loadMore) {
                // Fewer than 10 rows on a load-more is taken as the last page: 7 rows ends loading
                // more, while exactly 10 keeps it open, and the next page may then come back empty
                // and end it.
                if (realAuthenticationList == null || realAuthenticationList.size() < 10) {
                    mAuthMangerAdapter.loadMoreEnd();
                    mAuthMangerAdapter.notifyDataSetChanged();
                } else {
                    mAuthMangerAdapter.loadMoreComplete();
                    mAuthMangerAdapter.notifyDataSetChanged();
                }
            } else {
                // After a successful refresh loading more stays open whatever the size, so a first
                // page of 3 rows still allows a request for page 2.
                mAuthMangerAdapter.loadMoreComplete();
                mAuthMangerAdapter.notifyDataSetChanged();
            }

        } else {
            // Any failed status, on a refresh or a load-more, ends loading more.
            mAuthMangerAdapter.loadMoreEnd();
            mAuthMangerAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases ButterKnife's view references; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
