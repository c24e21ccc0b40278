/*
 * Lists one user's requirements and deletes one of them through UserRequirementService. Both
 * methods build the call from getNoUpload, register it with addCall, send App's API key and
 * current user id, and report the HTTP status to the caller. The list call also returns the body
 * and goes through RetrofitListCallBack with the caller's adapter and refresh layout.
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
import com.calvono.qihuo.business.service.requirement.UserRequirementService;
import com.calvono.qihuo.dto.requirement.Requirement;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RequirementController extends BaseController {
    private RequirementController() {
        super();
    }
    public static RequirementController getInstance() {
        if (instance == null) {
            synchronized (RequirementController.class) {
                if (instance == null) {
                    instance = new RequirementController();
                }
            }
        }
        return instance;
    }

    //获取指定用户的求购列表信息
    public void getTargetRequirements(int userId, BaseQuickAdapter adapter, SwipeRefreshLayout swipeRefreshLayout, final CallBackReturnListByCode<Requirement> callBackReturnListByCode){
        // userId picks whose requirements are listed while the requester stays the current user,
        // and 10 is passed as the last argument.
        Call<List<Requirement>> requirements = getNoUpload().create(UserRequirementService.class)
                .getRequirements(App.getOwnApiKey(), App.getCurrentUserId(), userId, 10);
        addCall(requirements);
        requirements.enqueue(new RetrofitListCallBack<List<Requirement>>(adapter, swipeRefreshLayout) {
            @Override
            public void onResponse(Call<List<Requirement>> call, Response<List<Requirement>> response) {
                super.onResponse(call, response);
                callBackReturnListByCode.callBack(response.code(), response.body());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                // -1 with a null list marks a transport failure and cannot be mistaken for an HTTP
                // status.
                callBackReturnListByCode.callBack(-1, null);
            }
        });
    }

    //删除某一个求购信息
    public void deleteReq(Requirement requirement, final CallBackNoReturnWithCode callBackNoReturnWithCode) {
        // A null requirement is ignored: no request is made and the callback is never called.
        if (requirement != null) {
            Call<Void> voidCall = getNoUpload().create(UserRequirementService.class)
                    .deleteRequirement(App.getOwnApiKey(), App.getCurrentUserId(), requirement.getId());
            addCall(voidCall);
            voidCall.enqueue(new RetrofitObjCallBack<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    super.onResponse(call, response);
                    // Any status, error or not, is passed to the caller after the superclass has
                    // handled the response.
                    callBackNoReturnWithCode.callBack(response.code());
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // On failure only the superclass handling runs, and the caller's callback gets
                    // nothing.
                    super.onFailure(call, t);

                }
            });
        }
    }

    private static volatile RequirementController instance = null;
}
