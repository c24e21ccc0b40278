/*
 * Shows a titled screen with two tabs that page between a locked and an unlocked
 * UserLockedListFrag, using the state strings below. Both a TabLayout and an XTabLayout are linked
 * to the same ViewPager, so both tab strips follow the current page. It binds its views itself in
 * onCreateView and releases that binding in onDestroyView.
 */
package com.calvono.qihuo.business.fragment.locked;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.other.CommonFragPagerStatusAdapter;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;

/**
 * Description：解锁Frag
 */
public class UserLockedFrag extends BaseFragment
        implements View.OnClickListener {
    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tl_nav)
    TabLayout mTlNav;
    @BindView(R.id.vp_order)
    ViewPager mVpOrder;
    @BindView(R.id.xtl_title)
    XTabLayout xtlTitle;
    public static final String LOCKED = "locked";
    public static final String UNLOCKED = "unlocked";

    private ArrayList<Fragment> mFragments;
    private String[] mTitles = new String[]{"锁定中", "已解锁"};
    private CommonFragPagerStatusAdapter mAdapter;
    /**
     * Binding made in onCreateView; kept so onDestroyView can release it.
     */
    Unbinder unbinder;

    public static UserLockedFrag getInstance(String title) {
        UserLockedFrag frag = new UserLockedFrag();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        frag.setArguments(bundle);
        return frag;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set by getInstance and only stored here; it is shown in the title view once the views
        // exist.
        title = getArguments().getString("title");
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        mFragments = new ArrayList<>();
    }

    @Override
    protected void initDatasAfterViews() {
        mTvTitle.setText(title);
        // Created in the same order as mTitles, locked first and unlocked second, and both lists
        // go to the pager adapter together.
        UserLockedListFrag lockedFrag = UserLockedListFrag.getInstance(LOCKED);
        UserLockedListFrag unlockedFrag = UserLockedListFrag.getInstance(UNLOCKED);
        mFragments.add(lockedFrag);
        mFragments.add(unlockedFrag);
        ViewHelper.getInstance().initTablayoutTitiles(mTlNav, mTitles);
        // Here the adapter gets the host activity, while LockedManageFrag passes the fragment
        // itself.
        mAdapter = new CommonFragPagerStatusAdapter(mActivity, mFragments, mTitles);
        mVpOrder.setAdapter(mAdapter);
        // setupWithViewPager refills the TabLayout's tabs from the adapter's page titles and keeps
        // its selected tab in step with the pager.
        mTlNav.setupWithViewPager(mVpOrder);
        xtlTitle.setupWithViewPager(mVpOrder);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_user_locked;
    }

    @Override
    protected void initListeners() {
        mIvLeftBack.setOnClickListener(this);
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_back:
                back();
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds against the view returned by the base class and keeps the Unbinder for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the base teardown; a second unbind on the same
        // binding would throw.
        unbinder.unbind();
    }
}
