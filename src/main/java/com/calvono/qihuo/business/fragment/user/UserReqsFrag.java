/*
 * Shows a paged list of requirements in a swipe-to-refresh RecyclerView, with a title taken from
 * the fragment arguments and two header actions. initDatasBeforeViews builds the list and the
 * adapter, which share one Requirement list. initDatasAfterViews sets up the header and starts the
 * first page load, and initListeners hooks up the refresh, load-more and click handlers. Every
 * load goes through requestTargetRequirements, which reads the shared page counter mPages; refresh
 * resets it to 1, and load-more raises it before asking. Item taps open detail or user-home
 * fragments after a login check, and a delete removes the row once the server reports success.
 */
package com.calvono.qihuo.business.fragment.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.EditReqDeliveryTimeLineAct;
import com.calvono.qihuo.business.adapter.RequirementAdapter;
import com.calvono.qihuo.business.controller.RequirementController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnListByCode;
import com.calvono.qihuo.business.fragment.requirement.RequirementDetailFrag;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.requirement.Requirement;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class UserReqsFrag extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.tv_right_1)
    TextView mTvRight1;
    @BindView(R.id.rv_list)
    RecyclerView mRvRequirement;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRequirement;
    @BindView(R.id.tv_right_2)
    VectorCompatTextView mTvRight2;
    /**
     * Backing list shared with mAdapter; click handlers index it by adapter position, so it must
     * stay in step with what the adapter shows.
     */
    private List<Requirement> mRequirements;
    private RequirementAdapter mAdapter;
    /**
     * Page number sent with the next request, starting at 1. Load-more raises it before the call
     * and rolls it back if that call fails with code -1, so the failed page is asked for again
     * next time.
     */
    private int mPages = 1;

    /**
     * Supplies an empty arguments Bundle so onAttach can read it; the title then comes back null
     * and the header shows no text.
     */
    public static UserReqsFrag getInstance() {

        UserReqsFrag instance = new UserReqsFrag();
        instance.setArguments(new Bundle());
        return instance;
    }

    /**
     * Stores the title under the key "title", the same key onAttach reads back into the inherited
     * title field.
     */
    public static UserReqsFrag getInstance(String title) {

        UserReqsFrag instance = new UserReqsFrag();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both factory methods set arguments, so this assumes the fragment was built through one
        // of them; otherwise getArguments returns null here.
        Bundle args = getArguments();
        title = args.getString("title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_with_top;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initDatasBeforeViews() {

        // The adapter gets this same list object, so later changes to mRequirements followed by a
        // notify show up on screen.
        mRequirements = new ArrayList<>();
        mAdapter = new RequirementAdapter(R.layout.item_requirement, mRequirements);
    }

    @Override
    protected void initDatasAfterViews() {
        // title was filled in onAttach, which runs before the views exist.
        mTvTitle.setText(title);
        mTvRight2.setVisibility(View.VISIBLE);
        // Both header texts get a top drawable (first and third arguments 0, the second a resource
        // id), a 12sp label, no background and white text.
        mTvRight1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.remind_icon, 0, 0);
        mTvRight1.setText("提醒");

        mTvRight2.setDrawableCompatColor1(getResources().getColor(R.color.white));
        mTvRight2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_edit, 0, 0);
        mTvRight2.setText("发布");

        mTvRight1.setTextSize(12);
        mTvRight2.setTextSize(12);
        mTvRight1.setBackgroundResource(0);
        mTvRight2.setBackgroundResource(0);
        mTvRight1.setTextColor(getResources().getColor(R.color.white));
        mTvRight2.setTextColor(getResources().getColor(R.color.white));


        mRvRequirement.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRvRequirement.setAdapter(mAdapter);

        // Starts the refresh indicator, then asks for page 1 as a refresh rather than a load-more.
        ViewHelper.getInstance().autoRefresh(mSrlRequirement);
        requestTargetRequirements(false);
    }

    /**
     * Asks the controller for page mPages, passing the adapter and refresh layout along with a
     * callback. isLoadMore decides how results are merged and how a failure is undone. A refresh
     * also shows the spinner first.
     */
    private void requestTargetRequirements(final boolean isLoadMore) {
        if (!isLoadMore) {
            ViewHelper.getInstance().autoRefresh(mSrlRequirement);
        }
        RequirementController.getInstance().getTargetRequirements(mPages, mAdapter,
                mSrlRequirement, new CallBackReturnListByCode<Requirement>() {
                    @Override
                    public void callBack(int code, List<Requirement> requirements) {
                        // Code -1 is handled separately. On load-more the page step is undone and
                        // the adapter footer shows failure: if page 3 fails, mPages goes back to 2
                        // and the next scroll asks for 3 again. On a refresh nothing happens here.
                        if (code == -1) {
                            if (isLoadMore) {
                                mPages--;
                                mAdapter.loadMoreFail();
                            }
                        } else {
                            // Every other code goes to LoadStatusUtil.loadFinishV2 together with
                            // the shared list, the new batch and a page size of 10.
                            LoadStatusUtil.loadFinishV2(code, mAdapter, isLoadMore,
                                    mRequirements, requirements, 10);
                        }
                    }
                });
    }

    @Override
    protected void initListeners() {
        // Load-more is bound to mRvRequirement, and MyLoadMoreListener supplies the next page when
        // the adapter asks for it.
        mAdapter.setOnLoadMoreListener(new MyLoadMoreListener(), mRvRequirement);
        mSrlRequirement.setOnRefreshListener(new MyOnRefreshListener());
        mIvRight1.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new MyItemClickListener());
        mAdapter.setOnItemChildClickListener(new MyItemChildClickListener());
        mTvRight2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back:
                break;
            case R.id.tv_right_1:
                ViewHelper.getInstance().toastCenter(mActivity, "提醒");
                break;
            case R.id.tv_right_2:
                // Opens the editor screen with the extra TARGET_STATUS_FLAG set to
                // REQUIREMENT_FLAG.
                Intent intent = new Intent(mActivity, EditReqDeliveryTimeLineAct.class);
                intent.putExtra("TARGET_STATUS_FLAG","REQUIREMENT_FLAG");
                startActivity(intent);
                break;
        }
    }

    private class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // The page goes up before the request; the callback lowers it again on a -1 failure.
            mPages++;
            requestTargetRequirements(true);
        }
    }

    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Refresh always restarts from page 1.
            mPages = 1;
            requestTargetRequirements(false);
        }
    }

    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes the shared mRequirements list that the adapter displays.
            Requirement requirement = mRequirements.get(position);
            // Navigation happens only when App.checkLogin passes; otherwise the tap does nothing
            // here.
            if (App.checkLogin(mActivity)) {
                // Opens RequirementDetailFrag in the R.id.act_home container with this fragment as
                // the one being left, passing the requirement's id and total.
                FragHelper.getInstance().switchFragHasBack(
                        mActivity, R.id.act_home, UserReqsFrag.this,
                        RequirementDetailFrag.getInstance(requirement.getId(), requirement.getTotal())
                        , true);
            }
        }
    }

    private class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Requirement requirement = mRequirements.get(position);
            // The login check guards every child action, including delete.
            if (App.checkLogin(mActivity)) {
                switch (view.getId()) {
                    case R.id.tv_watch_recommends:
                        FragHelper.getInstance().switchFragHasBack(
                                mActivity, R.id.act_home, UserReqsFrag.this,
                                RequirementDetailFrag.getInstance(requirement.getId(), requirement.getTotal())
                                , true);
                        break;

                    case R.id.tv_delete:
                        deleteReq(requirement, position);
                        break;

                    // An avatar tap opens UserHomeFrag; the first argument is true when the
                    // poster's id equals the current user's id.
                    case R.id.iv_pic:
                        if (requirement != null) {
                            FragHelper.getInstance().switchFragHasBack(
                                    mActivity, R.id.act_home, UserReqsFrag.this,
                                    UserHomeFrag.getInstance(App.getCurrentUserId()
                                                    == requirement.getUser().getId(),
                                            requirement.getUser().getId()), true);
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * position is the one captured at click time. On success ViewHelper.deleteDatas removes that
     * row from mRequirements and mAdapter. In either case a centered toast reports success or
     * failure.
     */
    private void deleteReq(Requirement requirement, final int position) {
        RequirementController.getInstance().deleteReq(requirement, new CallBackNoReturnWithCode() {
            @Override
            public void callBack(int code) {
                ViewHelper.getInstance().toastCenter(mActivity,
                        StatusUtils.isSuccess(code) ? "删除成功" : "删除失败");
                if (StatusUtils.isSuccess(code))
                    ViewHelper.getInstance().deleteDatas(mAdapter, mRequirements, position);
            }
        });
    }
}
