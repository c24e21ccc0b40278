/*
 * Shows a paged, pull-to-refresh list of requirements. When the target flag is set, the list comes
 * from the follow service for the current user; otherwise it is the public requirement feed. The
 * factory methods pack the title, target flag and numeric flag into arguments that onAttach reads
 * back. initDatasBeforeViews builds the adapter, initDatasAfterViews attaches it and starts the
 * first load, and initListeners wires refresh, load-more and clicks. Refresh and load-more share
 * the pages counter, and the failure callbacks roll it back.
 */
package com.calvono.qihuo.business.fragment.requirement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.EditReqDeliveryTimeLineAct;
import com.calvono.qihuo.business.adapter.RequirementAdapter;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.fragment.user.UserHomeFrag;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.follow.FollowService;
import com.calvono.qihuo.business.service.requirement.PublicRequirementService;
import com.calvono.qihuo.business.service.requirement.UserRequirementService;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.requirement.Requirement;
import com.calvono.qihuo.dto.timeline.Like;
import com.calvono.qihuo.helper.ChatHelper;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequirementFrag extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView mTvRight1;
    @BindView(R.id.tv_right_2)
    VectorCompatTextView mTvRight2;
    @BindView(R.id.toolbar)
    Toolbar mToolbar2;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    /**
     * Handed to the adapter when it is built, and changed in place by the load, like and delete
     * paths through LoadStatusUtil.loadFinishV2, loadFinish and ViewHelper.deleteDatas.
     */
    private List<Requirement> mRequirements;
    private RequirementAdapter mAdapter;
    /**
     * 1-based number of the last page requested. Refresh resets it to 1 and load-more increments
     * it before sending. A failed load-more decrements it, so a failed request for page 3 leaves 2
     * and the next load-more asks for page 3 again.
     */
    private int pages = 1;
    private static final String IS_TARGET_FLAG = "IS_TARGET_FLAG";
    /**
     * Key for the int kept in mflag. A value of 1 together with isTarget makes the toolbar visible
     * with a fixed title.
     */
    private static final String IS_NO_TITLE = "is_no_title";
    private boolean isTarget;
    private int mflag;

    /**
     * Sets only the title. Bundle.getBoolean and getInt then return false and 0 in onAttach, so
     * this instance loads the public feed.
     */
    public static RequirementFrag getInstance(String title) {
        RequirementFrag reviewFrag = new RequirementFrag();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        reviewFrag.setArguments(bundle);
        return reviewFrag;
    }

    /**
     * Stores no title, so the title read in onAttach is null unless mflag and isTarget lead to the
     * fixed title.
     */
    public static RequirementFrag getInstance(boolean isTarget, int flag) {
        RequirementFrag reviewFrag = new RequirementFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_TARGET_FLAG, isTarget);
        bundle.putInt(IS_NO_TITLE, flag);
        reviewFrag.setArguments(bundle);
        return reviewFrag;
    }

    public static RequirementFrag getInstance(String title, boolean isTarget, int flag) {
        RequirementFrag reviewFrag = new RequirementFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_TARGET_FLAG, isTarget);
        bundle.putInt(IS_NO_TITLE, flag);
        bundle.putString("title", title);
        reviewFrag.setArguments(bundle);
        return reviewFrag;
    }

    /**
     * Returns the inverse of JCVideoPlayerStandard.backPress(), so the result is false when the
     * video player took the back press.
     */
    @Override
    public boolean onBack() {
        if (!JCVideoPlayerStandard.backPress()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read in onAttach, which runs before the view is created, so the flags are
        // set before initDatasAfterViews uses them.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            isTarget = getArguments().getBoolean(IS_TARGET_FLAG);
            mflag = getArguments().getInt(IS_NO_TITLE);
        }
    }

    @Override
    protected void initDatasBeforeViews() {
        // Built before the views so that initDatasAfterViews and initListeners can use a non-null
        // mAdapter.
        mRequirements = new ArrayList<>();
        mAdapter = new RequirementAdapter(R.layout.item_requirement, mRequirements);
    }

    @Override
    protected void initDatasAfterViews() {
        if (isTarget && mflag == 1) {
            mToolbar2.setVisibility(View.VISIBLE);
            mTvTitle.setText("好友找货");
        }
        mTvTitle.setText(title);
        mTvRight2.setVisibility(View.VISIBLE);
        // The two right-hand toolbar text buttons get a top icon, a label and white text with no
        // background. tv_right_2 opens the publish screen in onClick.
        mTvRight1.setCompoundDrawablesWithIntrinsicBounds(0
                , R.drawable.remind_icon, 0, 0);
        mTvRight1.setText("提醒");
        mTvRight2.setDrawableCompatColor1(getResources().getColor(R.color.white));
        mTvRight2.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.ic_edit, 0, 0);
        mTvRight2.setText("发布");
        mTvRight1.setBackgroundResource(0);
        mTvRight2.setBackgroundResource(0);
        mTvRight1.setTextColor(getResources().getColor(R.color.white));
        mTvRight2.setTextColor(getResources().getColor(R.color.white));
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRvList.setAdapter(mAdapter);
        // The first load runs only here, after the views are bound, because requestDatas touches
        // mToolbar2 and mSrlRefresh.
        requestDatas();
    }

    /**
     * Always restarts from page 1. No request is sent when App.getCurrentUserId() is -1, so the list
     * stays empty in that case.
     */
    private void requestDatas() {
        pages = 1;
        if (isTarget) {
            if (mToolbar2 != null)
                mToolbar2.setVisibility(View.GONE);

        }
        if (App.getCurrentUserId() != -1) {
            if (isTarget) {
                if (mToolbar2 != null)
                    mToolbar2.setVisibility(View.GONE);
                requestTargetRequirements(false);
            } else {
                requestRequirements(false);
            }
        }
        // For the target list with flag 1, the toolbar ends up visible with the fixed title, which
        // overrides the GONE set earlier in this method.
        if (isTarget && mflag == 1) {
            mToolbar2.setVisibility(View.VISIBLE);
            mTvTitle.setText("好友找货");
        }
    }

    /**
     * Fetches page `pages` of the current user's followed requirements using the API key and user
     * id. A first-page load also starts the refresh spinner through autoRefresh.
     */
    private void requestTargetRequirements(final boolean isLoadMore) {
        if (!isLoadMore) {
            ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        }
        RetrofitHelper.getSingleton().getRetrofit()
                .create(FollowService.class)
                .getRequirements(App.getOwnApiKey(), App.getCurrentUserId(), pages)
                .enqueue(new RetrofitListCallBack<List<Requirement>>(mAdapter, mSrlRefresh) {
                    @Override
                    public void onResponse(Call<List<Requirement>> call, Response<List<Requirement>> response) {
                        // The superclass response handling runs first. Then loadFinishV2 merges
                        // response.body() into mRequirements using the status code, the load-more
                        // flag and a page size of 10.
                        super.onResponse(call, response);
                        LoadStatusUtil.loadFinishV2(response.code(), mAdapter
                                , isLoadMore, mRequirements, response.body(), 10);
                        call.cancel();
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        super.onFailure(call, t);
                        // Only a load-more failure rolls back pages and marks the footer as
                        // failed. A failed refresh leaves pages at 1.
                        if (isLoadMore) {
                            pages--;
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * On a success code, a refresh clears mRequirements before appending, while a load-more only
     * appends. A null list adds nothing. Any other code ends loading and leaves the list
     * untouched.
     */
    public void loadFinish(int code, boolean isLoadMore, List list) {
        if (StatusUtils.isSuccess(code)) {
            if (!isLoadMore) {
                mRequirements.clear();
            }
            if (list != null) {
                mRequirements.addAll(list);
            }
            if (isLoadMore) {
                // The page-size threshold here is 20. A load-more page of 20 or more keeps loading
                // open, and a page of 15 ends it.
                if (list != null && list.size() >= 20) {
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd();
                }
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    protected void initListeners() {
        // The load-more listener is registered together with mRvList, and MyLoadMoreListener
        // increments pages on each request.
        mAdapter.setOnLoadMoreListener(new MyLoadMoreListener(), mRvList);
        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener());
        mIvRight1.setOnClickListener(this);
        mAdapter.setOnItemChildClickListener(new MyOnItemChildClickListener());
        mAdapter.setOnItemClickListener(new MyOnItemClickListener());
        mTvRight2.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Video playback is released whenever the fragment stops, pauses or loses its view, so a
        // player cannot keep running behind other screens.
        JCVideoPlayer.releaseAllVideos();
    }


    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Handles toolbar clicks. tv_right_2 starts EditReqDeliveryTimeLineAct with the
     * TARGET_STATUS_FLAG extra set to REQUIREMENT_FLAG, and tv_right_1 only shows a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back:
                break;
            case R.id.tv_right_1:
                ViewHelper.getInstance().toastCenter(mActivity, "提醒");
                break;
            case R.id.tv_right_2: {
                Intent intent = new Intent(mActivity, EditReqDeliveryTimeLineAct.class);
                intent.putExtra("TARGET_STATUS_FLAG", "REQUIREMENT_FLAG");
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Pull-to-refresh resets to page 1 and reloads whichever source isTarget selects.
            // Passing false makes the response replace the list instead of appending to it.
            pages = 1;
            if (isTarget) {
                requestTargetRequirements(false);
            } else {
                requestRequirements(false);
            }
        }
    }

    private class MyOnItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The item is looked up by adapter position before the login check. Every action in
            // the switch runs only when App.checkLogin passes.
            Requirement requirement = mRequirements.get(position);
            if (App.checkLogin(mActivity))
                switch (view.getId()) {
                    case R.id.fl_video:
                        // Fullscreen playback uses the requirement's video source. A null
                        // requirement skips it.
                        if (requirement != null) {
                            JCVideoPlayerStandard.startFullscreen
                                    (mActivity, JCVideoPlayerStandard.class,
                                            requirement.getVideo().getSource(), "我是标题，你看不见我，哈哈哈");
                        }
                        break;
                    case R.id.tv_chat:
                        ChatHelper.getSingleton()
                                .privateChat(mActivity, requirement.getUser().getId(), requirement.getUser().getProfile().getDisplay_name());
                        break;
                    case R.id.tv_recommended: {
                        // Recommending to yourself is blocked by comparing the current user id
                        // with the owner's id. Otherwise EditFulfillmentFragV2 opens with the
                        // owner id and requirement id.
                        if (App.getCurrentUserId()==(requirement.getUser().getId())){
                            ViewHelper.getInstance().toastCenter(mActivity, "不能推荐给自己哦");
                        }else {
                            FragHelper.getInstance()
                                    .switchFragHasBack(mActivity, R.id.act_home, RequirementFrag.this,
                                            EditFulfillmentFragV2.getInstance(requirement.getUser().getId(), requirement.getId()), true);
                        }

                    }
                    break;
                    case R.id.tv_like_product:
                        // Opens product detail for the product linked to this requirement.
                        FragController.getInstance()
                                .goToProductDetail(mActivity, RequirementFrag.this, requirement.getRelated_product().getId());
                        break;
                    case R.id.tv_like:
                        RetrofitHelper.getSingleton()
                                .getRetrofit()
                                .create(PublicRequirementService.class)
                                .postReqLike(App.getOwnApiKey(), requirement.getId())
                                .enqueue(new Callback<Like>() {
                                    @Override
                                    public void onResponse(Call<Like> call, Response<Like> response) {
                                        // Like result is toasted either way. The list is changed
                                        // only on a success code.
                                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "点赞成功" : "点赞失败");
                                        if (StatusUtils.isSuccess(response.code())) {
                                            // appending a space changes the item so the list redraws it
                                            mRequirements.get(position).setCreated_at(mRequirements.get(position).getCreated_at() + " ");
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        call.cancel();
                                    }

                                    @Override
                                    public void onFailure(Call<Like> call, Throwable t) {
                                        Logger.e(t.getMessage());
                                        call.cancel();
                                    }
                                });
                        break;
                    case R.id.tv_watch_recommends:
                        // Opens the recommendations detail with the requirement id and its total.
                        FragHelper.getInstance()
                                .switchFragHasBack(mActivity, R.id.act_home, RequirementFrag.this,
                                        RequirementDetailFrag.getInstance(requirement.getId(), requirement.getTotal()), true);
                        break;
                    case R.id.iv_pic:
                    // Avatar and nickname both open the owner's home page.
                    case R.id.tv_nick: {
                        FragHelper.getInstance()
                                .switchFragHasBack(mActivity, R.id.act_home, RequirementFrag.this
                                        , UserHomeFrag.getInstance(requirement.getUser().getId()), true);
                    }
                    break;
                    case R.id.tv_delete:
                        // Position is passed along so that a successful delete removes the
                        // matching row.
                        deleteReq(requirement.getId(), position);
                        break;
                    default:
                        break;

                }
        }
    }

    @Override
    protected int getLayoutId() {
        // Shared layout with a top toolbar. It must contain every id bound in
        // RequirementFrag_ViewBinding.
        return R.layout.common_layout_with_top;
    }

    private class MyOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // A tap anywhere on a row opens the same detail screen as tv_watch_recommends, also
            // behind the login check.
            Requirement requirement = mRequirements.get(position);
            if (App.checkLogin(mActivity))
                FragHelper.getInstance()
                        .switchFragHasBack(mActivity, R.id.act_home, RequirementFrag.this,
                                RequirementDetailFrag.getInstance(requirement.getId(), requirement.getTotal()), true);
        }
    }

    private class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // Increments before requesting. The failure callbacks undo this so that a retry
            // fetches the same page.
            pages++;
            if (isTarget) {
                requestTargetRequirements(true);
            } else {
                requestRequirements(true);
            }
        }
    }

    /**
     * Fetches page `pages` of the public feed, 10 per page, without the API key or user id. Other
     * than that, it mirrors requestTargetRequirements.
     */
    private void requestRequirements(final boolean isLoadMore) {
        if (!isLoadMore) {
            ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        }
        RetrofitHelper.getSingleton().getRetrofit()
                .create(PublicRequirementService.class)
                .getRequirements(pages, 10)
                .enqueue(new RetrofitListCallBack<List<Requirement>>(mAdapter, mSrlRefresh) {
                    @Override
                    public void onResponse(Call<List<Requirement>> call, Response<List<Requirement>> response) {
                        super.onResponse(call, response);
                        LoadStatusUtil.loadFinishV2(response.code(), mAdapter, isLoadMore
                                , mRequirements, response.body(), 10);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        super.onFailure(call, t);
                        if (isLoadMore) {
                            pages--;
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Deletes requirement `id` for the current user. On a success code it removes `position`
     * through ViewHelper.deleteDatas; on any failure it only toasts or logs, leaving the list
     * unchanged.
     */
    private void deleteReq(int id, final int position) {
        RetrofitHelper.getSingleton().getRetrofit()
                .create(UserRequirementService.class)
                .deleteRequirement(App.getOwnApiKey(), App.getCurrentUserId(), id)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "删除成功" : "删除失败");
                        if (StatusUtils.isSuccess(response.code())) {
                            ViewHelper.getInstance().deleteDatas(mAdapter, mRequirements, position);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Logger.e(t.getMessage());
                        call.cancel();
                        ViewHelper.getInstance().toastCenter(mActivity, "服务请求失败");
                    }
                });
    }

}
