/*
 * Wraps the follow endpoints of FollowService as asynchronous requests. It can list a user's
 * followings, a user's followers and the timeline of a user's followings, and it can add or remove
 * a follow for the current user. Each method builds its call from getNoUpload(), registers it with
 * addCall and then enqueues it, always sending App's API key and current user id. List results
 * pass through RetrofitListCallBack with the caller's adapter and refresh layout first, then reach
 * the caller with the HTTP status, or with -1 and null on failure.
 */
package com.calvono.qihuo.business.controller;

import android.support.v4.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvono.qihuo.App;
import com.calvono.qihuo.business.controller.base.BaseController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnListByCode;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.RetrofitObjCallBack;
import com.calvono.qihuo.business.service.follow.FollowService;
import com.calvono.qihuo.dto.follow.Follow;
import com.calvono.qihuo.dto.timeline.TimeLine;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowController extends BaseController {
    private FollowController() {
        super();
    }

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each building an instance; the volatile
     * field keeps a half-built object from being seen.
     */
    public static FollowController getInstance() {
        if (instance == null) {
            synchronized (FollowController.class) {
                if (instance == null) {
                    instance = new FollowController();
                }
            }
        }
        return instance;
    }


    /**
     * userId is the user whose followings are listed, while the requester is always
     * App.getCurrentUserId().
     */
    public void getFollowOthers(int userId, BaseQuickAdapter adapter, SwipeRefreshLayout swipeRefreshLayout, final CallBackReturnListByCode<Follow> callBackReturnListByCode) {
        Call<List<Follow>> followOthers = getNoUpload()
                .create(FollowService.class)
                .getFollowings(App.getOwnApiKey(), App.getCurrentUserId(), userId, 20);
        addCall(followOthers);//加入list
        followOthers.enqueue(new RetrofitListCallBack<List<Follow>>(adapter, swipeRefreshLayout) {
            @Override
            public void onResponse(Call<List<Follow>> call, Response<List<Follow>> response) {
                // The superclass runs first, so its handling is done before the caller sees the
                // result.
                super.onResponse(call, response);
                // Retrofit leaves body() null on a non-2xx status, so callers must check the code
                // before using the list.
                callBackReturnListByCode.callBack(response.code(), response.body());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                // -1 is no HTTP status, so it lets callers tell a transport failure from a server
                // answer.
                callBackReturnListByCode.callBack(-1, null);
            }
        });
    }

    /**
     * Same flow as getFollowOthers, but lists the users following userId through getFollowers.
     */
    public void getFollowsMe(int userId, BaseQuickAdapter adapter, SwipeRefreshLayout swipeRefreshLayout, final CallBackReturnListByCode<Follow> callBackReturnListByCode) {
        Call<List<Follow>> followingMe = getNoUpload()
                .create(FollowService.class)
                .getFollowers(App.getOwnApiKey(), App.getCurrentUserId(), userId, 20);
        addCall(followingMe);
        followingMe.enqueue(new RetrofitListCallBack<List<Follow>>(adapter, swipeRefreshLayout) {

            @Override
            public void onResponse(Call<List<Follow>> call, Response<List<Follow>> response) {
                super.onResponse(call, response);
                callBackReturnListByCode.callBack(response.code(), response.body());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                callBackReturnListByCode.callBack(-1, null);
            }
        });
    }

    /**
     * Same flow for TimeLine entries of the users targetUser follows, with 10 instead of 20 as the
     * last request argument.
     */
    public void getFollowsTimelines(int targetUser, BaseQuickAdapter adapter, SwipeRefreshLayout swipeRefreshLayout, final CallBackReturnListByCode<TimeLine> timeLineCallBackReturnListListener) {
        Call<List<TimeLine>> followTimelines = getNoUpload().create(FollowService.class).getFollowingTimeLines(App.getOwnApiKey(), App.getCurrentUserId(), targetUser, 10);
        addCall(followTimelines);
        followTimelines.enqueue(new RetrofitListCallBack<List<TimeLine>>(adapter, swipeRefreshLayout) {

            @Override
            public void onResponse(Call<List<TimeLine>> call, Response<List<TimeLine>> response) {
                super.onResponse(call, response);
                timeLineCallBackReturnListListener.callBack(response.code(), response.body());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                timeLineCallBackReturnListListener.callBack(-1, null);
            }
        });
    }

    /**
     * Posts a follow from the current user to targetUser and reports only the status code, so a
     * plain Callback is enough.
     */
    public void attention(int targetUser, final CallBackNoReturnWithCode callBackNoReturnWithCode) {
        Call<Void> attentionCall = getNoUpload()
                .create(FollowService.class)
                .postFollowings(App.getOwnApiKey(), App.getCurrentUserId(), targetUser);//关注操作
        addCall(attentionCall);
        attentionCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Every status reaches the callback, errors included; a 4xx or 5xx is not treated
                // as a failure here.
                callBackNoReturnWithCode.callBack(response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // On a transport failure the caller's callback is not called, and a centered toast
                // is shown instead.
                ViewHelper.getInstance().toastCenter(App.getContext(), "服务请求失败");
                call.cancel();
            }
        });
    }

    /**
     * Removes the follow through deleteFollower; RetrofitObjCallBack's own onResponse and
     * onFailure run before this code's.
     */
    public void unAttention(int targetUserId, final CallBackNoReturnWithCode callBackNoReturnWithCode) {
        Call<Void> unAtCall = getNoUpload()
                .create(FollowService.class)
                .deleteFollower(App.getOwnApiKey(), App.getCurrentUserId(), targetUserId);//取消关注操作
        addCall(unAtCall);
        unAtCall.enqueue(new RetrofitObjCallBack<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                super.onResponse(call, response);
                callBackNoReturnWithCode.callBack(response.code());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                // As in attention, a failure gives only a toast and the callback gets nothing.
                ViewHelper.getInstance().toastCenter(App.getContext(), "服务请求失败");
            }
        });
    }

    private static volatile FollowController instance = null;
}
