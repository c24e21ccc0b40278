/*
 * Covers factory deliveries and their comments through FactoryService: fetching a delivery,
 * posting and deleting a comment on it, and paging a factory's comments. A lazily created
 * singleton builds each call, registers it with addCall and enqueues it, passing the HTTP code and
 * any body to a caller callback. The reads send only ids, and report -1 with null after
 * RetrofitHelper.handFail on transport failure. The writes add App's API key and address the
 * request by the delivery's store id and id; they only pass a failure to handFailWithInfo.
 */
package com.calvono.qihuo.business.controller;

import com.calvono.qihuo.App;
import com.calvono.qihuo.business.controller.base.BaseController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnListByCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnObjectByCode;
import com.calvono.qihuo.business.service.factory.FactoryService;
import com.calvono.qihuo.dto.factyory.Delivery;
import com.calvono.qihuo.dto.timeline.Comment;
import com.calvono.qihuo.helper.RetrofitHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FactoryController extends BaseController {
    /**
     * volatile pairs with the double-checked locking in getInstance.
     */
    private static volatile FactoryController instance;

    private FactoryController() {}

    public static FactoryController getInstance(){
        if (instance == null){
            synchronized (FactoryController.class){
                if (instance == null){
                    instance = new FactoryController();
                }
            }
        }
        return instance;
    }

    /**
     * 请求工厂产品
     * @param id
     * @param callBackReturnObjectByCode
     */
    public void getFactoryProduct(int id, CallBackReturnObjectByCode<Delivery> callBackReturnObjectByCode) {
        Call<Delivery> fatoryProduct = getNoUpload().create(FactoryService.class).getFatoryProduct(id);
        addCall(fatoryProduct);
        fatoryProduct.enqueue(new Callback<Delivery>() {
            @Override
            public void onResponse(Call<Delivery> call, Response<Delivery> response) {
                // Here cancel runs before the callback, but the response has already arrived, so
                // the caller still gets its code and body.
                call.cancel();
                // With Retrofit, a non-success code arrives with a null body.
                callBackReturnObjectByCode.callBack(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<Delivery> call, Throwable t) {
                RetrofitHelper.handFail(call, t);
                // The -1 callback follows handFail, so any handling there happens first.
                callBackReturnObjectByCode.callBack(-1, null);
            }
        });
    }

    /**
     * 提交工厂评论
     * @param delivery
     * @param content
     * @param score
     */
    public void submit(Delivery delivery, String content, Integer score, final CallBackNoReturnWithCode callBackNoReturnWithCode) {
        // delivery and its store must be non-null, since both ids are read while building the
        // request; content and score are passed as given.
        Call<Void> postComment = getNoUpload().create(FactoryService.class).postDeliveryComment(App.getOwnApiKey(),
                delivery.getStore().getId(), delivery.getId(), content, score);
        addCall(postComment);
        postComment.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                callBackNoReturnWithCode.callBack(response.code());
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                RetrofitHelper.handFailWithInfo(call, t);
            }
        });
    }

    /**
     * 删除评论
     * @param delivery
     * @param comment
     * @param callBackNoReturnWithCode
     */
    public void deleteComment(Delivery delivery, Comment comment,
                              final CallBackNoReturnWithCode callBackNoReturnWithCode) {
        // With a null delivery nothing is sent and the callback is never invoked. comment is only
        // read inside this branch, so it must be non-null whenever delivery is.
        if (delivery != null) {
            Call<Void> delete = getNoUpload().create(FactoryService.class).deleteComment(App.getOwnApiKey(),
                    delivery.getStore().getId(), delivery.getId(), comment.getId());
            addCall(delete);
            delete.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    callBackNoReturnWithCode.callBack(response.code());
                    call.cancel();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    RetrofitHelper.handFailWithInfo(call, t);
                }
            });
        }
    }

    /**
     * fid and page are passed straight through to getFactoryProductComments in that order. A failure
     * reports -1 with null after handFail runs.
     */
    public void getFactoryComments(int fid, int page,
                                   CallBackReturnListByCode<Comment> commentCallBackReturnListByCode) {
        Call<List<Comment>> factoryProductComments = getNoUpload().create(FactoryService.class)
                .getFactoryProductComments(fid, page);
        addCall(factoryProductComments);
        factoryProductComments.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                // Code and body are forwarded unfiltered, before cancel.
                commentCallBackReturnListByCode.callBack(response.code(), response.body());
                call.cancel();
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
                RetrofitHelper.handFail(call, t);
                commentCallBackReturnListByCode.callBack(-1, null);
            }
        });
    }
}
