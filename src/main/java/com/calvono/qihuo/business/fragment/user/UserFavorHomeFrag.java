/*
 * Shows the user's favorites as two tabbed pages, products then stores, in a ViewPager below a
 * title bar. mFragments is created in initDatasBeforeViews and filled in initDatasAfterViews, so
 * the former must run first. The tab titles, the pager adapter and the TabLayout link are then set
 * up in that order, with mFragments and mTitles matched by index.
 */
package com.calvono.qihuo.business.fragment.user;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.other.CommonFragPagerStatusAdapter;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;

public class UserFavorHomeFrag extends BaseFragment {

	/**
	 * Pages in tab order; entry i is shown under mTitles[i].
	 */
	private ArrayList<Fragment> mFragments;
	/**
	 * Two titles for two pages; adding a page needs a title here too, in the same position.
	 */
	private String[] mTitles = { "商品", "店铺" };
	private CommonFragPagerStatusAdapter mAdapter;

	@BindView(R.id.iv_left_back) AppCompatImageView mIvLeftBack;
	@BindView(R.id.tv_title) TextView mTvTitle;
	@BindView(R.id.tab_top) TabLayout mTabTop;
	@BindView(R.id.vp) ViewPager mVp;

	/**
	 * Returns a new instance with an empty argument bundle; nothing in this fragment reads
	 * arguments.
	 */
	public static UserFavorHomeFrag getInstance() {
		UserFavorHomeFrag frag = new UserFavorHomeFrag();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_vp_with_top;
	}
	@Override
	protected void initDatasBeforeViews() {
		super.initDatasBeforeViews();
		mFragments = new ArrayList<>();
	}
	
	@Override
	protected void initDatasAfterViews() {
		super.initDatasAfterViews();
		// One page per title in mTitles: the products, then the stores.
		mTvTitle.setText("收藏");
		//① 添加Fragment集合
		mFragments.add(new UserFavorProductFrag());
		mFragments.add(UserFavorStoreFrag.getInstance());
		//② 初始化tablayout标题
		ViewHelper.getInstance().initTablayoutTitiles(mTabTop, mTitles);
		//③ 实例化Adapter指定上下文和数据集合
		mAdapter = new CommonFragPagerStatusAdapter(this, mFragments, mTitles);
		//④ viewpager的setAdapter
		mVp.setAdapter(mAdapter);
		//⑤ 关联tablayout和viewpager
		mTabTop.setupWithViewPager(mVp);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
	}
}
