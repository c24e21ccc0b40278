/*
 * Shows order, product and login statistics for one store whose id arrives in the fragment
 * arguments. onAttach reads the id, initDatasAfterViews starts the request only when the id is
 * nonzero, and the callback copies the store's counts and timestamps into the labels. The pending
 * call is kept in a field so onStop can close it when the fragment stops.
 */
package com.calvono.qihuo.business.fragment.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.service.businessmanager.BusinessService;
import com.calvono.qihuo.dto.store.Store;
import com.calvono.qihuo.helper.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessDetailFrag extends BaseFragment {
    /**
     * Kept so onStop can pass the request to RetrofitHelper.close; it stays null when msid is 0
     * and no request was made.
     */
    private Call<Store> storeCall;
    private int msid;

    /**
     * Argument key shared by getInstance and onAttach.
     */
    private static final String SID_FLAG = "SID_FLAG";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_amount_orders)
    TextView mTvAmountOrders;
    @BindView(R.id.tv_finished_orders)
    TextView mTvFinishedOrders;
    @BindView(R.id.tv_actived_products)
    TextView mTvActivedProducts;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.tv_last_logined)
    TextView mTvLastLogined;
    @BindView(R.id.tv_last_product)
    TextView mTvLastProduct;
    @BindView(R.id.tv_last_factory_product)
    TextView mTvLastFactoryProduct;
    @BindView(R.id.tv_last_fulfillment)
    TextView mTvLastFulfillment;

    public static BusinessDetailFrag getInstance(int sid) {
        BusinessDetailFrag frag = new BusinessDetailFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(SID_FLAG, sid);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        RetrofitHelper.close(storeCall);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getInt returns 0 when the key is absent, and 0 is treated below as "no store".
        msid = getArguments().getInt(SID_FLAG);
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mTvTitle.setText("业务详细");
        // With msid 0 no request is made and the labels keep their text from the layout.
        if (msid != 0) {
            requestStore();
        }
    }

    private void requestStore() {
        storeCall = RetrofitHelper.getSingleton().getRetrofit().create(BusinessService.class).getStore
                (App.getOwnApiKey(), App.getCurrentUserId(), msid);
        storeCall.enqueue(new Callback<Store>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<Store> call, Response<Store> response) {
                // Only status 200 updates the labels; any other status is dropped without
                // feedback.
                if (response.code() == 200) {
                    Store.Stat stat = response.body().getStat();
                    // Counts are turned into text by concatenating an empty string, since setText
                    // with a plain int would be taken as a string resource id.
                    mTvActivedProducts.setText(stat.getAmount().getActived_products() + "");
                    mTvAmountOrders.setText(stat.getAmount().getOrders() + "");
                    mTvFinishedOrders.setText(stat.getAmount().getFinished_orders() + "");
                    mTvLogin.setText(stat.getAmount().getLogin() + "");
                    // Missing timestamps show the fixed placeholder text instead of null;
                    // last_logined is set without that fallback.
                    mTvLastFactoryProduct.setText(stat.getTime().getLast_factory_product() != null ? stat.getTime()
                            .getLast_factory_product() : "未更新");
                    mTvLastFulfillment.setText(stat.getTime().getLast_fulfillment() != null ? stat.getTime()
                            .getLast_fulfillment() : "未更新");
                    mTvLastLogined.setText(stat.getTime().getLast_logined());
                    mTvLastProduct.setText(stat.getTime().getLast_product() != null ? stat.getTime()
                            .getLast_product() : "未更新");
                    mTvLastFulfillment.setText(stat.getTime().getLast_fulfillment() != null ? stat.getTime()
                            .getLast_fulfillment() : "未更新");
                }
            }

            @Override
            public void onFailure(Call<Store> call, Throwable t) {
                // Failures are only logged; the labels keep whatever they showed before.
                Logger.e(t.getMessage());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_busniess_detail;
    }
}
