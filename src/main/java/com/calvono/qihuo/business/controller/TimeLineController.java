/*
 * Loads and changes timeline posts, comments and likes through Retrofit services, reporting HTTP
 * codes and bodies to caller callbacks. Each method takes the no-upload Retrofit, from either
 * BaseController's getNoUpload or RetrofitHelper's singleton, and creates a UserTimeLineService or
 * PublicTimeLineService. Most methods then register the Call with addCall before enqueueing it.
 * List and like loads wrap the response in RetrofitListCallBack or RetrofitObjCallBack, so that
 * class's handling of the adapter runs before the caller's callback. On failure some methods
 * report code -1 to the caller, while others pass the error only to RetrofitHelper's failure
 * handlers without calling back.
 */
package com.calvono.qihuo.business.controller;

import android.support.v4.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.calvono.qihuo.App;
import com.calvono.qihuo.business.controller.base.BaseController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnListByCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnObjectByCode;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.RetrofitObjCallBack;
import com.calvono.qihuo.business.service.timeline.common.PublicTimeLineService;
import com.calvono.qihuo.business.service.timeline.user.UserTimeLineService;
import com.calvono.qihuo.dto.timeline.Like;
import com.calvono.qihuo.dto.timeline.TimeLine;
import com.calvono.qihuo.helper.RetrofitHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TimeLineController extends BaseController {
    /**
     * volatile keeps the double-checked locking in getInstance from publishing a partly
     * constructed controller to another thread.
     */
    private static volatile TimeLineController instance = null;

    private TimeLineController() {
    }

    /**
     * Same double-checked locking as the other controllers: the unlocked check is the fast path,
     * and the locked re-check prevents two instances being created.
     */
    public static TimeLineController getInstance() {
        if (instance == null) {
            synchronized (TimeLineController.class) {
                if (instance == null) {
                    instance = new TimeLineController();
                }
            }
        }
        return instance;
    }


    /**
     * Requests up to 10 timelines of user_id, sending the current user's id as well, with no
     * offset argument. getTimeLines, by contrast, pages by offset with 20 per request.
     */
    public void getOwnTimelines(int user_id, BaseQuickAdapter adapter, SwipeRefreshLayout refreshLayout, final CallBackReturnListByCode<TimeLine> codeCallBackReturnListByCode) {

        Retrofit retrofit = getNoUpload();
        UserTimeLineService userTimeLineService = retrofit.create(UserTimeLineService.class);
        Call<List<TimeLine>> call = userTimeLineService.getOwnTimeLines(App.getOwnApiKey(), App.getCurrentUserId(), user_id, 10);
        addCall(call);
        call.enqueue(new RetrofitListCallBack<List<TimeLine>>(adapter, refreshLayout) {
            @Override
            public void onResponse(Call<List<TimeLine>> call, Response<List<TimeLine>> response) {
                // super runs first, so RetrofitListCallBack has handled the adapter and refresh
                // layout before the caller reads the code and body.
                super.onResponse(call, response);
                codeCallBackReturnListByCode.callBack(response.code(), response.body());
            }

            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                super.onFailure(call, t);
                // -1 with a null list tells the caller the request failed before any HTTP status
                // was received.
                codeCallBackReturnListByCode.callBack(-1, null);
            }
        });
    }

    /**
     * 公共动态的详情
     *
     * @param timeline_id timeline_id
     * @param callBack    单个动态回调
     */
    public void getTimeLineDetail(int timeline_id, final CallBackReturnObjectByCode<TimeLine> callBack) {
        // A timeline_id of 0 sends no request and never calls back, so a caller waiting on the
        // callback gets nothing.
        if (timeline_id != 0) {
            Retrofit retrofit = RetrofitHelper.getSingleton().getNoUpload();
            PublicTimeLineService timeLineService = retrofit.create(PublicTimeLineService.class);
            // getTimeLine is called with only the id, without the API key and user id that the
            // user-scoped requests here carry.
            Call<TimeLine> call = timeLineService.getTimeLine(timeline_id);
            addCall(call);
            call.enqueue(new Callback<TimeLine>() {
                @Override
                public void onResponse(Call<TimeLine> call, Response<TimeLine> response) {
                    // Every HTTP status is forwarded together with the body, which Retrofit leaves
                    // null for non-2xx responses.
                    callBack.callBack(response.code(), response.body());
                }

                @Override
                public void onFailure(Call<TimeLine> call, Throwable t) {
                    callBack.callBack(-1, null);//请求失败时返回-1
                    // The caller is told of the failure with -1 before RetrofitHelper.handFail
                    // handles it.
                    RetrofitHelper.handFail(call, t);
                }
            });
        }
    }

    /**
     * The callback gets the raw HTTP status of the delete. A transport failure goes only to
     * handFailWithInfo, and no callback is made.
     */
    public void deleteComment(int timeline_id, int comment_id, final CallBackNoReturnWithCode deleteCalBack) {

        Retrofit retrofit = RetrofitHelper.getSingleton().getNoUpload();
        Call<Void> call = retrofit.create(UserTimeLineService.class).deleteTimeLineComment(App.getOwnApiKey(), App.getCurrentUserId(), timeline_id, comment_id);
        addCall(call);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                deleteCalBack.callBack(response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                RetrofitHelper.handFailWithInfo(call, t);
            }
        });
    }

    /**
     * Posts a reply through postTimeLineComment2, sending comment_id and touser along with the
     * timeline and content. Unlike deleteComment, it sends no current user id. The status is
     * reported as is, and failures produce no callback.
     */
    public void reply(int comment_id, int touser, final int timeline_id, String content, final CallBackNoReturnWithCode replyCallBack) {
        Retrofit retrofit = RetrofitHelper.getSingleton().getNoUpload();
        Call<Void> call = retrofit.create(UserTimeLineService.class).
                postTimeLineComment2(App.getOwnApiKey(), comment_id, timeline_id, content, touser);
        addCall(call);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Logger.e(response.code() + "==" + response.message());
                replyCallBack.callBack(response.code());
                // The response has already been delivered at this point, so cancelling the
                // finished call does not affect what the caller received.
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                RetrofitHelper.handFailWithInfo(call, t);
            }
        });
    }

    /**
     * Posts a top-level comment through postTimeLineComment1, sending the given user_id rather
     * than App.getCurrentUserId(). Only the HTTP status reaches the caller.
     */
    public void comment(int user_id, int timeline_id, String content, final CallBackNoReturnWithCode commentCallBack) {
        Retrofit retrofit = RetrofitHelper.getSingleton().getNoUpload();
        Call<Void> call = retrofit.create(UserTimeLineService.class).
                postTimeLineComment1(App.getOwnApiKey(), user_id, timeline_id, content);
        addCall(call);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Logger.e(response.code() + "==" + response.message());
                commentCallBack.callBack(response.code());
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                RetrofitHelper.handFailWithInfo(call, t);
            }
        });
    }

    //Get timeline like with pagination
    public void getUserLikes(int user_id, int offset, int timeline_id, BaseQuickAdapter adapter, final CallBackReturnObjectByCode<Like> backReturnObjectByCode) {
        // A user_id of 0 sends no request and produces no callback at all.
        if (user_id != 0) {
            Retrofit retrofit = getNoUpload();
            PublicTimeLineService publicTimeLineService = retrofit.create(PublicTimeLineService.class);
            // Likes are fetched without the API key, paged by offset, and narrowed by timeline_id.
            Call<Like> call = publicTimeLineService.getLikes(user_id, offset, timeline_id);
            addCall(call);
            // This RetrofitObjCallBack gets the adapter but no refresh layout, unlike the list
            // loads, which also pass a SwipeRefreshLayout.
            call.enqueue(new RetrofitObjCallBack<Like>(adapter) {
                @Override
                public void onResponse(Call<Like> call, Response<Like> response) {
                    super.onResponse(call, response);
                    backReturnObjectByCode.callBack(response.code(), response.body());
                }

                @Override
                public void onFailure(retrofit2.Call call, Throwable t) {
                    super.onFailure(call, t);
                    backReturnObjectByCode.callBack(-1, null);
                }
            });
        }
    }

    /**
     * Sends a like for timeline_id with the current API key. Any status is forwarded with the
     * returned Like body, which is null for error statuses.
     */
    public void postLike(int timeline_id, final CallBackReturnObjectByCode<Like> backReturnObjectByCode) {
        Retrofit retrofit = getNoUpload();
        PublicTimeLineService publicTimeLineService = retrofit.create(PublicTimeLineService.class);
        Call<Like> call = publicTimeLineService.postLike(App.getOwnApiKey(), timeline_id);
        addCall(call);
        call.enqueue(new Callback<Like>() {
            @Override
            public void onResponse(Call<Like> call, Response<Like> response) {
                backReturnObjectByCode.callBack(response.code(), response.body());
                call.cancel();
            }

            @Override
            public void onFailure(Call<Like> call, Throwable t) {
                Logger.e(t.getMessage());
                // A transport failure is logged and passed to handFailWithInfo, but the caller's
                // callback is never invoked, so UI waiting on it gets no answer.
                RetrofitHelper.handFailWithInfo(call, t);
                call.cancel();
            }
        });
    }

    /**
     * 用户动态列表
     */
    public void getTimeLines(int user_id, int offset, BaseQuickAdapter adapter, SwipeRefreshLayout refreshLayout, final CallBackReturnListByCode<TimeLine> codeCallBackReturnListByCode) {
        Retrofit retrofit = getNoUpload();
        UserTimeLineService userTimeLineService = retrofit.create(UserTimeLineService.class);
        Call<List<TimeLine>> call = userTimeLineService.getOwnTimeLines(App.getOwnApiKey(), user_id, offset, 20);
        addCall(call);
        call.enqueue(new RetrofitListCallBack<List<TimeLine>>(adapter, refreshLayout) {
            @Override
            public void onResponse(Call<List<TimeLine>> call, Response<List<TimeLine>> response) {
                super.onResponse(call, response);
                codeCallBackReturnListByCode.callBack(response.code(), response.body());
            }

            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                super.onFailure(call, t);
                codeCallBackReturnListByCode.callBack(-1, null);
            }
        });
    }

    public void deleteTimeLine(int timeline_id, final CallBackNoReturnWithCode callBack) {
        Retrofit retrofit = getNoUpload();
        UserTimeLineService userTimeLineService = retrofit.create(UserTimeLineService.class);
        Call<Void> call = userTimeLineService.deleteTimeLine(App.getOwnApiKey(), App.getCurrentUserId(), timeline_id);
        addCall(call);
        // RetrofitObjCallBack is built here without an adapter. On failure only its own onFailure
        // runs and the caller's callback is not invoked.
        call.enqueue(new RetrofitObjCallBack<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                super.onResponse(call, response);
                callBack.callBack(response.code());
            }

            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }


}
