/*
 * Shows the merchant's order-management screen: a tab bar over a ViewPager, with one
 * StoreOrdersFrag per tab and each tab filtered by an order status flag. Before the views exist,
 * it builds the page list and reads the tab titles from R.array.order_titles_2. Once the views are
 * bound, it fills the tabs, sets the toolbar title from the "title" argument, and attaches a
 * CommonFragPagerStatusAdapter that pairs pages with titles by index.
 */
package com.calvono.qihuo.business.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.other.CommonFragPagerStatusAdapter;

import java.util.ArrayList;

/**
 * 商家 - 订单管理
 */
public class StoreOrderManageFrag extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.tv_right_1)
    TextView mTvRight1;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tl_nav)
    TabLayout mTlNav;
    @BindView(R.id.vp_order)
    ViewPager mVpOrder;
    /**
     * Pairs mFrags with mTitles by index; it is built only after the views are bound.
     */
    private CommonFragPagerStatusAdapter mFragOrderAdapter;
    private String[] mTitles;
    private ArrayList<Fragment> mFrags;
    /**
     * Kept in a public field so the SHIPPING list stays reachable from outside this fragment.
     */
    public StoreOrdersFrag orderWaitingDeliveryFrag;

    /**
     * With no title argument, onAttach stores null as the title.
     */
    public static StoreOrderManageFrag getInstance() {
        StoreOrderManageFrag userCenterFrag = new StoreOrderManageFrag();
        Bundle bundle = new Bundle();
        userCenterFrag.setArguments(bundle);
        return userCenterFrag;
    }

    public static StoreOrderManageFrag getInstance(String title) {
        StoreOrderManageFrag userCenterFrag = new StoreOrderManageFrag();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        userCenterFrag.setArguments(bundle);
        return userCenterFrag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments is non-null for instances from both getInstance methods, since each one
        // sets a Bundle.
        title = getArguments().getString("title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_order_manage;
    }

    @Override
    protected void initDatasBeforeViews() {
        mFrags = new ArrayList<>();
        mTitles = mActivity.getResources().getStringArray(R.array.order_titles_2);
        // A null flag makes StoreOrdersFrag fetch all orders instead of one status.
        StoreOrdersFrag allOrdersFrag = StoreOrdersFrag.getInstance(null);
        StoreOrdersFrag orderWaitingFrag = StoreOrdersFrag.getInstance("PENDING");
        orderWaitingDeliveryFrag = StoreOrdersFrag.getInstance("SHIPPING");
        StoreOrdersFrag orderWaitingReceiveFrag = StoreOrdersFrag.getInstance("SHIPPED");
        StoreOrdersFrag finishOrderFrag = StoreOrdersFrag.getInstance("FINISHED");
        StoreOrdersFrag returningOrderFrag = StoreOrdersFrag.getInstance("RETURNING");
        StoreOrdersFrag returnedOrderFrag = StoreOrdersFrag.getInstance("RETURNED");
        StoreOrdersFrag canceledOrderFrag = StoreOrdersFrag.getInstance("CANCELLED");

        // The add order fixes the page order, so the entries of order_titles_2 must follow it:
        // all, SHIPPING, PENDING, SHIPPED, FINISHED.
        mFrags.add(allOrdersFrag);
        mFrags.add(orderWaitingDeliveryFrag);
        mFrags.add(orderWaitingFrag);
        mFrags.add(orderWaitingReceiveFrag);
        mFrags.add(finishOrderFrag);
    }

    @Override
    protected void initDatasAfterViews() {
        // Uses mTitles and mTlNav, so it depends on initDatasBeforeViews having loaded the titles
        // and on the views being bound.
        initTabLayout(mTitles, mTlNav);
        mTvTitle.setText(title);
        initViewPager();
    }

    //初始化订单ViewPager
    private void initViewPager() {
        mFragOrderAdapter = new CommonFragPagerStatusAdapter(mActivity, mFrags, mTitles);
        mVpOrder.setAdapter(mFragOrderAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles and keeps the
        // selected tab and the current page in step.
        mTlNav.setupWithViewPager(mVpOrder);
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Only the back button id is acted on; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back:
                back();
                break;
        }
    }

}
