/*
 * Store queries through StoreService: a store's products filtered by a map the caller builds, the
 * store's product usage, and a keyword search for stores. Each call comes from getNoUpload, is
 * registered with addCall and is then enqueued. List results pass through RetrofitListCallBack
 * with the caller's adapter and refresh layout first, then reach the caller with the status and
 * body. One instance is created lazily by getInstance and shared.
 */
package com.calvono.qihuo.business.controller;

import android.support.v4.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.calvono.qihuo.App;
import com.calvono.qihuo.business.controller.base.BaseController;
import com.calvono.qihuo.business.controller.callback.CallBackReturnListByCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnObjectByCode;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.store.StoreService;
import com.calvono.qihuo.dto.SpaceUsage;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.store.Store;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreController extends BaseController {
    private StoreController() {
        super();
    }
    public static StoreController getInstance() {
        if (instance == null) {
            synchronized (StoreController.class) {
                if (instance == null) {
                    instance = new StoreController();
                }
            }
        }
        return instance;
    }

    //查询该商家下所有商品
    public void getProduct(int storeId, HashMap<String, Object> stringIntegerHashMap, BaseQuickAdapter adapter, SwipeRefreshLayout swipeRefreshLayout, final CallBackReturnListByCode<Product> productCallBackReturnListByCode) {
        // The map goes to getProducts as it is, so the caller's keys alone decide which filters
        // apply. A null or empty map is passed on unchanged.
        Call<List<Product>> products = getNoUpload().create(StoreService.class).getProducts(App.getOwnApiKey(), storeId, stringIntegerHashMap);
        addCall(products);
        products.enqueue(new RetrofitListCallBack<List<Product>>(adapter, swipeRefreshLayout) {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                super.onResponse(call, response);
                productCallBackReturnListByCode.callBack(response.code(), response.body());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                // -1 and null report a transport failure and cannot be mistaken for an HTTP
                // status.
                productCallBackReturnListByCode.callBack(-1, null);
            }
        });
    }

    public void getStoreProductUsage(int storeId, final CallBackReturnObjectByCode<SpaceUsage> callBackReturnObjectByCode) {
        // Reads one SpaceUsage for storeId with a plain Callback. Status and body go straight to
        // the caller, and the body is null on a non-2xx status.
        Call<SpaceUsage> storeProductUsage = getNoUpload().create(StoreService.class).getStoreProductUsage(App.getOwnApiKey(), storeId);
        addCall(storeProductUsage);
        storeProductUsage.enqueue(new Callback<SpaceUsage>() {
            @Override
            public void onResponse(Call<SpaceUsage> call, Response<SpaceUsage> response) {
                callBackReturnObjectByCode.callBack(response.code(), response.body());
                call.cancel();
            }

            @Override
            public void onFailure(Call<SpaceUsage> call, Throwable t) {
                Logger.e(t.getMessage());
                // Unlike the list methods, this one also logs the failure before it reports -1.
                callBackReturnObjectByCode.callBack(-1, null);
                call.cancel();
            }
        });
    }
    //获取店铺信息
    public void getStores(String keyWord, BaseQuickAdapter adapter, SwipeRefreshLayout swipeRefreshLayout, final CallBackReturnListByCode<Store> callBackReturnListByCode){
        // Only keyWord is sent, without the API key or user id that the other requests here carry.
        Call<List<Store>> allFavors = getNoUpload().create(StoreService.class).getAllFavors(keyWord);
        addCall(allFavors);
        allFavors.enqueue(new RetrofitListCallBack<List<Store>>(adapter, swipeRefreshLayout) {
            @Override
            public void onResponse(Call<List<Store>> call, Response<List<Store>> response) {
                super.onResponse(call, response);
                callBackReturnListByCode.callBack(response.code(), response.body());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A failure reaches only the superclass, so the caller's callback is not called.
                super.onFailure(call, t);
            }
        });
    }

    private static volatile StoreController instance = null;
}
