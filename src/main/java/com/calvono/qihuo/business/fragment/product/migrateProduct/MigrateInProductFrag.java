/*
 * Hosts two list fragments under a two-tab bar in one container and shows one at a time. The
 * factory puts an optional title into the arguments, onAttach reads it, and initDatasAfterViews
 * writes it to the title view, creates the two child fragments and calls init. init builds the
 * tabs, pairs each tab with the fragment at the same index, shows the first one and registers a
 * listener that sends later tab selections to addFragment. addFragment keeps each child it has
 * added alive and only hides and shows them, tracking the visible one in mCurrentFragment.
 */
package com.calvono.qihuo.business.fragment.product.migrateProduct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.other.CommonFragPagerStatusAdapter;
import com.calvono.qihuo.dto.redictBean.WalletAmount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MigrateInProductFrag extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tl_nav)
    TabLayout mTabLayout;
    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;

    private List<String> mTabTitle;
    private List<Fragment> mFragments;
    private List<TabLayout.Tab> tabs;
    private String[] mTitles = {"店铺", "商品"};

    private int mCurrentTab;
    private Fragment mCurrentFragment;
    private Intent mIntent;
    private double mAmount;
    private CommonFragPagerStatusAdapter mAdapter;
    private WalletAmount mWalletAmount;
    private List<Fragment> fragments;
    private int mOrderType;


    public MigrateInProductFrag() {
        // Required empty public constructor

    }

    /**
     * Without a "title" key, Bundle.getString returns null in onAttach, so the title view is set
     * to null text.
     */
    public static MigrateInProductFrag getInstance() {
        MigrateInProductFrag frag = new MigrateInProductFrag();
        Bundle bundle = new Bundle();
        frag.setArguments(bundle);
        return frag;
    }

    public static MigrateInProductFrag getInstance(String type) {
        MigrateInProductFrag frag = new MigrateInProductFrag();
        Bundle bundle = new Bundle();
        bundle.putString("title", type);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // title is not declared here, so it is inherited from BaseFragment; getArguments() is null
        // if the fragment was built with the bare constructor instead of getInstance, so the
        // fragment must come from one of the factories.
        title = getArguments().getString("title");
    }

    /**
     * The fragments list created here is filled in initDatasAfterViews, so this step has to run
     * first or the adds there hit a null list.
     */
    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();

        mAmount = 0.00;
        fragments = new ArrayList<>();
        mFragments = new ArrayList<>();
        mWalletAmount = new WalletAmount();

    }

    @Override
    protected void initDatasAfterViews() {
        mTvTitle.setText(title);

        // List order is tab order: index 0 pairs with the first tab title and index 1 with the
        // second, because init copies by index.
        fragments.add(new StoreListFrag());
        fragments.add(new ProductListFrag());
        init();
    }


    private void init() {
        mCurrentTab = 0;
        // The title count drives the loop below and must not exceed the size of fragments, or
        // fragments.get(i) throws.
        mTabTitle = Arrays.asList(new String[]{"店铺", "商品"});
        mFragments = new ArrayList<>();
        tabs = new ArrayList<>();

        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        for (int i = 0, size = mTabTitle.size(); i < size; i++) {

            TabLayout.Tab newTab = mTabLayout.newTab();
            tabs.add(newTab);
            // Tab 0 is added already selected before the listener exists, so its selection fires
            // no callback; that is why addFragment is called explicitly after the loop.
            if (i == mCurrentTab) {
                mTabLayout.addTab(tabs.get(mCurrentTab).setText(mTabTitle.get(i)), true);
            } else {
                mTabLayout.addTab(newTab.setText(mTabTitle.get(i)));
            }
            mFragments.add(fragments.get(i));
        }
        // Shows the fragment for the first tab, since the listener registered below is not yet in
        // place when that tab is selected.
        addFragment(R.id.fragment_container, mFragments.get(mCurrentTab));
        // 添加tab的监听
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Remembers the selected position and shows the fragment at that index; the tabs
                // and mFragments share indices.
                mCurrentTab = tab.getPosition();
                addFragment(R.id.fragment_container, mFragments.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Hiding and showing, rather than replacing, keeps each child's views and loaded list alive
     * across tab switches. Trace: start with current null, store list not added, so it is added;
     * select the second tab, so the store list is hidden and the product list added; select the
     * first tab again, the store list is already added, so the product list is hidden and the
     * store list shown.
     */
    private void addFragment(int containerId, Fragment targetFragment) {
        if (targetFragment != null) {

            // The child manager holds the tab fragments, so they belong to this fragment
            // rather than to the activity.
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            if (targetFragment.isAdded()) {
                if (mCurrentFragment != null) {
                    transaction.hide(mCurrentFragment).show(targetFragment);
                } else {
                    transaction.show(targetFragment);
                }
            } else if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment).add(containerId, targetFragment);
            } else {
                transaction.add(containerId, targetFragment);
            }

            // Recorded before commit so the next call hides this fragment even though commit runs
            // the transaction later.
            mCurrentFragment = targetFragment;
            transaction.commit();
        }
    }

    @Override
    protected void initListeners() {
        mIvLeftBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.iv_left_back:
                back();
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_move_in_product;
    }
}
