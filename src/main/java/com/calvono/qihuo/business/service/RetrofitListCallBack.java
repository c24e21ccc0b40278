/*
 * Base Retrofit callback for requests that fill a BaseQuickAdapter list. Each constructor inflates
 * one empty-data view and keeps its description text view. That view is attached to the adapter
 * when the body is null or an empty list. On failure it is attached after the description is set
 * to a load-failure message. Both paths stop the optional SwipeRefreshLayout and cancel the call.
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

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * List 设置对应的AdapterView，并同时对AdapterView的请求状态的错误进行
 * 提示。
 */
public abstract class RetrofitListCallBack<T> implements Callback<T> {

    private BaseQuickAdapter mAdapter;

    private View mEmptyView;
    private SwipeRefreshLayout mSrlRefresh;
    private TextView tvDesc;

    /**
     * Without a refresh layout, mSrlRefresh stays null and is still passed to stopAutoRefresh in
     * both callbacks.
     */
    public RetrofitListCallBack(BaseQuickAdapter adapter) {
        this.mAdapter = adapter;
        mEmptyView = LayoutInflater.from(App.getContext()).inflate(R.layout.emtry_data, null);
        tvDesc = (TextView) mEmptyView.findViewById(R.id.tv_desc);
    }

    public RetrofitListCallBack(BaseQuickAdapter adapter, SwipeRefreshLayout srlRefresh) {
        this.mAdapter = adapter;
        mEmptyView = LayoutInflater.from(App.getContext()).inflate(R.layout.emtry_data, null);
        tvDesc = (TextView) mEmptyView.findViewById(R.id.tv_desc);
        mSrlRefresh = srlRefresh;
    }

    private void setTvDesc(String desc) {
        tvDesc.setText(desc);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Logger.e(response.code() + "==" + response.message());
        ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
        if (mAdapter != null) {
            // The unchecked cast needs T to be a List type; a body of any other type throws
            // ClassCastException here when an adapter is set.
            List<Object> body = (List<Object>) response.body();
            if (body == null || body.size() == 0) {
                mAdapter.setEmptyView(mEmptyView);
            }
        }

        call.cancel();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Failures here go through RetrofitHelper.handFail, while the other two callbacks in this
        // package use handFailWithInfo.
        RetrofitHelper.handFail(call,t);
        ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
        if (mAdapter != null) {
            setTvDesc("数据加载失败");
            mAdapter.setEmptyView(mEmptyView);
        }
        call.cancel();
    }
}
