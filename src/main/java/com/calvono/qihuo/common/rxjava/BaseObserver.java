/*
 * Base RxJava observer for Retrofit Response streams that drives a SwipeRefreshLayout and records
 * each outcome in App.requestFinishCode. Both success and failure are routed into the single
 * onHandleResponse callback. Subscribing starts the refresh indicator and resets the shared code.
 * A response or an error stops the indicator, stores the HTTP status or NETWORK_ERROR, and then
 * calls the subclass.
 */
package com.calvono.qihuo.common.rxjava;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.helper.ViewHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 封装返回数据，处理异常
 */

public abstract class BaseObserver<T> implements Observer<Response<T>> {
    /**
     * Sentinel code given to onHandleResponse and App.requestFinishCode on a transport failure; it
     * is negative, so it cannot clash with an HTTP status.
     */
    public static final int NETWORK_ERROR = -100;
    private static final String TAG = "BaseObserver";
    private SwipeRefreshLayout mSrl; //是否采用下拉刷新
    private BaseQuickAdapter mAdapter;
    private View mEmptyView;

    public BaseObserver() {
    }

    public BaseObserver(SwipeRefreshLayout mSrl) {
        this.mSrl = mSrl;
    }
    public BaseObserver(BaseQuickAdapter adapter, SwipeRefreshLayout mSrl) {
        this.mSrl = mSrl;
        this.mAdapter = adapter;
        // Inflated with no parent so that the adapter can take it as its empty view.
        mEmptyView = LayoutInflater.from(App.getContext()).inflate(R.layout.emtry_data, null);
    }

    @Override
    public void onSubscribe(Disposable d) {
        ViewHelper.getInstance().autoRefresh(mSrl);
        //恢复code码
        App.requestFinishCode = 0;
    }

    @Override
    public void onNext( Response<T> tResponse) {
        App.requestFinishCode = tResponse.code();
        ViewHelper.getInstance().stopAutoRefresh(mSrl);
        // The handler runs before the empty view is set, and the empty view is set again on every
        // response, whatever the data.
        onHandleResponse(tResponse.code(), tResponse.body());
        if(mAdapter!=null){
            mAdapter.setEmptyView(mEmptyView);
        }
    }

    @Override
    public void onError(Throwable e) {
        App.requestFinishCode = NETWORK_ERROR;
        ViewHelper.getInstance().stopAutoRefresh(mSrl);
        Logger.e("error-1:" + e.toString());
        onHandleResponse(NETWORK_ERROR, null);
        // Timeouts and failed connections share one toast; other failures are split between
        // HttpException and everything else.
        if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
            ViewHelper.getInstance().toastBottom(App.getContext(), "请求超时，请稍等再试");
        } else if (e instanceof HttpException) {
            ViewHelper.getInstance().toastBottom(App.getContext(), "服务器异常，请稍等再试");
        } else {
            ViewHelper.getInstance().toastBottom(App.getContext(), "请求失败，请稍等再试");
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * 处理onNext回调中的响应码和数据，出错时code为NETWORK_ERROR，数据为null
     *
     * @param code
     * @param t
     */
    public abstract void onHandleResponse(int code, T t);


}
