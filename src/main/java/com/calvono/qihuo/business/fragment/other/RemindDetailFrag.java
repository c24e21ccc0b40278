/*
 * Runs a reminder-settings screen that offers four mutually exclusive options, each marked by its
 * own check image. A click on an option row first hides all marks in resetStatus, then shows the
 * one mark for that row and applies the push setting through CustomUtils. The custom-time option
 * opens CustomRemindTImeFrag with this fragment as its target. The time chosen there comes back
 * through onActivityResult and is shown in the remind-time label. The boolean argument set by
 * getInstance and read in onAttach chooses between two titles.
 */
package com.calvono.qihuo.business.fragment.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.helper.FragHelper;

public class RemindDetailFrag extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.iv_check_1) AppCompatImageView mIvCheck1;
    @BindView(R.id.fl_default) FrameLayout mFlDefault;
    @BindView(R.id.iv_check_2) AppCompatImageView mIvCheck2;
    @BindView(R.id.fl_no_remind_at_night) FrameLayout mFlNoRemindAtNight;
    @BindView(R.id.iv_check_3) AppCompatImageView mIvCheck3;
    @BindView(R.id.tv_remind_time) VectorCompatTextView mTvRemindTime;
    @BindView(R.id.fl_custom_time) FrameLayout mFlCustomTime;
    @BindView(R.id.iv_check_4) AppCompatImageView mIvCheck4;
    @BindView(R.id.fl_close_time) FrameLayout mFlCloseTime;
    @BindView(R.id.ll_remind_default) LinearLayout mLlRemindDefault;

    /**
     * Stores the flag in the arguments Bundle so onAttach can read it. Create this fragment
     * through here, because onAttach calls getArguments() with no null check.
     */
    public static RemindDetailFrag getInstance(boolean isRequire) {
        RemindDetailFrag fragment = new RemindDetailFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_REQUIRE_FLAG,isRequire);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Read once in onAttach and used only to choose the title: true picks the first string, false
     * the second.
     */
    private boolean isRequire;
    private static final String IS_REQUIRE_FLAG = "IS_REQUIRE_FLAG";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isRequire = getArguments().getBoolean(IS_REQUIRE_FLAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_remind_detail;
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
    }
    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // The title is set after the views are bound, since mTvTitle is not set before then.
        mTvTitle.setText(isRequire?"找货提醒设置":"放货提醒设置");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mFlDefault.setOnClickListener(this);
        mFlNoRemindAtNight.setOnClickListener(this);
        mFlCustomTime.setOnClickListener(this);
        mFlCloseTime.setOnClickListener(this);
    }
    /**
     * Passed to setTargetFragment for the custom-time screen and matched in onActivityResult;
     * results with any other request code are ignored.
     */
    public static final int REQUEST_CODE = 1000;
    public static final int RESULT_CODE = 1001;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any returned intent carrying the bundle updates the label.
        switch (requestCode) {
            case REQUEST_CODE:
                // A null intent, or one without the "BUNDLE" extra, leaves the current remind-time
                // text unchanged.
                if (data == null) return;
                Bundle bundle = data.getBundleExtra("BUNDLE");
                if (bundle != null) {
                    String remindTime = bundle.getString("TIME");
                    mTvRemindTime.setText(remindTime);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onClick(View view) {
        switchStatus(view.getId());
    }

    private void switchStatus(int id) {
        // Clearing every mark first means a known id ends with exactly one visible mark; an id
        // outside the four cases leaves none visible.
        resetStatus();
        switch (id) {
            case R.id.fl_default:
                mIvCheck1.setVisibility(View.VISIBLE);
                CustomUtils.formalPush();
                break;
            case R.id.fl_no_remind_at_night:
                mIvCheck2.setVisibility(View.VISIBLE);
                // This quiet window spans midnight, from 22:00 on one day to 8:00 on the next.
                CustomUtils.syncPushNoDisturb("22:00","8:00");
                break;
            case R.id.fl_custom_time:
                mIvCheck3.setVisibility(View.VISIBLE);
                CustomRemindTImeFrag instance = CustomRemindTImeFrag.getInstance();
                // Registering this fragment as the target is what lets the child screen send its
                // chosen time back into onActivityResult with REQUEST_CODE.
                instance.setTargetFragment(this,REQUEST_CODE);
                FragHelper.getInstance().switchFragHasBack(mActivity,R.id.act_home, this, instance,true);
                break;
            case R.id.fl_close_time:
                // A window from 0:00 to 24:00 covers the whole day, so every reminder falls inside
                // the no-disturb period.
                CustomUtils.syncPushNoDisturb("0:00","24:00");
                mIvCheck4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Hides all four check marks so that switchStatus can show a single one.
     */
    private void resetStatus() {
        mIvCheck1.setVisibility(View.GONE);
        mIvCheck2.setVisibility(View.GONE);
        mIvCheck3.setVisibility(View.GONE);
        mIvCheck4.setVisibility(View.GONE);
    }

}
