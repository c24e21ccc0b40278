/*
 * A lazily created singleton that hands out fragments. It can build a fresh instance of any class
 * by reflection or a product detail fragment from a product id. It also pushes fragments into the
 * R.id.act_home container of the given activity through FragmentStackManager.
 */
package com.calvono.qihuo.business.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.controllers.product_detail.ProductDetailFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.release_product.v2.AddProductFrag;

public class FragController {
    private FragController() {
    }

    public static FragController getInstance() {
        if (instance == null) {
            synchronized (FragController.class) {
                if (instance == null) {
                    instance = new FragController();
                }
            }
        }
        return instance;
    }

    public <T> T getTargetFrag(Class<T> tClass){
        try {
            // Needs an accessible no-argument constructor. If newInstance throws either caught
            // exception, the trace is printed and null is returned, so callers must check for
            // null.
            return tClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
    public Fragment getProductDetail(int productId){
        return ProductDetailFragment.Create(productId);
    }
    public void goToProductDetail(FragmentActivity fragmentActivity, Fragment lastFragment, int productId){
        // lastFragment is not read, so the detail fragment starts in R.id.act_home whatever is
        // showing.
        FragmentStackManager.getInstance(fragmentActivity)
                .startFragment(R.id.act_home, ProductDetailFragment.Create(productId));
    }

    /**
     * Opens the v2 release form for a new product of the store in the R.id.act_home container.
     * isEdit and productId are not read: the callers pass false and null, and editing opens
     * EditProductFrag directly.
     */
    public void goToReleaseProduct(FragmentActivity fragmentActivity, boolean isEdit, boolean isAgent, int storeId, Integer productId){
        FragmentStackManager.getInstance(fragmentActivity)
                .startFragment(R.id.act_home, AddProductFrag.getInstance(isAgent, storeId));
    }

    private static volatile FragController instance = null;
}
