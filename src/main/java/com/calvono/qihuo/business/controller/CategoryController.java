/*
 * Loads product categories through an RxJava stream from RetrofitFactory instead of an enqueued
 * Retrofit call. It forwards the code and list that BaseObserver produces to the caller. It is a
 * plain class, with no singleton and no addCall tracking.
 */
package com.calvono.qihuo.business.controller;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.business.controller.callback.CallBackReturnListByCode;
import com.calvono.qihuo.business.service.product.category.ProductCategoryService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.CategoryOrSpec;

import java.util.List;

public class CategoryController {


    public void getCategories(RxFragment rxFragment, CallBackReturnListByCode<CategoryOrSpec> callBack) {
        RetrofitFactory.getService(ProductCategoryService.class).getRxCategories()
                .compose(RxSchedulers.<List<CategoryOrSpec>>compose(rxFragment))
                .subscribe(new BaseObserver<List<CategoryOrSpec>>() {
                    @Override
                    public void onHandleResponse(int code, List<CategoryOrSpec> data) {
                        // code and data are handed on unchanged.
                        callBack.callBack(code, data);
                    }
                });
    }
}
