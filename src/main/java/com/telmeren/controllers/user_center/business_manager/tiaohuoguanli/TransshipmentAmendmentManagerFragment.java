/*
 * Hosts the approval screen as two tabs in a pager: the pending amendment list and the examined
 * amendment list. initDatasAfterViews builds both list fragments in tab order, then initVp
 * attaches them to the pager through CommonFragPagerStatusAdapter, enables swiping and links the
 * tab bar.
 */
package com.telmeren.controllers.user_center.business_manager.tiaohuoguanli;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.views.common.FragmentHeader;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.other.CommonFragPagerStatusAdapter;
import com.calvono.qihuo.widget.CustomViewPager;

import java.util.ArrayList;

public class TransshipmentAmendmentManagerFragment extends BaseFragment {
    /**
     * The order matches mfrags: index 0 is the pending list (false) and index 1 is the examined
     * list (true).
     */
    private static final String[] titles = new String[]{"待审批", "已审批"};

    CommonFragPagerStatusAdapter mAdapter;
    ArrayList<Fragment> mfrags;

    public static TransshipmentAmendmentManagerFragment Create() {
        TransshipmentAmendmentManagerFragment fragment = new TransshipmentAmendmentManagerFragment();

        fragment.setArguments(new Bundle());

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_transship_amendment_manager;
    }

    /**
     * 待审批和已审批两个列表页
     */
    @Override
    protected void initDatasAfterViews() {
        this.mfrags = new ArrayList<>();
        this.mfrags.add(TransshipmentAmendmentListFragment.Create(false));
        this.mfrags.add(TransshipmentAmendmentListFragment.Create(true));

        this.initVp();
        this.helper.<FragmentHeader>getView(R.id.fragment_header).title("审批");
    }

    private void initVp() {
        this.mAdapter = new CommonFragPagerStatusAdapter(this, this.mfrags, titles);
        this.helper.setPageAdapter(R.id.vp_manager, this.mAdapter);
        // With only two pages, a limit of 2 keeps the other tab's fragment in place while one is
        // shown, so switching tabs does not rebuild either list.
        this.helper.setOffscreenPageLimit(R.id.vp_manager, 2);
        this.helper.<CustomViewPager>getView(R.id.vp_manager).setIfCanScroll(true);
        // The tabs are linked last, after the adapter is set, so they are built from a pager that
        // already has its pages.
        this.helper.<XTabLayout>getView(R.id.xTab).setupWithViewPager(this.helper.<ViewPager>getView(R.id.vp_manager));
    }
}
