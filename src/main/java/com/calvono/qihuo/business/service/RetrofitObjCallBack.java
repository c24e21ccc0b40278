/*
 * Base Retrofit callback for single-object requests, optionally tied to a BaseQuickAdapter and a
 * SwipeRefreshLayout. With an adapter, a null body or a failure attaches the empty-data view
 * inflated at construction. A failure first sets that view's description to a load-failure
 * message. Both paths stop the refresh indicator and cancel the call.
 */
package com.calvono.qihuo.business.service;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 单个对象连接到Retrofit的处理实现
 */
public abstract class RetrofitObjCallBack<T> implements Callback<T> {

    private BaseQuickAdapter mAdapter;

    private View mEmptyView;
    private SwipeRefreshLayout mSrlRefresh;
    private TextView tvDesc;

    /**
     * This form leaves the adapter, empty view and refresh layout null, so the callbacks only log
     * or report the failure, pass null to stopAutoRefresh and cancel.
     */
    public RetrofitObjCallBack() {
    }

    public RetrofitObjCallBack(BaseQuickAdapter adapter) {
        this.mAdapter = adapter;
        mEmptyView = LayoutInflater.from(App.getContext()).inflate(R.layout.emtry_data, null);
        tvDesc = (TextView) mEmptyView.findViewById(R.id.tv_desc);
    }

    public RetrofitObjCallBack(BaseQuickAdapter adapter, SwipeRefreshLayout srlRefresh) {
        this.mAdapter = adapter;
        mEmptyView = LayoutInflater.from(App.getContext()).inflate(R.layout.emtry_data, null);
        tvDesc = (TextView) mEmptyView.findViewById(R.id.tv_desc);
        this.mSrlRefresh = srlRefresh;
    }

    private void setTvDesc(String desc) {
        tvDesc.setText(desc);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Logger.e(response.code() + "==" + response.message());
        ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
        if (mAdapter != null) {
            // Unlike the list callback, only a null body counts as empty; the object's contents
            // are not inspected.
            if (response.body() == null) {
                mAdapter.setEmptyView(mEmptyView);
            }
        }
        call.cancel();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The failure is reported before any view work, so it is handled whether or not an adapter
        // was given.
        RetrofitHelper.handFailWithInfo(call, t);
        ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
        if (mAdapter != null) {
            setTvDesc("数据加载失败");
            mAdapter.setEmptyView(mEmptyView);
        }
        call.cancel();
    }

}
