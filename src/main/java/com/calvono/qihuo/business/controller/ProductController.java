/*
 * Product actions against ProductService: putting a product on or off the shelf, deleting a
 * product, and searching products into a list. The shelf change takes two requests in a row. First
 * the product with its specifications is fetched, then all specification ids are copied into the
 * OnOrOffShelf body, and only then is the shelf request sent. Every call is registered with
 * addCall before it is enqueued.
 */
package com.calvono.qihuo.business.controller;

import android.support.v4.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.calvono.qihuo.App;
import com.calvono.qihuo.business.controller.base.BaseController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnListByCode;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.product.ProductService;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.OnOrOffShelf;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductController extends BaseController {
    private ProductController() {
        super();
    }

    public static ProductController getInstance() {
        if (instance == null) {
            synchronized (ProductController.class) {
                if (instance == null) {
                    instance = new ProductController();
                }
            }
        }
        return instance;
    }
    //商品上下架
    public void putProduct(final Product product, final OnOrOffShelf onOrOffShelf,final CallBackNoReturnWithCode callBackNoReturnWithCode){
        // The product is fetched by id first because the shelf request needs the id of every
        // specification, and those are read from this response.
        final Call<ProductWithSpec> get = getNoUpload().create(ProductService.class).get(App.getOwnApiKey(), product.getId());
        addCall(get);
        get.enqueue(new Callback<ProductWithSpec>() {
            @Override
            public void onResponse(Call<ProductWithSpec> call, Response<ProductWithSpec> response) {
                // A non-success status, a missing body or a missing spec list all end in the same
                // toast saying the product is no longer valid, and the caller's callback is not
                // called.
                if (StatusUtils.isSuccess(response.code())) {
                    ProductWithSpec specRes = response.body();
                    if (specRes == null || specRes.getSpecifications() == null) {
                        ViewHelper.getInstance().toastCenter(App.getContext(), "商品已失效");
                        return ;
                    }
                    // Ids are copied in list order, so specifications with ids 7, 9 and 12 give
                    // spec_ids [7, 9, 12]. An empty list gives an empty array and the request is
                    // still sent.
                    Integer[] spec_ids = new Integer[specRes.getSpecifications().size()];
                    for (int i = 0; i < specRes.getSpecifications().size(); i++) {
                        spec_ids[i] = specRes.getSpecifications().get(i).getId();
                    }
                    // onOrOffShelf belongs to the caller and is changed in place, so its spec_id
                    // keeps these ids after the call.
                    onOrOffShelf.setSpec_id(spec_ids);
                    final Call<Void> call1 = getNoUpload().create(ProductService.class).onOrOffShelf(App.getOwnApiKey(), product.getId(), onOrOffShelf);
                    addCall(call1);
                    call1.enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // Only this second response reaches the caller, with its raw status
                            // code.
                            callBackNoReturnWithCode.callBack(response.code());
                            call.cancel();
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            Logger.e(t.getMessage());
                            call.cancel();
                            // The message is chosen from the is_sold flag of the product as passed
                            // in. True gives the off-shelf failure text and false the on-shelf
                            // one.
                            ViewHelper.getInstance().toastCenter(App.getContext(), product.isIs_sold()?"下架失败":"上架失败");
                        }
                    });
                } else {
                    ViewHelper.getInstance().toastCenter(App.getContext(), "商品已失效");
                }
            }

            @Override
            public void onFailure(Call<ProductWithSpec> call, Throwable t) {
                // A failure of the first fetch goes to RetrofitHelper and never reaches the
                // caller's callback.
                RetrofitHelper.handFailWithInfo(call, t);
            }
        });
    }
    //删除商品
    public void deleteProduct(int self_id, int product_id, final CallBackNoReturnWithCode callBackNoReturnWithCode){
        // self_id and product_id go straight to deleteProduct with the API key; App's current user
        // id is not used here.
        Call<Void> voidCall = getNoUpload().create(ProductService.class).deleteProduct(App.getOwnApiKey(), self_id, product_id);
        addCall(voidCall);
        voidCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Logger.e(response.code() + "==" + response.message());
                callBackNoReturnWithCode.callBack(response.code());
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                RetrofitHelper.handFail(call, t);
            }
        });
    }

    public void getProducts(String keyWord, BaseQuickAdapter adapter, SwipeRefreshLayout swipeRefreshLayout, final CallBackReturnListByCode<Product> callBackReturnListByCode){
        // Searches by keyWord through getAllFavors with 0 as the second argument. Failures are
        // handled only by the superclass, so the callback runs only when a response arrives.
        Call<List<Product>> products = getNoUpload().create(ProductService.class).getAllFavors(App.getOwnApiKey(), 0, keyWord);
        addCall(products);
        products.enqueue(new RetrofitListCallBack<List<Product>>(adapter, swipeRefreshLayout) {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                super.onResponse(call, response);
                callBackReturnListByCode.callBack(response.code(), response.body());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }
    private static volatile ProductController instance = null;
}
