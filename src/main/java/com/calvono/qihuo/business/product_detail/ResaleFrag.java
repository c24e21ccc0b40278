/*
 * Fragment that only shows the frag_resale layout; getInstance returns a new instance with no
 * arguments.
 */
package com.calvono.qihuo.business.product_detail;

import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;

public class ResaleFrag extends BaseFragment {


    public static ResaleFrag getInstance() {

        return new ResaleFrag();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_resale;
    }
}
