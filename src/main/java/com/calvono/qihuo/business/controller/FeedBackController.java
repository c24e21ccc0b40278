/*
 * Submits user feedback text with multipart attachments through FeedBackService and reports the
 * HTTP code to the caller, or -1 on transport failure. It also drives EspressoIdlingResource. The
 * counter is raised before the request and lowered on a response, and the code is kept in
 * EspressoIdlingResource.code, so Espresso tests can wait for the upload and check its result.
 */
package com.calvono.qihuo.business.controller;

import com.orhanobut.logger.Logger;
import com.calvono.qihuo.App;
import com.calvono.qihuo.business.controller.base.BaseController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.service.feedback.FeedBackService;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.test.EspressoIdlingResource;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackController extends BaseController {
    private static volatile FeedBackController instance;

    private FeedBackController() {}

    public static FeedBackController getInstance(){
        if (instance == null){
            synchronized (FeedBackController.class){
                if (instance == null){
                    instance = new FeedBackController();
                }
            }
        }
        return instance;
    }

    public void postFeedBack(final String s, List<MultipartBody.Part> parts, final CallBackNoReturnWithCode callback) {
        // The counter is raised before the call is even built, so the resource reports busy for
        // the whole request.
        EspressoIdlingResource.increment();
        Call<Void> feedBack = getNoUpload().create(FeedBackService.class).postFeedBack(App.getOwnApiKey(),
                App.getCurrentUserId(), toRequestBody(s), parts);
        addCall(feedBack);
        feedBack.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The decrement and the code capture happen only while the resource is busy. A
                // response that arrives after it has gone idle leaves the counter and the stored
                // code untouched.
                if (!EspressoIdlingResource.getIdlingResource().isIdleNow()){
                    EspressoIdlingResource.decrement();
                    EspressoIdlingResource.code = response.code();
                }

                callback.callBack(response.code());
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Logger.e(t.getMessage());
                // The caller gets -1 before the failure is passed to handFailWithInfo.
                callback.callBack(-1);
                RetrofitHelper.handFailWithInfo(call, t);
            }
        });
    }
}
