/*
 * Sets up the contacts screen once the base fragment's views exist. It sets the title, places the
 * uikit ContactsFragment into the activity's R.id.act_home container through FragHelper, and makes
 * the back arrow call back(). The screen's own layout comes from getLayoutId.
 */
package com.calvono.qihuo.business.im;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.nim.uikit.contact.ContactsFragment;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.helper.FragHelper;

public class NormalContactsFrag extends BaseFragment {

    @BindView(R.id.iv_left_back) AppCompatImageView ivLeftBack;
    @BindView(R.id.tv_title)     TextView           tvTitle;

    public NormalContactsFrag() {
    }

    /**
     * Sets an empty Bundle so that getArguments() returns a non-null bundle for this instance.
     */
    public static NormalContactsFrag getInstance() {
        NormalContactsFrag frag = new NormalContactsFrag();
        frag.setArguments(new Bundle());
        return frag;
    }

    @Override
    public void initDatasAfterViews() {
        super.initDatasAfterViews();

        // The title is a literal string rather than a string resource.
        tvTitle.setText("通讯录");
        // The list goes into the activity's container, addressed through mActivity, so
        // R.id.act_home must exist in that activity's layout when this runs.
        FragHelper.getInstance().initFrag(mActivity, R.id.act_home, ContactsFragment.getInstance());

        ivLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_normal_contacts;
    }
}
