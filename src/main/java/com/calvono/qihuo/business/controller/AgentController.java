/*
 * Manages a store agent's products through AgentService: paging products into a list, putting a
 * product on or off shelf, deleting one and reading a store's space usage. Every request carries
 * App's API key and current user id, is registered through addCall and is enqueued. Results go to
 * caller callbacks as a status code plus an optional body. putProduct chains two calls: it first
 * fetches the product's specifications, then sends the shelf change carrying their ids. On
 * transport failure getProduct and getStoreProductUsage report -1, while the other requests log,
 * toast or defer to RetrofitHelper without calling back.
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
import com.calvono.qihuo.business.service.agent.AgentService;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.OnOrOffShelf;
import com.calvono.qihuo.dto.SpaceUsage;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.dto.single.SpecificationsBean;
import com.calvono.qihuo.dto.store.Store;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentController extends BaseController {
    /**
     * volatile pairs with the double-checked locking in getInstance, so a thread that skips the
     * lock still sees a fully built instance.
     */
    private static volatile AgentController instance;

    private AgentController() {}

    public static AgentController getInstance(){
        if (instance == null){
            synchronized (AgentController.class){
                if (instance == null){
                    instance = new AgentController();
                }
            }
        }
        return instance;
    }

    public void getProduct(int page, HashMap<String, Object> map, BaseQuickAdapter mBaseQuickAdapter,
                           SwipeRefreshLayout mSwipeRefreshLayout,
                           CallBackReturnListByCode<Product> productCallBackReturnListByCode) {
        Call<List<Product>> products = RetrofitHelper.getSingleton().getNoUpload().create(AgentService.class)
                .getProducts(App.getOwnApiKey(), App.getCurrentUserId(), page, map);
        addCall(products);
        products.enqueue(new RetrofitListCallBack<List<Product>>(mBaseQuickAdapter, mSwipeRefreshLayout) {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                super.onResponse(call, response);
                // The raw code and body pass through unfiltered, so with Retrofit an error status
                // arrives with a null body.
                productCallBackReturnListByCode.callBack(response.code(), response.body());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                productCallBackReturnListByCode.callBack(-1, null);
            }
        });
    }

    public void putProduct(final Product product, final int sid, final OnOrOffShelf onOrOffShelf,
                           final CallBackNoReturnWithCode callBackNoReturnWithCode) {
        // The first step reads the product with its specifications for store sid; the shelf change
        // is only sent from this call's success path.
        Call<ProductWithSpec> productCall = getNoUpload().create(AgentService.class).getProduct(App.getOwnApiKey(),
                App.getCurrentUserId(), sid, product.getId());
        addCall(productCall);
        productCall.enqueue(new Callback<ProductWithSpec>() {
            @Override
            public void onResponse(Call<ProductWithSpec> call, Response<ProductWithSpec> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    ProductWithSpec productWithSpec = response.body();
                    // A null body or a null specification list is treated like an invalid product:
                    // a toast is shown and the caller's callback is never invoked.
                    if (productWithSpec != null && productWithSpec.getSpecifications() != null) {
                        // Collects every specification id in list order. For example,
                        // specifications with ids 7 and 9 give spec_id [7, 9]. An empty list gives
                        // an empty array, and the request still goes out.
                        Integer[] spec_id = new Integer[productWithSpec.getSpecifications().size()];
                        for (int i = 0; i < productWithSpec.getSpecifications().size(); i++) {
                            SpecificationsBean specificationsBean = productWithSpec.getSpecifications().get(i);
                            spec_id[i] = specificationsBean.getId();
                        }
                        // Writes into the caller's OnOrOffShelf object, so these ids replace
                        // whatever it held before.
                        onOrOffShelf.setSpec_id(spec_id);
                        Call<Void> onOrOffCall = getNoUpload().create(AgentService.class).onOrOffShelf(App.getOwnApiKey(),
                                App.getCurrentUserId(), sid, product.getId(), onOrOffShelf);
                        addCall(onOrOffCall);
                        onOrOffCall.enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // Only the second request's response reaches the caller, with its
                                // raw code.
                                callBackNoReturnWithCode.callBack(response.code());
                                call.cancel();
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                Logger.e(t.getMessage());
                                call.cancel();
                                // The toast text depends on the product's is_sold flag: the
                                // off-shelf failure message when it is set, the on-shelf one
                                // otherwise. The caller's callback is not invoked.
                                ViewHelper.getInstance().toastCenter(App.getContext(), product.isIs_sold() ? "下架失败" : "上架失败");
                            }
                        });
                    } else {
                        ViewHelper.getInstance().toastCenter(App.getContext(), "商品已失效");
                    }
                } else {
                    // A non-success status on the lookup gets the same toast as a missing body,
                    // again with no callback.
                    ViewHelper.getInstance().toastCenter(App.getContext(), "商品已失效");
                }
            }

            @Override
            public void onFailure(Call<ProductWithSpec> call, Throwable t) {
                // A failed lookup never reaches the second request or the caller's callback.
                RetrofitHelper.handFailWithInfo(call, t);
            }
        });

    }

    public void deleteProduct(int sid, int pid, final CallBackNoReturnWithCode callBackNoReturnWithCode) {
        Call<Void> productCall = RetrofitHelper.getSingleton()
                .getNoUpload()
                .create(AgentService.class)
                .deleteProduct(App.getOwnApiKey(), App.getCurrentUserId(), sid,
                       pid);
        addCall(productCall);
        productCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Logger.e(response.code()+"=="+response.message());
                callBackNoReturnWithCode.callBack(response.code());
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // This uses handFail rather than handFailWithInfo, and the callback is not invoked
                // on failure.
                RetrofitHelper.handFail(call, t);
            }
        });
    }

    public void requestAgentStores(int page, BaseQuickAdapter baseQuickAdapter,
                                   SwipeRefreshLayout swipeRefreshLayout,
                                   CallBackReturnListByCode<Store> callBack){

    }

    public void getStoreProductUsage(int sid, CallBackReturnObjectByCode<SpaceUsage> callBackReturnObjectByCode) {
        Call<SpaceUsage> storeProductUsage = getNoUpload().create(AgentService.class).getStoreProductUsage(App.getOwnApiKey(),
                App.getCurrentUserId(), sid);
        addCall(storeProductUsage);
        storeProductUsage.enqueue(new Callback<SpaceUsage>() {
            @Override
            public void onResponse(Call<SpaceUsage> call, Response<SpaceUsage> response) {
                // The body may be null on an error status; code and body are forwarded as they
                // are.
                callBackReturnObjectByCode.callBack(response.code(), response.body());
                call.cancel();
            }

            @Override
            public void onFailure(Call<SpaceUsage> call, Throwable t) {
                // A failure reports -1 with null to the caller before the message is logged.
                callBackReturnObjectByCode.callBack(-1, null);
                Logger.e(t.getMessage());
                call.cancel();
            }
        });
    }
}
