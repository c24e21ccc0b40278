/*
 * Shows the current user's subscriptions in a pull-to-refresh list and sends the user to add,
 * edit, detail and delete actions. The list behind the adapter, mSubscriptions, is created once
 * before the views exist and is never reassigned afterwards, only changed in place. The adapter
 * therefore keeps pointing at the same list object. requestSubscriptions fills the list when the
 * views are first set up, on each pull and each time the fragment becomes visible again. Row taps
 * open the detail screen, the row buttons edit or delete, and the toolbar's add text opens the
 * editor while fewer than 10 entries are loaded.
 */
package com.calvono.qihuo.business.fragment.subscription;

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
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.SubScriptManageAdapter;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.subscription.SubScriptService;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.subscription.Subscription;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description：订阅管理页面
 */

public class SubscriptionManageFrag extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView mTvRight1;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Created once in initDatasBeforeViews around mSubscriptions; later code calls
     * notifyDataSetChanged on this adapter instead of building a new one.
     */
    private SubScriptManageAdapter mAdapter;

    /**
     * Shared by the adapter, the click listeners and the network callbacks. Adapter positions
     * index straight into it, and its size is what the 10-entry limit in onClick checks.
     */
    private List<Subscription> mSubscriptions;

    public SubscriptionManageFrag() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty Bundle, so the fragment has non-null arguments even though nothing here
     * reads them.
     */
    public static SubscriptionManageFrag getInstance() {
        SubscriptionManageFrag subscriptionManageFrag = new SubscriptionManageFrag();
        Bundle bundle = new Bundle();
        subscriptionManageFrag.setArguments(bundle);
        return subscriptionManageFrag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_subscription;
    }

    /**
     * Creates the list and the adapter that wraps it. initDatasAfterViews sets this adapter on the
     * RecyclerView and initListeners attaches listeners to it, so it has to exist before either of
     * them runs.
     */
    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        mSubscriptions = new ArrayList<>();
        mAdapter = new SubScriptManageAdapter(R.layout.item_subscription, mSubscriptions);
    }

    /**
     * Runs on each hide or show change. Every time the fragment is shown again it fetches the list
     * anew, so changes made while it was hidden show up.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestSubscriptions();
        }
    }

    /**
     * Starts the first load before configuring the toolbar and list. The response arrives
     * asynchronously, so the adapter is already attached to the RecyclerView by the time the
     * callback calls notifyDataSetChanged.
     */
    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        requestSubscriptions();
        mTvRight1.setVisibility(View.VISIBLE);
        mTvRight1.setText("添加");
        // A 0 id here means no drawable for that side, so only the top "add" icon is set.
        mTvRight1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_plus_, 0, 0);
        mTvRight1.setCompoundDrawablePadding(0);
        // setPadding takes raw pixels, so these 4s are not scaled by screen density.
        mTvRight1.setPadding(4, 4, 4, 4);
        mTvTitle.setText("订阅");
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mRvList.setAdapter(mAdapter);
    }

    /**
     * Listeners are attached to mAdapter, so this needs the adapter created in
     * initDatasBeforeViews. onClick serves both the add text and the back arrow.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        mAdapter.setOnItemClickListener(new MyItemClickListener());
        mAdapter.setOnItemChildClickListener(new MyItemChildListener());
        mTvRight1.setOnClickListener(this);
        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener());
        mIvLeftBack.setOnClickListener(this);
    }

    /**
     * Shows the refresh spinner first, then fetches the list for the stored API key and current
     * user id asynchronously. RetrofitListCallBack is given the adapter and the refresh layout,
     * and its own onResponse and onFailure run before the code below. Only a success code with a
     * non-null body replaces the contents (clear, then addAll, then notify). Any other code or a
     * failure leaves the previously loaded rows as they are.
     */
    private void requestSubscriptions() {
        ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        RetrofitHelper.getSingleton().getRetrofit().create(SubScriptService.class).getSubscriptions(App.getOwnApiKey(), App.getCurrentUserId())
                      .enqueue(new RetrofitListCallBack<List<Subscription>>(mAdapter, mSrlRefresh) {
                          @Override
                          public void onResponse(Call<List<Subscription>> call, Response<List<Subscription>> response) {
                              super.onResponse(call, response);
                              if (StatusUtils.isSuccess(response.code()) && response.body() != null) {
                                  mSubscriptions.clear();
                                  mSubscriptions.addAll(response.body());
                                  mAdapter.notifyDataSetChanged();
                              }
                              call.cancel();
                          }

                          @Override
                          public void onFailure(Call call, Throwable t) {
                              super.onFailure(call, t);
                          }
                      });
    }

    /**
     * Back pops via back(). The add branch checks the network before the count. With 10 rows
     * loaded it shows the limit toast; with 9 it opens an empty editor. The count is taken from
     * the last successful fetch, not from the server.
     */
    @SuppressWarnings("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back:
                back();
                break;
            case R.id.tv_right_1:
                if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    if (mSubscriptions.size() >= 10) {
                        ViewHelper.getInstance().toastCenter(mActivity, "只能订阅10个");
                    } else {
                        FragHelper.getInstance()
                                  .switchFragHasBack(mActivity, R.id.act_home, this, EditSubcriptionFrag.getInstance(), true);
                    }
                } else {
                    ViewHelper.getInstance().toastCenter(mActivity, "网络未连接");
                }
                break;
        }
    }

    /**
     * A pull gesture re-runs exactly the same request as the first load and the show-again reload.
     */
    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            requestSubscriptions();
        }
    }

    /**
     * Handles the edit and delete buttons inside a row. The clicked subscription is captured when
     * clicked and looked up again by the async delete callback.
     */
    private class MyItemChildListener implements BaseQuickAdapter.OnItemChildClickListener {

        /**
         * Edit opens the editor with the clicked subscription. Delete sends that subscription's id
         * to the service, and the list changes only after the server answers.
         */
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Subscription subscription = mSubscriptions.get(position);
            if (subscription != null) {
                switch (view.getId()) {
                    case R.id.tv_edit:
                        FragHelper.getInstance()
                                  .switchFragHasBack(mActivity, R.id.act_home, SubscriptionManageFrag.this, EditSubcriptionFrag.getInstance(subscription), true);
                        break;
                    case R.id.tv_delete:
                        RetrofitHelper.getSingleton().getRetrofit().create(SubScriptService.class)
                                      .deleteSubscription(App.getOwnApiKey(), App.getCurrentUserId(), subscription.getId()).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // Only a success code removes the row locally. The row is found
                                // again by the captured subscription, since a reload or another
                                // delete may have shifted positions since the click.
                                if (StatusUtils.isSuccess(response.code())) {
                                    int index = mSubscriptions.indexOf(subscription);
                                    if (index >= 0) {
                                        ViewHelper.getInstance().deleteDatas(mAdapter, mSubscriptions, index);
                                    }
                                }
                                // The toast checks the same success condition again. So a success
                                // whose row is already gone from the list, with index -1, still
                                // toasts success without removing anything.
                                ViewHelper.getInstance()
                                          .toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "删除成功" : "删除失败");
                            }

                            // A transport error leaves the list untouched, logs the message and
                            // shows a generic service-error toast.
                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                Logger.e(t.getMessage());
                                ViewHelper.getInstance().toastCenter(mActivity, "服务出错");
                            }
                        });
                        break;
                }
            }
        }
    }

    /**
     * Opens the detail screen for the tapped row, fetched by position from mSubscriptions, with
     * the current one on the back stack.
     */
    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            //跳转到订阅详情页面
            FragHelper.getInstance()
                      .switchFragHasBack(mActivity, R.id.act_home, SubscriptionManageFrag.this, SubscriptDetailFrag.getInstance(
                              mSubscriptions.get(position)), true);
        }
    }
}
