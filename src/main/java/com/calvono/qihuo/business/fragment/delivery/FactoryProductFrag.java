/*
 * Shows a paged, pull-to-refresh list of factory delivery posts in a RecyclerView, and sends taps
 * on each post to detail, profile, video, dialing, map, chat, follow, like and delete actions. The
 * fragment arguments choose the mode. isTarget switches the fetch to the follow service for the
 * current user, and mflag 1 together with isTarget shows a toolbar with the friends' title.
 * mDeliveries is the single list given to the adapter: fetch results are merged into it by
 * LoadStatusUtil.loadFinishV2, and likes change it in place before the adapter is notified. mPages
 * is shared by refresh, load-more and the failure handlers.
 */
package com.calvono.qihuo.business.fragment.delivery;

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
import com.calvono.qihuo.business.adapter.FactoryProductAdapter;
import com.calvono.qihuo.business.fragment.user.UserHomeFrag;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.factory.FactoryService;
import com.calvono.qihuo.business.service.follow.FollowService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.IntentUtils;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.factyory.Delivery;
import com.calvono.qihuo.dto.timeline.Like;
import com.calvono.qihuo.helper.ChatHelper;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类说明：工厂放货
 */
public class FactoryProductFrag extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys written by getInstance(boolean, int) and read back in onAttach into isTarget and
     * mflag.
     */
    private static final String IS_TARGET_FLAG = "IS_TARGET_FLAG";
    private static final String IS_NO_TITLE = "is_no_title";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRequirement;
    @BindView(R.id.rv_list)
    RecyclerView mRvRequirement;
    /**
     * Created once in initDatasBeforeViews and passed to the adapter; the code below changes this
     * list in place and then notifies the adapter.
     */
    private ArrayList<Delivery> mDeliveries;
    private FactoryProductAdapter mAdapter;

    @BindView(R.id.tv_right_2)
    VectorCompatTextView mTvRight2;
    /**
     * The 1-based number of the page last asked for. Example: refresh sets 1 and two load-mores
     * ask for pages 2 and 3. If the page-3 request fails, mPages drops back to 2, so the next
     * load-more asks for page 3 again.
     */
    private int mPages = 1;

    /**
     * Builds an instance with an empty bundle, so onAttach reads the Bundle defaults false and 0
     * and the fragment runs in the general factory-list mode.
     */
    public static FactoryProductFrag getInstance() {
        FactoryProductFrag fragment = new FactoryProductFrag();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops any item video once the fragment leaves the foreground; onStop and onDestroyView
        // do the same.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onStop() {
        super.onStop();
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * is_target selects the follow-service list; flag 1 together with is_target shows the toolbar
     * with the friends' title.
     */
    public static FactoryProductFrag getInstance(boolean is_target, int flag) {
        FactoryProductFrag fragment = new FactoryProductFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_TARGET_FLAG, is_target);
        bundle.putInt(IS_NO_TITLE, flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean isTarget;
    private int mflag;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read in onAttach, which comes before the views exist, so isTarget and
        // mflag are already set when initDatasAfterViews and requestDatas use them.
        if (getArguments() != null) {
            isTarget = getArguments().getBoolean(IS_TARGET_FLAG);
            mflag = getArguments().getInt(IS_NO_TITLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again after being hidden, it reloads from page 1.
        if (!hidden) {
            requestDatas();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public boolean onBack() {
        // Inverts the player's backPress result: when the video player handles the back press
        // itself, this returns false.
        return !JCVideoPlayerStandard.backPress();
    }

    @Override
    protected void initDatasBeforeViews() {
        // Runs before the views are bound, so the adapter already exists for initDatasAfterViews
        // and initListeners; the list starts empty.
        mDeliveries = new ArrayList<>();
        mAdapter = new FactoryProductAdapter(R.layout.item_delivery, mDeliveries);
    }

    @Override
    protected void initDatasAfterViews() {
        // Target mode with mflag 1 shows the toolbar and the friends' title.
        if (isTarget && mflag == 1) {
            mToolbar.setVisibility(View.VISIBLE);
            mTvTitle.setText("好友放货");
        }
        // Starts the refresh spinner. requestDatas stops it only when no user is logged in;
        // otherwise the spinner is passed to the request observers.
        ViewHelper.getInstance().autoRefresh(mSrlRequirement);
        requestDatas();
        // Runs after requestDatas, so this title replaces the friends' title set above and in
        // requestDatas until requestDatas runs again on unhide.
        mTvTitle.setText("玉石材料");
        // The publish button is styled white with an edit icon but starts hidden; its taps go to
        // onClick.
        mTvRight2.setVisibility(View.GONE);
        mTvRight2.setDrawableCompatColor1(getResources().getColor(R.color.white));
        mTvRight2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_edit, 0, 0);
        mTvRight2.setText("发布");
        mTvRight2.setBackgroundResource(0);
        mTvRight2.setTextColor(getResources().getColor(R.color.white));
        mRvRequirement.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // Binding load-more to the RecyclerView makes scrolling to the end call
        // MyLoadMoreListener, which increments mPages before it fetches.
        mAdapter.setOnLoadMoreListener(new MyLoadMoreListener(), mRvRequirement);
        mRvRequirement.setAdapter(mAdapter);
    }

    private void requestDatas() {
        // Always restarts from page 1 and passes isLoadMore false to the fetch.
        mPages=1;
        // Target mode hides the toolbar here and shows it again below only when mflag is 1; the
        // null checks let this run when the view fields are not bound.
        if (isTarget && mToolbar != null) {
            mToolbar.setVisibility(View.GONE);
        }

        // When the current user id is -1, nothing is fetched and the spinner started in
        // initDatasAfterViews is stopped.
        if (App.getCurrentUserId() != -1) {
            if (isTarget) {
                requestTargetFactoryProducts(false);
            } else {
                requestFactoryProducts(false);
            }

        } else {
            ViewHelper.getInstance().stopAutoRefresh(mSrlRequirement);
        }
        if (isTarget && mflag == 1 && mToolbar != null) {
            mToolbar.setVisibility(View.VISIBLE);
            mTvTitle.setText("好友放货");
        }
    }

    /**
     * 两种请求方式，一种RxJava,一种Retrofit
     **/
    private void requestTargetFactoryProducts(final boolean isLoadMore) {
        // Two requests go out for the same mPages: this Rx request with page size 20, and a
        // Retrofit call enqueued below without a size. Each passes its result to loadFinishV2 with
        // the same isLoadMore flag and a threshold of 10.
        RetrofitFactory.getService(FollowService.class)
                .getFactoryProducts(App.getOwnApiKey(), App.getCurrentUserId(), mPages, 20)
                .compose(RxSchedulers.<List<Delivery>>compose(FactoryProductFrag.this))
                .subscribe(new BaseObserver<List<Delivery>>(mAdapter, mSrlRequirement) {

                    @Override
                    public void onHandleResponse(int code, List<Delivery> data) {
                        // NETWORK_ERROR on a load-more is handled as a failed load: the page counter
                        // steps back, so the next load-more asks for the same page again.
                        if (code == BaseObserver.NETWORK_ERROR) {
                            if (isLoadMore) {
                                mPages--;
                                mAdapter.loadMoreFail();
                            }
                        } else {
                            // Every code other than NETWORK_ERROR, error codes included, goes to
                            // loadFinishV2 along with the list, the returned data and the
                            // threshold 10.
                            LoadStatusUtil.loadFinishV2(code, mAdapter, isLoadMore, mDeliveries, data, 10);
                        }
                    }
                });

        RetrofitHelper.getSingleton().getRetrofit().create(FollowService.class)
                .getFactoryProducts(App.getOwnApiKey(), App.getCurrentUserId(), mPages)
                .enqueue(new RetrofitListCallBack<List<Delivery>>(mAdapter, mSrlRequirement) {
                    @Override
                    public void onResponse(Call<List<Delivery>> call, Response<List<Delivery>> response) {
                        // super.onResponse runs before the list is updated. The body is then
                        // merged the same way as on the Rx path, keyed by the HTTP status code.
                        super.onResponse(call, response);
                        LoadStatusUtil.loadFinishV2(response.code(), mAdapter, isLoadMore, mDeliveries, response.body(), 10);
                        call.cancel();
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        super.onFailure(call, t);
                        // A failed load-more rolls mPages back and marks the load-more as failed
                        // on the adapter; a failed first-page load leaves mPages at 1.
                        if (isLoadMore) {
                            mPages--;
                            mAdapter.loadMoreFail();
                        }
                        call.cancel();
                    }
                });

    }

    private void loadFinish(boolean isLoadMore, Response<List<Delivery>> response) {
        if (!isLoadMore) {
            mDeliveries.clear();
        }
        if (null != response.body()) {
            mDeliveries.addAll(response.body());
        }
        if (isLoadMore) {
            if (null != response.body() && response.body().size() >= 20) {
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void initListeners() {
        // Pull-to-refresh goes back to page 1. mIvRight1 and mTvRight2 share onClick, which acts
        // only on tv_right_2.
        mSrlRequirement.setOnRefreshListener(new MyOnRefreshListener());
        mIvRight1.setOnClickListener(this);
        mTvRight2.setOnClickListener(this);
        mAdapter.setOnItemChildClickListener(new MyOnItemChildClickListener());
        mAdapter.setOnItemClickListener(new MyOnItemClickListener());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_2:
                // checkLogin gates publishing. A logged-in user whose store id is -1 gets a toast
                // and no editor; any other logged-in user gets the editor activity, opened with
                // the FACTORY_PRODUCT_FLAG mode extra.
                if (App.checkLogin(mActivity)) {
                    if (App.getUserStoreId() == -1) {
                        ViewHelper.getInstance().toastCenter(mActivity, "店主才可以发布放货");
                    } else {
                        Intent intent = new Intent(mActivity, EditReqDeliveryTimeLineAct.class);
                        intent.putExtra("TARGET_STATUS_FLAG", "FACTORY_PRODUCT_FLAG");
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }

    }

    private void requestFactoryProducts(final boolean isLoadMore) {
        // Fetches page mPages with size 10 from the factory service, without user arguments.
        // Results and NETWORK_ERROR are handled the same way as in the Rx branch of
        // requestTargetFactoryProducts.
        RetrofitFactory.getService(FactoryService.class)
                .getFactoryProducts(mPages, 10)
                .compose(RxSchedulers.<List<Delivery>>compose(FactoryProductFrag.this))
                .subscribe(new BaseObserver<List<Delivery>>(mAdapter, mSrlRequirement) {
                    @Override
                    public void onHandleResponse(int code, List<Delivery> data) {
                        // Unlike the target list, NETWORK_ERROR rolls the page back only during load-more.
                        if (code == BaseObserver.NETWORK_ERROR) {
                            if (isLoadMore) {
                                mPages--;
                                mAdapter.loadMoreFail();
                            }
                        } else {
                            LoadStatusUtil.loadFinishV2(code, mAdapter, isLoadMore, mDeliveries, data, 10);
                        }
                    }
                });

    }

    /**
     * Builds a navigation intent URI to the given coordinates and starts it when that map app's
     * package is installed; otherwise it hands the address to setUpBaiduAPPByMine.
     */
    void setUpGaodeAppByMine(String address, double mTargetLatitudes, double mTargetLongitudes) {

        // Intent.getIntent parses the URI string and throws URISyntaxException if it is malformed;
        // in that case the trace is printed and nothing is started.
        try {
            Intent intent = Intent.getIntent("androidamap://route?" +
                    "sourceApplication=softname&sname=我的位置&" +
                    "dlat=" + mTargetLatitudes + "&dlon=" + mTargetLongitudes + "&dname=" + "东郡华城广场|A座" + "&dev=0&m=0&t=1");
            if (AppUtils.isInstallApp("com.autonavi.minimap")) {
                startActivity(intent);
                Logger.e("高德地图客户端已经安装");
            } else {
                Logger.e("没有安装高德地图客户端");
                setUpBaiduAPPByMine(address);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a driving route from the current location to address. With this map app also
     * missing, the user gets a toast and nothing opens.
     */
    void setUpBaiduAPPByMine(String address) {
        try {
            Intent baiduintent = Intent.getIntent("intent://map/direction?" +
                    "origin=我的位置" +
                    "&destination=" + address +
                    "&mode=driving&" +          //导航路线方式
                    "src=yourCompanyName|yourAppName#Intent;" +
                    "scheme=bdapp;package=com.baidu.BaiduMap;end");
            if (AppUtils.isInstallApp("com.baidu.BaiduMap")) {
                startActivity(baiduintent);
                Logger.e("百度地图客户端已经安装");
            } else {
                ViewHelper.getInstance().toastCenter(mActivity, "请安装高德或百度地图客户端");
                Logger.e("没有安装百度地图客户端");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the follow request. On success, followIds (a comma followed by the id) is appended to
     * the stored following-ids string, and the button switches to the unfollow text through
     * changeAttentionV2.
     */
    protected void attentionV2(int followedId, final String displayName, final TextView textView, final String followIds) {
        RetrofitFactory.getService(FollowService.class)
                .attentionV2(App.getOwnApiKey(), App.getCurrentUserId(), followedId)
                .compose(RxSchedulers.<Void>compose(FactoryProductFrag.this))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void data) {
                        ViewHelper.getInstance().toastCenter(mActivity,
                                StatusUtils.isSuccess(code) ? "关注" + displayName + "成功"
                                        : "关注" + displayName + "失败");

                        if (StatusUtils.isSuccess(code)) {
                            // Example: stored ",3" plus followIds ",5" becomes ",3,5".
                            StringBuilder sb = new StringBuilder(App.getFollowingIds());
                            sb.append(followIds);
                            App.putFollowingIds(sb.toString());
                            ViewHelper.getInstance().changeAttentionV2(mActivity,
                                    textView,
                                    "取消关注",
                                    true, false, 10);
                        }
                    }
                });

    }

    /**
     * Sends the unfollow request; on success, it removes followIds from the stored string and
     * switches the button back to the follow text.
     */
    protected void unAttention(int followerId, final TextView textView, final String followIds) {
        RetrofitFactory.getService(FollowService.class)
                .cancelAttention(App.getOwnApiKey(), App.getCurrentUserId(), followerId)
                .compose(RxSchedulers.<Void>compose(FactoryProductFrag.this))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void data) {
                        ViewHelper.getInstance().toastCenter(mActivity,
                                StatusUtils.isSuccess(code) ? "取消关注成功" : "取消关注失败");

                        if (StatusUtils.isSuccess(code)) {
                            StringBuilder sb = new StringBuilder(App.getFollowingIds());
                            sb.append(followIds);
                            // The regex removes every copy of followIds that is followed by a
                            // comma or the end of the string. Example: ",3,5" with ",5" appended
                            // gives ",3,5,5", which becomes ",3". The lookahead keeps ",55" intact
                            // when removing ",5".
                            App.putFollowingIds(sb.toString().replaceAll(Pattern.quote(followIds) + "(?=,|$)", ""));
                            ViewHelper.getInstance().changeAttentionV2(mActivity,
                                    textView,
                                    "关注",
                                    true, false, 10);
                        }
                    }
                });

    }

    /**
     * A tap on a row opens the detail fragment for that delivery's id in R.id.act_home, with back
     * navigation.
     */
    private class MyOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, FactoryProductFrag.this,
                    DeliveryDetailFrag.getInstance(mDeliveries.get(position).getId()),true);
        }
    }

    private class MyOnItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
            // The item is read before the login check; every branch of the switch below runs only
            // when checkLogin passes.
            final Delivery delivery = mDeliveries.get(position);
            if (App.checkLogin(mActivity)) {
                switch (view.getId()) {

                    case R.id.iv_pic:
                        // The first argument tells UserHomeFrag whether the store owner is the
                        // current user.
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, FactoryProductFrag.this,
                                UserHomeFrag.getInstance(App.getCurrentUserId() == delivery.getStore().getOwner().getId(), delivery.getStore().getOwner().getId()),true);
                        break;
                    case R.id.tv_desc:
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, FactoryProductFrag.this,
                                DeliveryDetailFrag.getInstance(delivery.getId()),true);
                        break;
                    case R.id.tv_watch_recommends:
                        //放货详情
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, FactoryProductFrag.this,
                                DeliveryDetailFrag.getInstance(delivery.getId()),true);
                        break;
                    case R.id.fl_video:
                        // Plays the delivery's video source full screen in the JCVideoPlayer
                        // standard player.
                        JCVideoPlayerStandard.startFullscreen(mActivity, JCVideoPlayerStandard.class, delivery.getVideo().getSource(), "我是标题，哈哈哈，你看不见我");
                        break;
                    case R.id.tv_dial:
                        //拨号
                        String mobNumber = delivery.getStore().getMob();
                        // A store without a mobile number gets a toast instead of the dialer.
                        if (null != mobNumber) {
                            IntentUtils.goTodial(mActivity, mobNumber);
                        } else {
                            ViewHelper.getInstance().toastCenter(mActivity, "无法联系店主");
                        }
                        break;
                    // Passes the location label and coordinates to the map launcher, which falls
                    // back through the two map apps.
                    case R.id.tv_map:
                        //地图
                        setUpGaodeAppByMine(delivery.getLocation_label(),
                                delivery.getLatitude(), delivery.getLongitude());
                        break;
                    case R.id.tv_chat:
                        //聊天
                        ChatHelper.getSingleton().privateChat(mActivity, delivery.getStore().getOwner().getId(),
                                delivery.getStore().getOwner().getProfile().getDisplay_name());
                        break;
                    case R.id.tv_attention:
                        // followId starts with a comma, and adding a trailing comma to both sides
                        // makes the contains test match whole ids only. Example: with stored
                        // ",3,55" and owner 5, ",3,55," does not contain ",5,", so a follow is
                        // sent; with stored ",3,5" an unfollow is sent.
                        String followId = "," + delivery.getStore().getOwner().getId();
                        //关注
                        if ((App.getFollowingIds() + ",").contains(followId + ",")) {
                            unAttention(delivery.getStore().getOwner().getId(), (TextView) view, followId);
                        } else {
                            attentionV2(delivery.getStore().getOwner().getId(),
                                    delivery.getStore().getOwner().getProfile().getDisplay_name(),
                                    (TextView) view, followId);
                        }
                        break;
                    case R.id.tv_like:
                        // Likes the delivery. On success, the visit count of the item at the
                        // position captured at click time goes up by one and the whole list is
                        // redrawn; a failure is only logged.
                        RetrofitHelper.getSingleton().getRetrofit().create(FactoryService.class)
                                .postLike(App.getOwnApiKey(), delivery.getId())
                                .enqueue(new Callback<Like>() {
                                    @Override
                                    public void onResponse(Call<Like> call, Response<Like> response) {
                                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "点赞成功" : "点赞失败");
                                        if (StatusUtils.isSuccess(response.code())) {
                                            //动态点赞
                                            mDeliveries.get(position).setVisit(mDeliveries.get(position).getVisit() + 1);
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
                    case R.id.tv_delete:
                        // Deletion needs both the store id and the delivery id; position is the
                        // row to remove on success.
                        deletefp(delivery.getStore().getId(), delivery.getId(), position);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    private class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // Incremented before the request so that it asks for the next page; the failure
            // handlers decrement it again.
            mPages++;
            if (isTarget) {
                requestTargetFactoryProducts(true);
            } else {
                requestFactoryProducts(true);
            }
        }
    }


    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Resets to page 1 as requestDatas does, but without touching the toolbar or checking
            // the logged-in user id.
            mPages = 1;
            if (isTarget) {
                requestTargetFactoryProducts(false);
            } else {
                requestFactoryProducts(false);
            }
        }
    }

    private void deletefp(int storeId, int delivery_id, final int position) {
        RetrofitFactory.getService(FactoryService.class)
                .deleteDelivery(App.getOwnApiKey(), storeId,
                        delivery_id)
                .compose(RxSchedulers.<Void>compose(FactoryProductFrag.this))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void data) {
                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(code) ? "删除成功" : "删除失败");
                        if (StatusUtils.isSuccess(code)) {
                            // The row at position is removed through deleteDatas only after a
                            // successful code; a failure leaves the list unchanged.
                            ViewHelper.getInstance().deleteDatas(mAdapter, mDeliveries, position);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        // The shared layout with a top toolbar; its views are bound to the fields by id.
        return R.layout.common_layout_with_top;
    }


}
