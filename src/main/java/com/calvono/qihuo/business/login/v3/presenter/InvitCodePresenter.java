/*
 * Submits an invite code for the current user. The API key and user id are read from App at call
 * time, and the raw Retrofit Response is handed to InviteCodeView together with a flag the caller
 * passed in. Failures that throw are only logged and never reach the view.
 */
package com.calvono.qihuo.business.login.v3.presenter;

import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v3.view.InviteCodeView;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class InvitCodePresenter extends BasePresenter<InviteCodeView> {
    public void postInvitCode(final boolean isPhone, String inviteCode) {
        // Writes the current user id and the invite code to the log at error level before the
        // request.
        Logger.e("=1=" + App.getCurrentUserId() + "==" + inviteCode);
        // The key and user id come from App rather than from parameters, so a user must be current
        // before this is called.
        RetrofitFactory.getService(LoginApi.class)
                       .inviteByCode(App.getOwnApiKey(), App.getCurrentUserId(), inviteCode)
                       .compose(RxSchedulers.<Response<Void>, RxFragment>compose(view))
                       .subscribe(new Consumer<Response<Void>>() {
                           @Override
                           public void accept(Response<Void> response) throws Exception {
                               // isPhone is never sent to the server. It is returned unchanged so
                               // the view knows which flow made the request, along with the status
                               // and error body.
                               view.inviteResult(isPhone, response.code(), response.errorBody());
                           }
                       }, new Consumer<Throwable>() {
                           @Override
                           public void accept(Throwable throwable) throws Exception {
                               // No view callback runs on failure, so any waiting state in the
                               // view is not cleared here.
                               Logger.e(throwable, "inviteByCode failed");
                           }
                       });
    }
}
