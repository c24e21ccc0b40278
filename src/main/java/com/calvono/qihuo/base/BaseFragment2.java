/*
 * Sets mRetrofitNoUpload to the shared no-upload Retrofit instance in onAttach, before the base
 * class's own attach handling runs.
 */
package com.calvono.qihuo.base;

import android.content.Context;

import com.calvono.qihuo.helper.RetrofitHelper;
import com.telmeren.base.controllers.BaseFragment;

/**
 * 旧登录页的基类：BaseFragment 加上现成的 mRetrofitNoUpload
 */
public class BaseFragment2 extends BaseFragment<Object> {

    @Override
    public void onAttach(Context context) {
        mRetrofitNoUpload = RetrofitHelper.getSingleton().getNoUpload();
        super.onAttach(context);
    }
}
