/*
 * Builds the home timeline screen: a list of timeline posts under a header that holds an ad
 * banner, an announcement marquee and shortcut buttons. On start it can show posts cached as JSON
 * in shared preferences or 21 placeholder rows, then fetches page 1 over an OkHttp client with a
 * disk cache, and saves each full page-1 result back as JSON for the next offline start.
 * Pull-to-refresh and load-more share mPage and the requestTimeLines callbacks, and row clicks
 * read mTimeLines by position. Banner images and announcement titles arrive through separate
 * asynchronous Retrofit calls that write into lists the banner and marquee already show.
 */
package com.calvono.qihuo.business.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.AnnouncementsAct;
import com.calvono.qihuo.business.adapter.pic.HomeTimeLineV2Adapter;
import com.calvono.qihuo.business.fragment.NewsFrag;
import com.calvono.qihuo.business.fragment.product.ProductSearchFrag;
import com.calvono.qihuo.business.fragment.requirement.RequirementFrag;
import com.calvono.qihuo.business.fragment.timeline.TimeLineDetailFrag;
import com.calvono.qihuo.business.fragment.user.UserLikeFrag;
import com.calvono.qihuo.business.service.announcements.AnnouncementService;
import com.calvono.qihuo.business.service.app.AppService;
import com.calvono.qihuo.business.service.timeline.common.PublicTimeLineService;
import com.calvono.qihuo.business.service.timeline.user.UserTimeLineService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.rxjava.RxUtils;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.announcementsInfo.Announcement;
import com.calvono.qihuo.dto.app.HomeAd;
import com.calvono.qihuo.dto.timeline.TimeLine;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.test.EspressoIdlingResource;
import com.calvono.qihuo.widget.MarqueeTextView;
import com.calvono.qihuo.widget.MarqueeTextViewClickListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fragment for the home feed; it also handles the header and toolbar clicks itself through
 * onClick.
 */
public class UpToDateInHomeFragV2 extends BaseFragment implements View.OnClickListener {

    /**
     * Default max-age, in seconds, for responses that carry no Cache-Control header of their own.
     */
    private static final int TIMEOUT_CONNECT= 5;
    /**
     * Max-stale, in seconds, accepted when offline: 43200 s is 12 hours of cached data still
     * allowed.
     */
    private static final int TIMEOUT_DISCONNECT = 43200;

    /**
     * 重写响应头拦截器
     */
    public final Interceptor REWRITE_RESPONSE_INTERCEPTOR = chain -> {
        // A request may carry a custom "cache" header whose value becomes the max-age; the value
        // is not parsed, so it is copied into the header text as given.
        String cacheControl = chain.request().header("cache");
        Response originalResponse = chain.proceed(chain.request());
        // The server's own Cache-Control always wins; a max-age is only added when the response
        // has none. For example, no "cache" header gives "public, max-age=5".
        if (originalResponse.header("Cache-Control") == null) {
            if(cacheControl==null|| "".equals(cacheControl)){
                cacheControl=String.valueOf(TIMEOUT_CONNECT);
            }
            return originalResponse.newBuilder()
                    .header("Cache-Control", "public, max-age=" + cacheControl)
                    .build();
        } else {
            return originalResponse;
        }
    };

