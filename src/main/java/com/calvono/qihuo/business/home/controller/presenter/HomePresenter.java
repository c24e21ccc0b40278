/*
 * Fetches the home screen's ads, categories and specs over Retrofit and hands each result to the
 * HomeView. Each request method builds its service through RetrofitFactory, applies
 * RxSchedulers.compose and subscribes a BaseObserver. That observer's onHandleResponse forwards
 * the response code and data to the matching view callback. The three requests are independent of
 * each other, and each needs the inherited view field to be set when its response arrives.
 */
package com.calvono.qihuo.business.home.controller.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.home.controller.view.HomeView;
import com.calvono.qihuo.business.service.app.AppService;
import com.calvono.qihuo.business.service.product.category.ProductCategoryService;
import com.calvono.qihuo.business.service.product.spec.ProductSpecService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.CategoryOrSpec;
import com.calvono.qihuo.dto.app.HomeAd;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeView> {


    /**
     * The fragment passed in goes to RxSchedulers.compose, which ties this stream to that
     * fragment; the HomeAd result is delivered to getHomeAds.
     */
    public void requestHomeAds(RxFragment mRxFragment) {
        RetrofitFactory.getService(AppService.class).getHomeAds().compose(RxSchedulers.compose(mRxFragment)).subscribe(new BaseObserver<HomeAd>() {
            @Override
            public void onHandleResponse(int code, HomeAd data) {
                view.getHomeAds(code, data);
            }
        });
    }

    public void requestCategories(RxFragment mRxFragment) {
        RetrofitFactory.getService(ProductCategoryService.class).getRxCategories().compose(RxSchedulers.compose(mRxFragment)).subscribe(new BaseObserver<List<CategoryOrSpec>>() {
            @Override
            public void onHandleResponse(int code, List<CategoryOrSpec> data) {
                view.getCategories(code, data);
            }
        });
    }

    /**
     * Unlike the other two requests, this one uses the no-argument RxSchedulers.compose, so no
     * fragment is bound to it.
     */
    public void requestSpeces() {
        RetrofitFactory.getService(ProductSpecService.class).getRxSpecs().compose(RxSchedulers.compose()).subscribe(new BaseObserver<List<CategoryOrSpec>>() {
            @Override
            public void onHandleResponse(int code, List<CategoryOrSpec> data) {
                view.getSpeces(code, data);
            }
        });
    }
}
