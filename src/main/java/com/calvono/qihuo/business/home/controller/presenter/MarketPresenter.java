/*
 * Loads product lists for the market screen and reports each one to MarketView.getProducts, along
 * with the load-more flag, a market flag and the response code. getProducts picks one of three
 * services by a type code, while getMarketProducts pages through MarketService. Both relay the
 * caller's filter map and flags unchanged and keep no state between calls.
 */
package com.calvono.qihuo.business.home.controller.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.home.controller.view.MarketView;
import com.calvono.qihuo.business.service.market.MarketService;
import com.calvono.qihuo.business.service.ownstore.OwnStoreService;
import com.calvono.qihuo.business.service.product.ProductService;
import com.calvono.qihuo.business.service.store.StoreService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.product.Product;

import java.util.HashMap;
import java.util.List;

public class MarketPresenter extends BasePresenter<MarketView> {

    /**
     * Type 1 queries OwnStoreService, type 2 queries StoreService with a fixed store id, and type
     * 0 calls ProductService.getRxAll. Any other value sends no request, so the view is never
     * called back. Within this method only type 0 reports isMarket as true, and every branch
     * passes App.getOwnApiKey.
     */
    public void getProducts(RxFragment mRxFragment, final boolean isLoadMore, int type, HashMap<String, Object> map) {
        switch (type) {
            case 1:
                // Cases 1 and 2 bind to the view cast to RxFragment rather than to mRxFragment, so
                // the attached view must be an RxFragment or the cast throws ClassCastException.
                RetrofitFactory.getService(OwnStoreService.class).getRxProducts(App.getOwnApiKey(), map).compose(RxSchedulers.compose(((RxFragment) view))).subscribe(new BaseObserver<List<Product>>() {
                    @Override
                    public void onHandleResponse(int code, List<Product> data) {
                        view.getProducts(isLoadMore, false, code, data);
                    }
                });
                break;
            case 2:
                RetrofitFactory.getService(StoreService.class).getRxProducts(App.getOwnApiKey(), 4963, map).compose(RxSchedulers.compose(((RxFragment) view))).subscribe(new BaseObserver<List<Product>>() {
                    @Override
                    public void onHandleResponse(int code, List<Product> data) {
                        view.getProducts(isLoadMore, false, code, data);
                    }
                });

                break;
            case 0:
                RetrofitFactory.getService(ProductService.class).getRxAll(App.getOwnApiKey(), map).compose(RxSchedulers.compose(mRxFragment)).subscribe(new BaseObserver<List<Product>>() {
                    @Override
                    public void onHandleResponse(int code, List<Product> data) {
                        view.getProducts(isLoadMore, true, code, data);
                    }
                });
                break;
        }
    }


    /**
     * The page number is sent as its own argument beside the filter map, and results from here
     * always arrive with isMarket set to true.
     */
    public void getMarketProducts(RxFragment mRxFragment, final boolean isLoadMore, int page, HashMap<String, Object> map) {
        RetrofitFactory.getService(MarketService.class).getMarketProducts(page, map).compose(RxSchedulers.compose(mRxFragment)).subscribe(new BaseObserver<List<Product>>() {
            @Override
            public void onHandleResponse(int code, List<Product> data) {
                view.getProducts(isLoadMore, true, code, data);
            }
        });
    }
}
