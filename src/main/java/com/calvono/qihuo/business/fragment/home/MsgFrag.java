/*
 * Shows a message screen that hosts a RecentContactsFragment in its messages_fragment container
 * and opens ContactsActivity when the contract panel is tapped. The annotated fields are assigned
 * by MsgFrag_ViewBinding and must be set before initDatasAfterViews and initListeners dereference
 * them. The contacts child is replaced both in initDatasAfterViews and in onResume.
 */
package com.calvono.qihuo.business.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.nim.uikit.contact.ContactsActivity;
import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;

public class MsgFrag extends BaseFragment implements View.OnClickListener {
  @Override protected int getLayoutId() {
    return R.layout.frag_msg;
  }

  /**
   * Package-private so MsgFrag_ViewBinding, in the same package, can assign them directly.
   */
  @BindView(R.id.iv_left_back)       AppCompatImageView mIvLeftBack;
  @BindView(R.id.tv_title)           TextView           mTvTitle;
  @BindView(R.id.fl_sys_msg)         FrameLayout        mFlSysMsg;
  @BindView(R.id.fl_tuijian_msg)     FrameLayout        mFlTuijianMsg;
  @BindView(R.id.fl_like_msg)        FrameLayout        mFlLikeMsg;
  @BindView(R.id.fl_contract_msg)    FrameLayout        mFlContract;
  @BindView(R.id.tv_sys_msg)         TextView           mTvSysMsg;
  @BindView(R.id.tv_tuijian_msg)     TextView           mTvTuijianMsg;
  @BindView(R.id.tv_like_mag)        TextView           mTvLikeMag;
  @BindView(R.id.tv_contract_msg)    TextView           mTvContractMsg;


  /**
   * Attaches an empty arguments Bundle, so getArguments returns a non-null value for an instance
   * made here.
   */
  public static MsgFrag getInstance() {
    MsgFrag fragment = new MsgFrag();
    Bundle  bundle   = new Bundle();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  /**
   * Attaches the contacts list, then hides the back icon and sets the title text.
   */
  @Override protected void initDatasAfterViews() {
    super.initDatasAfterViews();
    addRecentContactsFragment();
    mIvLeftBack.setVisibility(View.GONE);
    mTvTitle.setText("消息中心");
  }

  /**
   * This puts a fresh RecentContactsFragment in place of the current one on every resume.
   */
  @Override public void onResume() {
    super.onResume();
    addRecentContactsFragment();
  }

  @Override protected void initListeners() {
    super.initListeners();
    // All four panels get this fragment as their listener, and onClick dispatches on the clicked
    // view's id.
    mFlContract.setOnClickListener(this);
    mFlLikeMsg.setOnClickListener(this);
    mFlTuijianMsg.setOnClickListener(this);
    mFlSysMsg.setOnClickListener(this);
  }

  /**
   * Each call commits a replace of the child in messages_fragment through this fragment's child
   * fragment manager. Earlier instances are removed, so only one is shown in the container.
   */
  private void addRecentContactsFragment() {
    // Logs at error level the test-IM flag and current user id before each replace.
    Logger.e(
        "App.isTestIM():" + App.isTestIM() + "-- App.getCurrentUserId():" + App.getCurrentUserId());
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    transaction.replace(R.id.messages_fragment, new RecentContactsFragment());
    transaction.commit();
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.fl_contract_msg:
        // mActivity is not declared in this class, so it comes from BaseFragment.
        startActivity(new Intent(mActivity, ContactsActivity.class));
        break;
    }
  }
}
