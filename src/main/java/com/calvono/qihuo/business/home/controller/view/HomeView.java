/*
 * Receives the home ads, categories and specs that HomePresenter loads, each call carrying the
 * response code beside its data.
 */
package com.calvono.qihuo.business.home.controller.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.CategoryOrSpec;
import com.calvono.qihuo.dto.app.HomeAd;

import java.util.List;

public interface HomeView extends BaseView {
    void getHomeAds(int code, HomeAd data);

    void getCategories(int code, List<CategoryOrSpec> data);

    void getSpeces(int code, List<CategoryOrSpec> data);
}
