/*
 * Receives one product list per request, with flags that tell apart load-more and market results,
 * plus the response code.
 */
package com.calvono.qihuo.business.home.controller.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.product.Product;

import java.util.List;

public interface MarketView extends BaseView {
    void getProducts(boolean isLoadMore, boolean isMarket, int code, List<Product> data);
}
