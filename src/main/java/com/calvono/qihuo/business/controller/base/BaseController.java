/*
 * Base for request controllers: it gives subclasses the shared no-upload Retrofit, registers calls
 * with RetrofitHelper and wraps strings as text/plain request bodies.
 */
package com.calvono.qihuo.business.controller.base;

import com.calvono.qihuo.helper.RetrofitHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 业务控制器基类：共用 RetrofitHelper 的实例，发出的请求记入其列表以便统一关闭
 */
public class BaseController {

    public BaseController() {
    }

    protected Retrofit getNoUpload() {
        return RetrofitHelper.getSingleton().getNoUpload();
    }

    protected void addCall(Call call) {
        // Adds the call to the shared helper's list; this class keeps no calls of its own.
        RetrofitHelper.getSingleton().addCall(call);
    }

    protected RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
