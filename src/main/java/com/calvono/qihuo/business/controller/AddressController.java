/*
 * Wraps the current user's address endpoints in UserService behind a lazily created singleton: it
 * lists, updates, deletes and creates addresses. Each method builds a Retrofit call with App's API
 * key and current user id, registers it through addCall and enqueues it. The outcome reaches a
 * caller-supplied callback as a status code. Only getAddresses also hands back data, and it
 * reports on both response and failure. The write methods pass the raw HTTP code on a response,
 * while a transport failure goes to RetrofitHelper.handFailWithInfo without calling back.
 */
package com.calvono.qihuo.business.controller;

import android.support.v4.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.calvono.qihuo.App;
import com.calvono.qihuo.business.controller.base.BaseController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.controller.callback.CallBackWithReturnList;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.user.UserService;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.user.Address;
import com.calvono.qihuo.dto.user.AddressBaseInfo;
import com.calvono.qihuo.dto.user.AddressBaseInfoV2;
import com.calvono.qihuo.helper.RetrofitHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressController extends BaseController{
    /**
     * volatile makes the fully constructed instance visible to other threads once the
     * unsynchronized first check in getInstance sees it as non-null.
     */
    private static volatile AddressController instance;

    private AddressController() {}

    public static AddressController getInstance(){
        if (instance == null){
            synchronized (AddressController.class){
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null){
                    instance = new AddressController();
                }
            }
        }
        return instance;
    }

    public void getAddresses(BaseQuickAdapter baseQuickAdapter, SwipeRefreshLayout swipeRefreshLayout,
                             CallBackWithReturnList<Address> callBackWithReturnList){
        // The adapter and refresh layout are handed to RetrofitListCallBack; this method's own
        // logic only turns the response into a code and a list.
        Call<ArrayList<Address>> userAddresses = RetrofitHelper.getSingleton().getNoUpload()
                .create(UserService.class)
                .getUserAddresses(App.getOwnApiKey(), App.getCurrentUserId());
        addCall(userAddresses);
        userAddresses.enqueue(new RetrofitListCallBack<ArrayList<Address>>(baseQuickAdapter,
                swipeRefreshLayout) {
            @Override
            public void onResponse(Call<ArrayList<Address>> call,
                                   Response<ArrayList<Address>> response) {
                // The base callback's handling runs before the caller's callback is notified.
                super.onResponse(call, response);
                // Results are normalized. Any status StatusUtils accepts becomes 200 with the
                // body, and any status it rejects reaches the caller as 4001 with a null list.
                if (StatusUtils.isSuccess(response.code())){
                    callBackWithReturnList.callBack(200, response.body());
                } else {
                    callBackWithReturnList.callBack(4001, null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                super.onFailure(call, throwable);
                // A network or parsing failure reports -1 with no list.
                callBackWithReturnList.callBack(-1, null);
            }
        });

    }

    public void setDefaultAddress(int id, AddressBaseInfo addressBaseInfo,
                                  CallBackNoReturnWithCode callBackNoReturnWithCode) {
        // Sends the same putUserAddress request as putAddress, with id selecting the address and
        // addressBaseInfo as the new data.
        Call<AddressBaseInfo> putAddress = RetrofitHelper.getSingleton().getNoUpload()
                .create(UserService.class)
                .putUserAddress(App.getOwnApiKey(), App.getCurrentUserId(), id, addressBaseInfo);
        addCall(putAddress);
        putAddress.enqueue(new Callback<AddressBaseInfo>() {
            @Override
            public void onResponse(Call<AddressBaseInfo> call,
                                   Response<AddressBaseInfo> response) {
                Logger.e(response.code()+"=="+response.message());
                // The raw HTTP code is forwarded after logging, so the caller decides what counts
                // as success.
                callBackNoReturnWithCode.callBack(response.code());
            }

            @Override
            public void onFailure(Call<AddressBaseInfo> call, Throwable t) {
                // The callback is not invoked on failure; only handFailWithInfo sees it.
                RetrofitHelper.handFailWithInfo(call, t);
            }
        });
    }

    public void deleteAddress(Address address, CallBackNoReturnWithCode callBackNoReturnWithCode) {
        // address must be non-null, since its id is read here before any request is built.
        Call<Void> call = RetrofitHelper.getSingleton().getNoUpload().create(UserService.class)
                .deleteUserAddress(App.getOwnApiKey(), App.getCurrentUserId(), address.getId());
        addCall(call);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Logger.e(response.code()+"="+"delete"+"="+response.message());
                callBackNoReturnWithCode.callBack(response.code());
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                RetrofitHelper.handFailWithInfo(call, t);
            }
        });
    }

    public void putAddress(int id, AddressBaseInfo addressBaseInfo,
                           CallBackNoReturnWithCode callBackNoReturnWithCode) {
        Call<AddressBaseInfo> call = RetrofitHelper.getSingleton().getNoUpload()
                .create(UserService.class)
                .putUserAddress(App.getOwnApiKey(), App.getCurrentUserId(), id, addressBaseInfo);
        addCall(call);
        call.enqueue(new Callback<AddressBaseInfo>() {
            @Override
            public void onResponse(Call<AddressBaseInfo> call,
                                   Response<AddressBaseInfo> response) {
                Logger.e(response.code()+"=="+response.message());
                callBackNoReturnWithCode.callBack(response.code());
                call.cancel();
            }

            @Override
            public void onFailure(Call<AddressBaseInfo> call, Throwable t) {
                RetrofitHelper.handFailWithInfo(call, t);
            }
        });
    }

    public void postAddress(AddressBaseInfoV2 addressBaseInfoV2, CallBackNoReturnWithCode callBackNoReturnWithCode) {
        // Creation uses the V2 body type and endpoint and needs no address id.
        Call<Void> call = RetrofitHelper.getSingleton().getNoUpload().create(UserService.class)
                .postUserAddressV2(App.getOwnApiKey(), App.getCurrentUserId(), addressBaseInfoV2);
        addCall(call);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only the response message is logged here, not the code.
                Logger.e(response.message());
                callBackNoReturnWithCode.callBack(response.code());
                // The cancel comes after the callback, once the response has already been
                // delivered.
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                RetrofitHelper.handFailWithInfo(call, t);
            }
        });
    }



}