    /**
     * Used as an application interceptor, so it runs before the cache is consulted and can change
     * how the request uses the cache.
     */
    public static final Interceptor REWRITE_RESPONSE_INTERCEPTOR_OFFLINE = chain -> {
        Request request = chain.request();

        // When offline, the request is rewritten to "only-if-cached" so OkHttp answers from the
        // disk cache, accepting entries up to 12 hours stale, instead of trying the network.
        if (!NetworkUtils.isConnected(App.getContext())) {
            final Request finalRequest=request;
            request = finalRequest.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + TIMEOUT_DISCONNECT)
                    .build();
        }
        // When online the request passes through unchanged.
        return chain.proceed(request);
    };


    @BindView(R.id.rv_timeline)
    RecyclerView mRvTimeline;


    @BindView(R.id.fl_to_top)
    FrameLayout mFlToTop;
    private LinearLayout mLlHomeFind;
    private LinearLayout mLlHomeMarket;
    private LinearLayout mLlHomeJade;
    private List<TimeLine> mTimeLines;
    private HomeTimeLineV2Adapter mHomeTimeLineV2Adapter;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    private List<HomeAd.ConfigsBean> mConfigsBeanList;
    private List<String> mImageTitles;
    private ArrayList<String> mImageUrls;
    @BindView(R.id.ll_main)
    FrameLayout mLlMain;
    /**
     * Page number of the last requested timeline page; refresh resets it to 1 and load-more
     * increments it before requesting.
     */
    private int mPage = 1;
    private View mHeadView;
    private Banner mBanner;

    @BindView(R.id.fl_search)
    FrameLayout mFlSearch;

    @BindView(R.id.ll_top)
    FrameLayout mLlTop;
    @BindView(R.id.tv_location)
    VectorCompatTextView mTvLocation;
    @BindView(R.id.tv_infos)
    VectorCompatTextView mTvInfos;
    /**
     * Marquee showing the announcement titles; it lives in the header view.
     */
    private MarqueeTextView marqueeTv;
    /**
     * Announcement titles and their ids are filled in step, so index i of textArrays belongs to
     * marqueeId.get(i).
     */
    private List<String> textArrays;
    private List<Integer> marqueeId;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_up_to_date_v2;
    }

    @Override
    protected void initDatasBeforeViews() {
        // All lists are created before the views so header, banner and adapter setup can hand them
        // out without null checks.
        mImageUrls=new ArrayList<>();
        mImageTitles=new ArrayList<>();
        mTimeLines=new ArrayList<>();
        mConfigsBeanList=new ArrayList<>();
        textArrays = new ArrayList<>();
        marqueeId = new ArrayList<>();

        // Three identical banner URLs shown until requestHomeAds replaces the list contents with
        // the configured ad images.
        mImageUrls.add("http://www.moejam.com/uploadfile/2015/0625/201506250642135381.jpg");
        mImageUrls.add("http://www.moejam.com/uploadfile/2015/0625/201506250642135381.jpg");
        mImageUrls.add("http://www.moejam.com/uploadfile/2015/0625/201506250642135381.jpg");
    }

    @Override
    protected void initDatasAfterViews() {

        // Must run before requestTimeLinesWithCache, which needs the cached Retrofit client this
        // builds.
        initNetwork();
        // The header is inflated with no parent because the adapter attaches it as its header view
        // below.
        mHeadView = LayoutInflater.from(mActivity).inflate(R.layout.child_home_top_v2, null,false);
        initHeadViews();
        // JSON saved by the last successful page-1 load; an empty or missing value means no
        // earlier load succeeded.
        String cacheTimeLines=SPUtils.getString("TIMELINE_CACHE_FLAG");
        if(cacheTimeLines!=null&&!"".equals(cacheTimeLines)){
            //如果不是在线，读取缓存
            if(!NetworkUtils.isConnectedAndAvailable(mActivity)){
                // Replaces the list object, so this must happen before the adapter is built from
                // mTimeLines.
                mTimeLines= JSON.parseArray(cacheTimeLines,TimeLine.class);
            }
        }else{
            // No saved timeline: show 21 placeholder rows until real data arrives and stopShade is
            // called.
            initFalseTimeLinesDatas();
        }

        mHomeTimeLineV2Adapter=new HomeTimeLineV2Adapter(mActivity,this, R.layout.item_timeline_v2, mTimeLines);
        // The header takes adapter position 0, so every timeline item sits one adapter position
        // after its index in mTimeLines.
        mHomeTimeLineV2Adapter.setHeaderView(mHeadView);
        mRvTimeline.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL,false));
        mRvTimeline.setAdapter(mHomeTimeLineV2Adapter);

        // Retrofit delivers callbacks on the main thread, so the response handler runs only after
        // initBanner below has configured mBanner.
        requestHomeAds();

        initBanner();
        requestAnnouncement();
        // The first page goes through the disk-cached client; refresh and load-more later use the
        // default client from RetrofitHelper.
        if(NetworkUtils.isConnectedAndAvailable(mActivity)){
            requestTimeLinesWithCache(false);
        }else{
            ViewHelper.getInstance().toastCenter(mActivity,"网络断了，请重新连接一下");
        }

    }

    /**
     * Loads the first page of five announcements and always ends in marqueeMethod, on success,
     * error code or network failure alike.
     */
    private void requestAnnouncement() {
        RetrofitHelper.getSingleton().getRetrofit().create(AnnouncementService.class)
                .getAnnouncement(1,5)
                .enqueue(new Callback<List<Announcement>>() {
                    @Override
                    public void onResponse(Call<List<Announcement>> call, retrofit2.Response<List<Announcement>> response) {
                        LogUtils.d("请求code"+response.code() );
                        // On a non-success code both lists keep their old contents, so the marquee
                        // shows the previous titles or the fallback text.
                        if (StatusUtils.isSuccess(response.code())) {
                            textArrays.clear();
                            marqueeId.clear();
                            List<Announcement> responseBody = response.body();
                            for (int i=0;i<responseBody.size();i++){
                                textArrays.add(responseBody.get(i).getTitle());
                                marqueeId.add(responseBody.get(i).getId());
                            }
                        }
                        marqueeMethod();
                    }

                    @Override
                    public void onFailure(Call<List<Announcement>> call, Throwable t) {
                        LogUtils.d("请求失败"+t);
                        marqueeMethod();
                    }
                });
    }

    /**
     * Looks up header children by id; these fields stay null until this runs, and initBanner and
     * initListeners depend on them.
     */
    private void initHeadViews() {
        mBanner = (Banner) mHeadView.findViewById(R.id.banner);
        marqueeTv = (MarqueeTextView) mHeadView.findViewById(R.id.marqueeTv);
        mLlHomeJade=(LinearLayout)mHeadView.findViewById(R.id.ll_home_jade);
        mLlHomeMarket=(LinearLayout)mHeadView.findViewById(R.id.ll_home_market);
        mLlHomeFind=(LinearLayout)mHeadView.findViewById(R.id.ll_home_find);

    }

    /**
     * Pull-to-refresh restarts at page 1 and reloads ads and the timeline; the timeline reply
     * replaces mTimeLines and stops the refresh spinner.
     */
    private void refresh() {
        mPage=1;
        requestHomeAds();
        requestTimeLines(false);
    }


    /**
     * Placeholder rows have isNull set so the adapter can draw them as empty shells.
     */
    private void initFalseTimeLinesDatas() {
        for(int i=0;i<21;i++){
            TimeLine tl=new TimeLine();
            tl.isNull = true;
            mTimeLines.add(tl);
        }
    }


    /**
     * Skipped entirely when offline, so the banner keeps whatever URLs it already has.
     */
    private void requestHomeAds() {
        if(NetworkUtils.isConnectedAndAvailable(mActivity)){
            RetrofitHelper.getSingleton().getRetrofit().create(AppService.class)
                    .getConfigurationsById(1).enqueue(new Callback<HomeAd>() {
                @Override
                public void onResponse(Call<HomeAd> call, retrofit2.Response<HomeAd> response) {
                    // A success code with a null body is ignored, leaving the banner unchanged.
                    if (StatusUtils.isSuccess(response.code())&&response.body()!=null) {
                        mConfigsBeanList=response.body().getConfigs();
                        // The URL list is cleared even when configs is null, but the banner is
                        // then not updated, so it keeps showing the images it already loaded.
                        mImageUrls.clear();
                        if(mConfigsBeanList!=null){
                            // The banner is given an empty image list before update so it reloads
                            // from the newly filled mImageUrls.
                            mBanner.setImages(new ArrayList<String>());
                            for(int i=0;i<mConfigsBeanList.size();i++){
                                mImageUrls.add(mConfigsBeanList.get(i).getImageUrl());
                            }
                            mBanner.update(mImageUrls);
                        }
                    }
                    // Cancelling after the response has arrived releases the call; the result is
                    // already handled.
                    call.cancel();
                }

                @Override
                public void onFailure(Call<HomeAd> call, Throwable t) {
                    Logger.e(t.getMessage());
                    call.cancel();
                }
            });
        }
    }



    /**
     * Configures and starts the banner on the shared mImageUrls list, so the placeholder URLs show
     * until ads arrive.
     */
    private void initBanner() {
        //设置banner样式
        mBanner.setBannerStyle(1);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置轮播时间
        mBanner.isAutoPlay(true);
        // Each slide stays 4000 ms, that is 4 seconds, before auto-play advances.
        mBanner.setDelayTime(4000);
        mBanner.setIndicatorGravity(6);
        mBanner.setImages(mImageUrls);
        mBanner.setBannerTitles(mImageTitles);
        mBanner.start();
    }

    @Override
    protected void initListeners() {


        // Push registration runs every time the listeners are bound, with the app id and key
        // passed as literal strings.
        NIMPushClient.registerMiPush(mActivity, "zhongbaotongV2", "MI_PUSH_APP_ID", "MI_PUSH_APP_KEY");
        MiPushClient.registerPush(mActivity, "MI_PUSH_APP_ID", "MI_PUSH_APP_KEY");

        // mHomeTimeLineV2Adapter and the header views are used below, so initDatasAfterViews must
        // have created them first.
        mFlSearch.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        mTvInfos.setOnClickListener(this);

        // Load-more is bound to the RecyclerView here; each trigger advances mPage before
        // requesting, and a failure rolls mPage back and reports loadMoreFail.
        mHomeTimeLineV2Adapter.setOnLoadMoreListener(new MyLoadMoreListener(), mRvTimeline);
        mHomeTimeLineV2Adapter.setOnItemChildClickListener(new MyOnItemChildV2ClickListener());
        mHomeTimeLineV2Adapter.setOnItemClickListener(new MyOnItemClickV2Listener());

        mLlHomeJade.setOnClickListener(this);
        mLlHomeMarket.setOnClickListener(this);
        mLlHomeFind.setOnClickListener(this);

        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener());
        mBanner.setOnBannerListener(new MyOnBannerListener());
        mFlToTop.setOnClickListener(this);

        // Only the scroll-state change is handled; onScrolled does nothing beyond the default.
        mRvTimeline.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if(manager instanceof LinearLayoutManager){
                    int firstVisibleItem= ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    // Position 0 is the header, so the back-to-top button appears once the fourth
                    // timeline item or a later one is first visible.
                    if(firstVisibleItem>3){
                        mFlToTop.setVisibility(View.VISIBLE);
                        mFlToTop
                                .animate()
                                .alpha(1.0f)
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setDuration(200);
                    }else{
                        // Hiding only fades and shrinks the button to zero; its visibility stays
                        // VISIBLE.
                        mFlToTop
                                .animate()
                                .alpha(0.0f)
                                .scaleX(0.0f)
                                .scaleY(0.0f)
                                .setDuration(200);
                    }
                }
            }
        });
    }

    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            refresh();
        }
    }

    /**
     * Banner images are loaded as strings, so every banner image entry must be a String URL or the
     * cast throws.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context,Object path,ImageView imageView) {
            ImageLoaderHelper.getInstance().load(mActivity, (String) path,imageView);
        }
    }


    /**
     * Opens the detail page for the tapped post, but only for a logged-in user.
     */
    private class MyOnItemClickV2Listener implements BaseQuickAdapter.OnItemClickListener{

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Logger.e("item:"+view.getClass().getSimpleName());
            //判断是否登录
            if (App.checkLogin(mActivity)) {
                // position indexes mTimeLines directly, with no adjustment for the header row.
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,
                        UpToDateInHomeFragV2.this, TimeLineDetailFrag.getInstance(mTimeLines.get(position).getId()), true);
            }
        }
    }

    private class MyOnItemChildV2ClickListener implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            // The post is read before the login check, so an out-of-range position throws even for
            // a logged-out user.
            final TimeLine info = mTimeLines.get(position);
            Logger.e("item-child:"+view.getClass().getSimpleName());
            //判断是否登录
            if (App.checkLogin(mActivity)) {


                // Each child view id maps to its own action; ids not listed do nothing.
                switch (view.getId()) {
                    case R.id.ll_like:
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, UpToDateInHomeFragV2.this,
                                UserLikeFrag.getInstance(info.getId()), true);
                        break;
                    case R.id.tv_item_attention:
                        LogUtils.d("关注");
                        // Followed ids are matched as a comma-prefixed string, and a trailing
                        // comma keeps ",12" from matching inside ",123".
                        String userId=","+info.getUser().getId();
                        if((App.getFollowingIds() + ",").contains(userId + ",")){
                            unAttention(info.getUser().getId(),((TextView)view),userId);
                        }else{
                            attentionV2(info.getUser().getId(),info.getUser().getProfile().getDisplay_name(),((TextView)view),userId);
                        }
                        break;
                    // The comment icon and the comment text both fall through to opening the
                    // post's detail page.
                    case R.id.iv_item_uncomment:
                        case R.id.tv_item_uncomment:
                            LogUtils.d("评论");
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,
                                UpToDateInHomeFragV2.this, TimeLineDetailFrag.getInstance(info.getId()), true);

                        break;
                    // Removes the post on the server and then from the list at this position.
                    case R.id.tv_delete:
                        deleteTimeLine(info.getId(),position);
                        break;

                }
            }
        }
    }

    /**
     * mPage is advanced before the request so the request asks for the next page; requestTimeLines
     * rolls it back if the page fails.
     */
    private class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            mPage++;
            requestTimeLines(true);
        }
    }

    private class MyOnBannerListener implements OnBannerListener {
        @Override
        public void OnBannerClick(int position) {
        }
    }
    /**
     * Shows the announcement titles in the marquee; a tap opens the announcement page with the id
     * at the same index.
     */
    private void marqueeMethod(){
        if(textArrays!=null&&textArrays.size()!=0){
            marqueeTv.setTextArraysAndClickListener(textArrays,new MarqueeTextViewClickListener() {
                @Override
                public void onClick(int position) {
                    Intent intent =new Intent(mActivity, AnnouncementsAct.class);
                    // The id is an Integer, cast to Serializable so it goes into the intent as an
                    // extra.
                    intent.putExtra("ANNOUNCEMENT",(Serializable)marqueeId.get(position));
                    mActivity.startActivity(intent);
                }
            });
        }else{
            // With no titles, a fallback line is added to textArrays with a click handler that
            // does nothing, so the marquee never starts empty. Because it is added to the shared
            // list, the next successful load clears it.
            textArrays.add("暂无公告!");
            marqueeTv.setTextArraysAndClickListener(textArrays,new MarqueeTextViewClickListener() {
                @Override
                public void onClick(int position) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The market page opens without a login check, unlike the other destinations below.
            case R.id.ll_home_market:
                    FragHelper.getInstance().switchFragHasBack(mActivity,R.id.act_home,this, MarketFragV3.getInstance(false),true);
                break;
            case R.id.ll_home_find:
                if (App.checkLogin(mActivity)) {
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,this, RequirementFrag.getInstance("找货发布"));
                }
                break;
            case R.id.fl_search:
                if(App.checkLogin(mActivity)){
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,this, ProductSearchFrag.getInstance(),true);
                }
                break;
            // Back-to-top hides the button at once rather than waiting for the scroll listener to
            // react.
            case R.id.fl_to_top:
                mFlToTop.animate()
                        .alpha(0.0f)
                        .scaleX(0.0f)
                        .scaleY(0.0f)
                        .setDuration(200);
                mRvTimeline.scrollToPosition(0);
                break;
            case R.id.tv_infos:
                if(App.checkLogin(mActivity)){
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,this, NewsFrag.getInstance(),true);
                }
                break;
            default:
                break;
        }
    }


    /**
     * pos is the index in mTimeLines captured at click time; the list is changed only after the
     * server confirms.
     */
    private void deleteTimeLine(int timeLineId,final int pos) {
        RetrofitHelper.getSingleton().getRetrofit().create(UserTimeLineService.class)
                .deleteTimeLine(App.getOwnApiKey(), App.getCurrentUserId(),timeLineId)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                            // One toast reports either result; the list is changed only on
                            // success.
                            ViewHelper.getInstance().toastCenter(mActivity,StatusUtils.isSuccess(response.code())?"删除成功":"删除失败");
                            if(StatusUtils.isSuccess(response.code())){
                                mTimeLines.remove(pos);
                                // +1 skips the header row. For example, deleting index 2 of 5
                                // removes adapter position 3.
                                mHomeTimeLineV2Adapter.notifyItemRemoved(pos+1);
                                // Rebinds the rows that moved up: after deleting index 2 of 5 the
                                // size is 4, so positions 3 and 4 change. When the last row was
                                // deleted nothing follows it, so the call is skipped.
                                if(pos!=mTimeLines.size()){
                                    mHomeTimeLineV2Adapter.notifyItemRangeChanged(pos+1,mTimeLines.size()-pos);
                                }
                            }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        RetrofitHelper.handFailWithInfo(call,t);
                    }
                });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Auto-play starts here and stops in onStop, so the banner only rotates while the fragment
        // is visible.
        mBanner.startAutoPlay();
        // Rebinds every row on each start so rows show current state when the user comes back from
        // another page.
        mHomeTimeLineV2Adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onBack() {
        // If the main fragment's menu layer is open, back only closes it.
        if (getHomeActivity() != null && getHomeActivity().mMainFrag != null
                && getHomeActivity().mMainFrag.mFlMain != null && getHomeActivity().mMainFrag.mFlMain.getVisibility() == View.VISIBLE) {
            getHomeActivity().mMainFrag.showOrHideMenuV2(false);
            return false;
        }
        // Returns false when the video player handles the back press, and true otherwise.
        return !JCVideoPlayerStandard.backPress();
    }

    @Override
    public void onPause() {
        super.onPause();
        /**暂停视频播放*/
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Videos are released in onPause as well, so playback stops as soon as the fragment loses
        // focus.
        mBanner.stopAutoPlay();
        /**暂停视频播放*/
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the marquee and cancels the adapter's pending Rx work, so neither keeps running
        // after the views are gone.
        marqueeTv.releaseResources();
        if (mHomeTimeLineV2Adapter != null) {
            RxUtils.cancelAll(mHomeTimeLineV2Adapter.getDisp());
        }
    }


    /**
     * Requests page mPage with 10 items through the default Retrofit client. isLoadMore chooses
     * between appending a page and replacing the whole list.
     */
    private void requestTimeLines(final boolean isLoadMore) {
        // If no client exists, nothing is requested and the refresh spinner and load-more state
        // are left untouched.
        if (RetrofitHelper.getSingleton().getRetrofit() != null) {
            RetrofitHelper.getSingleton().getRetrofit().create(PublicTimeLineService.class)
                    .getTimelines(mPage, 10)
                    .enqueue(new Callback<List<TimeLine>>() {
                        @Override
                        public void onResponse(Call<List<TimeLine>> call, retrofit2.Response<List<TimeLine>> response) {
                            // The refresh spinner is stopped on every response, whatever its code.
                            ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);

                            if (StatusUtils.isSuccess(response.code())) {
                                    if (isLoadMore) {
                                        mHomeTimeLineV2Adapter.
                                                addData(response.body());
                                        // A short page marks the end: page 3 returning 7 items
                                        // calls loadMoreEnd, while 10 items allows another load.
                                        if (response.body().size() < 10) {
                                            mHomeTimeLineV2Adapter.loadMoreEnd();
                                        } else {
                                            mHomeTimeLineV2Adapter.loadMoreComplete();
                                        }
                                    } else {
                                        // Only full replacements are saved, so the offline cache
                                        // always holds page 1.
                                        SPUtils.putString("TIMELINE_CACHE_FLAG",JSON.toJSONString(response.body()));
                                        mTimeLines.clear();
                                        mTimeLines.addAll(response.body());
                                        mHomeTimeLineV2Adapter.notifyDataSetChanged();
                                        // stopShade ends the placeholder look once real rows are
                                        // in place.
                                        mHomeTimeLineV2Adapter.stopShade();
                                        // If page 1 does not fill the screen, load-more is turned
                                        // off so it does not fire straight away.
                                        mHomeTimeLineV2Adapter.disableLoadMoreIfNotFullPage();
                                    }

                            } else if (isLoadMore) {
                                // Undoes the increment from MyLoadMoreListener so a retry asks for
                                // the same page; a failed refresh leaves the current rows as they
                                // are.
                                mPage--;
                                mHomeTimeLineV2Adapter.loadMoreFail();
                            }
                            call.cancel();
                        }

                        @Override
                        public void onFailure(Call<List<TimeLine>> call, Throwable t) {
                            Logger.e(t.getMessage());
                            ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
                            if (isLoadMore) {
                                mPage--;
                                mHomeTimeLineV2Adapter.loadMoreFail();
                            }
                            call.cancel();
                        }
                    });
        }
    }


    /**
     * Builds the disk-cached Retrofit client used by requestTimeLinesWithCache. Nothing is built
     * unless this object's runtime class name is one of the two names checked.
     */
    private void initNetwork(){
        // With any other class name mRetrofitNoUploadWithCache is left as it was, and
        // requestTimeLinesWithCache skips the request.
        if(getClass().getSimpleName().equals("UpToDateInHomeFragV2")||getClass().getSimpleName().equals("MarketFragV3Temp")){

            String cacheDirectory = mActivity.getCacheDir() + "/http";
            // The disk cache lives in the app cache directory and is capped at 1024*1024*10 =
            // 10,485,760 bytes.
            Cache cache = new Cache(new File(cacheDirectory),1024*1024*10);
            // Application interceptors run in the order added: the User-Agent is set first, then
            // the offline rewrite; the network interceptor only sees requests that actually reach
            // the network.
            final OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request request = chain.request().newBuilder()
                                    .addHeader("User-Agent", CustomUtils.getUserAgent())
                                    .build();
                            return chain.proceed(request);

                        }
                    })
                    .addNetworkInterceptor(REWRITE_RESPONSE_INTERCEPTOR)
                    .addInterceptor(REWRITE_RESPONSE_INTERCEPTOR_OFFLINE)
                    .cache(cache)
                    .build();
            // The base URL can be overridden with the "qihuo.base.url" system property; otherwise
            // the default given here is used.
            mRetrofitNoUploadWithCache = new Retrofit.Builder()
                    .baseUrl(System.getProperty("qihuo.base.url", "https://api.shop.example/api/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
    }

    private void requestTimeLinesWithCache(final boolean isLoadMore) {
        // The Espresso idling counter goes up here and down exactly once on each path: response,
        // failure, or no client at all.
        EspressoIdlingResource.increment();
        if(mRetrofitNoUploadWithCache!=null){
            mRetrofitNoUploadWithCache.create(PublicTimeLineService.class)
                    .getTimelines(mPage, 10)
                    .enqueue(new Callback<List<TimeLine>>() {
                        @Override
                        public void onResponse(Call<List<TimeLine>> call, retrofit2.Response<List<TimeLine>> response) {
                            ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
                            EspressoIdlingResource.decrement();
                            // A non-success code changes nothing here, so the placeholder or
                            // cached rows stay on screen.
                            if (StatusUtils.isSuccess(response.code())) {
                                if (isLoadMore) {
                                    mHomeTimeLineV2Adapter.
                                            addData(response.body());
                                    if (response.body().size() < 10) {
                                        mHomeTimeLineV2Adapter.loadMoreEnd();
                                    } else {
                                        mHomeTimeLineV2Adapter.loadMoreComplete();
                                    }
                                } else {
                                    // A successful page-1 load is saved as JSON under the same key
                                    // that initDatasAfterViews reads for offline starts.
                                    SPUtils.putString("TIMELINE_CACHE_FLAG",JSON.toJSONString(response.body()));
                                    mTimeLines.clear();
                                    mTimeLines.addAll(response.body());
                                    mHomeTimeLineV2Adapter.notifyDataSetChanged();
                                    mHomeTimeLineV2Adapter.stopShade();
                                    mHomeTimeLineV2Adapter.disableLoadMoreIfNotFullPage();
                                }
                            }
                            call.cancel();
                        }

                        @Override
                        public void onFailure(Call<List<TimeLine>> call, Throwable t) {
                            Logger.e(t.getMessage());
                            ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
                            EspressoIdlingResource.decrement();
                            // On failure this path never touches mPage.
                            if (isLoadMore) {
                                mHomeTimeLineV2Adapter.loadMoreFail();
                            }
                            call.cancel();
                        }
                    });
        } else {
            // No cached client means no request, so the counter is balanced here.
            EspressoIdlingResource.decrement();
        }
    }

}
