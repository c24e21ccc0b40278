/*
 * Shows a titled screen with two tabs, "锁定中" and "已解锁", each backed by a LockedManageListFrag
 * built for the "locked" or "unlocked" state. The title is read from the arguments in onAttach.
 * The child fragments, tabs and pager adapter are set up only once the bound views exist. Tapping
 * the back icon calls back().
 */
package com.calvono.qihuo.business.fragment.locked;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.other.CommonFragPagerStatusAdapter;

import java.util.ArrayList;

public class LockedManageFrag extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.xtl_title)
    XTabLayout mTlNav;
    @BindView(R.id.vp_order)
    ViewPager mVpOrder;
    /**
     * State keys handed to each list page, which sends its key to the server as the "state" query
     * value.
     */
    public static final String LOCKED = "locked";
    public static final String UNLOCKED = "unlocked";

    private ArrayList<Fragment> mFragments;
    private String[] mTitles = new String[]{"锁定中", "已解锁"};
    private CommonFragPagerStatusAdapter mAdapter;

    /**
     * The arguments bundle has no "title" entry, so onAttach reads null and the title view is
     * given null.
     */
    public static LockedManageFrag getInstance() {
        LockedManageFrag frag = new LockedManageFrag();
        frag.setArguments(new Bundle());
        return frag;
    }

    public static LockedManageFrag getInstance(String title) {
        LockedManageFrag frag = new LockedManageFrag();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        frag.setArguments(bundle);
        return frag;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only stored here, since the title view is not bound yet; it is shown in
        // initDatasAfterViews.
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
        LockedManageListFrag lockedFrag = LockedManageListFrag.getInstance(LOCKED);
        LockedManageListFrag unlockedFrag = LockedManageListFrag.getInstance(UNLOCKED);
        // Added in the same order as mTitles, locked first and unlocked second, and both are
        // handed together to the pager adapter.
        mFragments.add(lockedFrag);
        mFragments.add(unlockedFrag);
        for (String tabTitle : mTitles) {
            mTlNav.addTab(mTlNav.newTab().setText(tabTitle));
        }
        mAdapter = new CommonFragPagerStatusAdapter(this, mFragments, mTitles);
        mVpOrder.setAdapter(mAdapter);
        mTlNav.setupWithViewPager(mVpOrder);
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
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left_back) {
            back();
        }
    }
}
