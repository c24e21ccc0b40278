/*
 * Presenter tied to a BaseFragment through the inherited view-operator base; its initView step
 * does nothing, so it adds no behavior beyond the base class.
 */
package com.telmeren.presenter.product_detail;

import com.telmeren.base.controllers.BaseFragment;

public class SharedPresenter extends BaseFragment.BaseFragmentViewOprator{

    public SharedPresenter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected void initView() {
    }
}
