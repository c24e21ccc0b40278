/*
 * Minimal callback for requests whose result needs no view update: a response only cancels the
 * call, and a failure goes to RetrofitHelper.handFailWithInfo.
 */
package com.calvono.qihuo.business.service;

import com.calvono.qihuo.helper.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 无 需要 返回上次ACtivity或则 进入新的Activity 的数据处理
 */

public abstract class RetrofitNoReturnCallBack<T> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        call.cancel();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        RetrofitHelper.handFailWithInfo(call, t);
    }
}
