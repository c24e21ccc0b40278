/*
 * Binds timeline posts into list rows: author avatar, name, level, follow state, text, age, then
 * either a horizontal strip of image thumbnails or one video cover, plus comment and like counts.
 * Placeholder items flagged isNull get a shimmer instead, kept so stopShade can halt them. Like
 * state is never cached: each bind calls getSupportNumber, and each like tap first asks the server
 * whether the user already likes the post, then calls support or unSupport, which both re-run
 * getSupportNumber on success. Image taps open a full-screen preview, video taps a full-screen
 * player, and the call button asks for a runtime permission.
 */
package com.calvono.qihuo.business.adapter.pic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.florent37.fiftyshadesof.FiftyShadesOf;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.fragment.home.UpToDateInHomeFragV2;
import com.calvono.qihuo.business.fragment.user.UserHomeFrag;
import com.calvono.qihuo.business.service.timeline.common.PublicTimeLineService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.TimeUtils;
import com.calvono.qihuo.dto.bean.StringBean;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.timeline.Like;
import com.calvono.qihuo.dto.timeline.TimeLine;
import com.calvono.qihuo.dto.user.User;
import com.calvono.qihuo.helper.ChatHelper;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.IntegralManagerHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.SuperDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Rows are TimeLine items bound through BaseQuickAdapter; child click listeners for follow,
 * comment, chat and delete are registered here, but their handling is left to whoever listens on
 * the adapter.
 */
public class HomeTimeLineV2Adapter extends BaseQuickAdapter<TimeLine, BaseViewHolder> {

    /**
     * Used for fragment switching, chat, permission dialogs and the full-screen player, so it must
     * be a FragmentActivity for the casts in the click handlers to succeed.
     */
    private Activity mActivity;
    private Intent mIntent;
    /**
     * Host fragment; when non-null, the like handlers rebuild mPublicTimeLineService before each
     * request, and it is the fragment replaced when the avatar opens a user page.
     */
    private UpToDateInHomeFragV2 mUpToDateInHomeFragV2;
    /**
     * Created lazily by getSupportNumber on the first bind, so it exists before any like tap even
     * when the host fragment is null.
     */
    private PublicTimeLineService mPublicTimeLineService;
    /**
     * Its base URL comes from the qihuo.base.url system property, falling back to a built-in
     * default when the property is unset.
     */
    public Retrofit mRetrofitNoUpload;
    private final RxPermissions rxPermissions;
    /**
     * Grows by one entry for each placeholder bind; stopShade walks it to stop every shimmer
     * started so far.
     */
    private List<FiftyShadesOf> mFiftyShadesOfs;
    /**
     * Holds only the most recent call-permission subscription; each call tap overwrites it, so a
     * caller disposing through getDisp reaches just the latest one.
     */
    private Disposable disp;

    public HomeTimeLineV2Adapter(Activity activity, final UpToDateInHomeFragV2
            upToDateInHomeFragV2, int layoutResId, List<TimeLine> data) {

        super(layoutResId, data);
        mUpToDateInHomeFragV2 = upToDateInHomeFragV2;
        mActivity = activity;

        mFiftyShadesOfs = new ArrayList<>();

        mRetrofitNoUpload = new Retrofit.Builder()
                .baseUrl(System.getProperty("qihuo.base.url", "https://api.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        rxPermissions = new RxPermissions(mActivity);

    }

    /**
     * Lets the host dispose the pending permission request, for example when leaving the screen.
     */
    public Disposable getDisp() {
        return disp;
    }

    /**
     * Placeholder rows (isNull with a host fragment) only get a fade-in shimmer on the root view;
     * real rows get every field and listener. A placeholder bound while the fragment is null
     * matches neither branch and leaves the row as it was.
     */
    @Override
    protected void convert(BaseViewHolder helper, final TimeLine item) {

        if (item != null && mUpToDateInHomeFragV2 != null && item.isNull) {
            FiftyShadesOf of = FiftyShadesOf.with(mContext).on(
                    helper.getView(R.id.rl_root_view))
                    .fadein(true)
                    .start();
            mFiftyShadesOfs.add(of);
        } else if (item != null && !item.isNull) {
            //个人头像
            if (item.getUser() != null && item.getUser().getProfile() != null && item.getUser()
                    .getProfile().getAvatar() != null) {
                // Skipped when any link of user, profile or avatar is null, so a recycled row then
                // keeps the avatar from its previous item.
                ImageLoaderHelper.getInstance().load(mContext,
                        item.getUser().getProfile().getAvatar(),
                        (ImageView) helper.getView(R.id.iv_pic));
            }
            String time = TimeUtils.getFriendlyTimeSpanByNow(item.getCreated_at());
            User user = item.getUser();
            // The nickname falls back to a fixed label when the user or profile is missing; the
            // text is always bound, even when null.
            helper.setText(R.id.tv_time, time)
                    .setText(R.id.tv_nick, user != null && user.getProfile() != null ? user.getProfile()
                            .getDisplay_name() : "无法显示")
                    .setText(R.id.tv_desc, item.getContent())
                    .addOnClickListener(R.id.tv_item_attention)
                    .addOnClickListener(R.id.tv_item_uncomment)
                    .addOnClickListener(R.id.iv_item_uncomment)
                    .addOnClickListener(R.id.tv_item_chat)
                    .addOnClickListener(R.id.tv_delete);

            if (item.getUser() != null) {
                // Follow and chat show only on other people's posts, delete only on the user's
                // own; when getUser() is null none of these visibilities are touched.
                helper.setVisible(R.id.tv_item_attention, App.getCurrentUserId() != item.getUser()
                        .getId())
                        .setVisible(R.id.tv_delete, App.getCurrentUserId() == item.getUser()
                                .getId())
                        .setVisible(R.id.tv_item_chat, App.getCurrentUserId() != item.getUser().getId());
                //设置会员等级显示
                VectorCompatTextView tvNick = helper.getView(R.id.tv_nick);
                // Level display is drawn onto the nickname view from the user's points.
                IntegralManagerHelper.getInstance().showUserLevel(item.getUser().getPoints(),
                        tvNick);
                //处理会员关注
                String attentionId = "," + item.getUser().getId();
                TextView tvAttention = helper.getView(R.id.tv_item_attention);
                // Following ids are matched as substrings of App.getFollowingIds() with a leading
                // comma and a trailing one, so user 12 is sought as ",12," and does not match
                // inside ",123".
                if ((App.getFollowingIds() + ",").contains(attentionId + ",")) {
                    ViewHelper.getInstance().ifAttention(true, tvAttention);
                } else {
                    ViewHelper.getInstance().ifAttention(false, tvAttention);
                }
                // Opens the author's page inside act_home with back-stack support; the first
                // argument tells that page whether it shows the current user (true when ids
                // match).
                helper.getView(R.id.iv_pic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragHelper.getInstance().switchFragHasBack((FragmentActivity) mActivity,
                                R.id.act_home, mUpToDateInHomeFragV2, UserHomeFrag.getInstance(App
                                        .getCurrentUserId() ==
                                        item.getUser().getId(), item.getUser().getId()), true);

                    }
                });

            }
            RecyclerView recyclerView = helper.getView(R.id.rv_banner);
            // Images take priority over a video: a post with both shows only its thumbnails.
            if (item.getImages() != null && item.getImages().size() > 0) {

                recyclerView.setVisibility(View.VISIBLE);
                List<ImageOrVideoBean> lst = item.getImages();
                //大图URL
                final List<StringBean> mlistPic = new ArrayList<StringBean>();
                //缩略图
                final List<String> bannerTList = new ArrayList<String>();
                // Thumbnails feed the strip; the full-size sources are gathered alongside, one per
                // image in the same order.
                for (int i = 0; i < lst.size(); i++) {
                    bannerTList.add(lst.get(i).getThumb());
                    StringBean stringBean = new StringBean();
                    stringBean.setVlaue(lst.get(i).getSource());
                    mlistPic.add(stringBean);
                }

                // A second pass builds preview entries pairing thumbnail and big-image URLs, so
                // preview index i matches strip position i.
                final List<ImageInfo> imageInfos = new ArrayList<>();
                for (ImageOrVideoBean bean : item.getImages()) {
                    ImageInfo imageInfo = new ImageInfo();
                    //小图预览
                    imageInfo.setThumbnailUrl(bean.getThumb());
                    //大图
                    imageInfo.setBigImageUrl(bean.getSource());
                    imageInfos.add(imageInfo);
                }

                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager
                        .HORIZONTAL, false));
                // The false flag marks the strip as images, as opposed to the single video cover
                // built below with true.
                final RvBannerAdapter adapter = new RvBannerAdapter(R.layout.item_banner_v2,
                        bannerTList, false);
                recyclerView.setAdapter(adapter);

                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Log.d("tag", "点击了" + position);

                        // Every preview entry receives the size and window position of the tapped
                        // cell, not of its own thumbnail, so the preview's opening animation
                        // starts from that cell whatever page is swiped to.
                        for (int i = 0; i < imageInfos.size(); i++) {
                            ImageInfo imageInfo = imageInfos.get(i);
                            imageInfo.imageViewWidth = view.getWidth();
                            imageInfo.imageViewHeight = view.getHeight();
                            int[] points = new int[2];
                            view.getLocationInWindow(points);
                            imageInfo.imageViewX = points[0];
                            // Y is made relative to the content area by subtracting the status bar
                            // height; if getStatusHeight fails it returns -1, so a cell at window
                            // y 300 would give 301.
                            imageInfo.imageViewY = points[1] - getStatusHeight(mContext);
                        }

                        Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                        Bundle bundle = new Bundle();
                        // The preview reads the list under IMAGE_INFO and opens at CURRENT_ITEM,
                        // which is the tapped position in the strip.
                        bundle.putSerializable("IMAGE_INFO", (Serializable)
                                imageInfos);
                        //点击图片的索引值
                        bundle.putInt("CURRENT_ITEM", position);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);

                        ((Activity) mContext).overridePendingTransition(0, 0);

                    }
                });
            } else if (item.getVideo() != null) {
                // The video case reuses the same strip with exactly one cover; tapping it plays
                // the source in full screen.
                recyclerView.setVisibility(View.VISIBLE);
                //显示视频
                ImageOrVideoBean bean = item.getVideo();
                //播放的数据
                List<StringBean> playerList = new ArrayList<>();
                //视频地址
                final String videoSource = bean.getSource();
                StringBean sb = new StringBean();
                sb.setVlaue(videoSource);
                playerList.add(sb);

                //播放封面
                String videoThumb = bean.getThumb();
                List<String> videoThumbs = new ArrayList<>();
                videoThumbs.add(videoThumb);

                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager
                        .HORIZONTAL, false));

                final RvBannerAdapter adapter = new RvBannerAdapter(R.layout.item_banner_v2,
                        videoThumbs, true);
                recyclerView.setAdapter(adapter);

                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        JCVideoPlayerStandard.startFullscreen(mActivity, JCVideoPlayerStandard
                                .class, videoSource, "我是标题，你看不见我，哈哈哈");
                    }
                });
            } else {
                //处理什么也没有的情况
                recyclerView.setVisibility(View.GONE);
            }

            TextView tvUnComment = helper.getView(R.id.tv_item_uncomment_number);
            // getComments() must be non-null here; its size drives both this count and the icon
            // choice below.
            tvUnComment.setText("" + item.getComments().size());

            ImageView ivUnCoommect = helper.getView(R.id.iv_item_uncomment);
            //对不同状态ImageView更换图片
            if (item.getComments().size() > 0) {
                ivUnCoommect.setImageResource(R.drawable.home_comment);
            } else {
                ivUnCoommect.setImageResource(R.drawable.home_uncomment);

            }
            if (item.getUser() != null) {
                // Stores the same comma-prefixed id on the follow view's content description, so a
                // handler of the registered child click can read which user the row refers to.
                String attentionId = "," + item.getUser().getId();
                TextView tvAttention = helper.getView(R.id.tv_item_attention);
                tvAttention.setContentDescription(attentionId);
            }

            // The like count and icon are loaded by a network call on every bind, so scrolling
            // refires requests; a reply is applied only while the holder still shows this item.
            helper.getView(R.id.tv_item_unsupport_number).setTag(R.id.tv_item_unsupport_number, item);
            // Must run before any like tap in this row, because it creates mPublicTimeLineService
            // when still null and the click handlers use the field without their own null check.
            getSupportNumber(helper, item);

            // The container and the icon run the same toggle: query the first page of likes (page
            // 1, size 10), then unlike if isContains is true, otherwise like. A non-success reply
            // or a failure changes nothing on screen.
            helper.getView(R.id.layout_item_unsupport).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {

                    if (mUpToDateInHomeFragV2 != null) {
                        mPublicTimeLineService = mRetrofitNoUpload.create(PublicTimeLineService
                                .class);
                    }

                    // Uses the current user's API key, so the isContains answer refers to that
                    // user.
                    mPublicTimeLineService.getLikes(App.getOwnApiKey(), item.getId(), 1, 10)
                            .enqueue(new Callback<Like>() {
                                @Override
                                public void onResponse(Call<Like> call, Response<Like> response) {
                                    if (StatusUtils.isSuccess(response.code())) {
                                        if (response.body().isContains()) {
                                            unSupport(helper, item);
                                        } else {
                                            support(helper, item);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Like> call, Throwable t) {
                                    Logger.e(t.getMessage());
                                }
                            });


                }
            });
            helper.getView(R.id.iv_item_unsupport).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUpToDateInHomeFragV2 != null) {
                        mPublicTimeLineService = mRetrofitNoUpload.create(PublicTimeLineService
                                .class);
                    }
                    mPublicTimeLineService.getLikes(App.getOwnApiKey(), item.getId(), 1, 10)
                            .enqueue(new Callback<Like>() {
                                @Override
                                public void onResponse(Call<Like> call, Response<Like> response) {
                                    if (StatusUtils.isSuccess(response.code())) {
                                        if (response.body().isContains()) {
                                            unSupport(helper, item);
                                        } else {
                                            support(helper, item);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Like> call, Throwable t) {
                                    Logger.e(t.getMessage());
                                }
                            });

                }
            });


            // Chat opens only after a successful login check and needs the author's user and
            // profile to be non-null.
            helper.getView(R.id.tv_item_chat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d("进入私聊");
                    if (App.checkLogin((FragmentActivity) mActivity)) {
                        ChatHelper.getSingleton().privateChat(mActivity, item.getUser().getId
                                (), item.getUser().getProfile().getDisplay_name());
                    }
                }
            });

            // Requires login, then asks for CALL_PHONE; a grant dials the author's mobile
            // directly, a denial builds a dialog whose positive button opens this app's system
            // settings page.
            helper.getView(R.id.tv_item_call_phone).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {

                    if (App.checkLogin((FragmentActivity) mActivity)) {
                        final String mobile = item.getUser().getProfile().getMobile();
                        // The subscription is kept in disp so the host can dispose it through
                        // getDisp.
                        disp = rxPermissions.request(android.Manifest.permission.CALL_PHONE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) throws Exception {
                                        if (granted) {
                                            LogUtils.d("打电话:" + mobile);
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_CALL);
                                            intent.setData(Uri.parse("tel:" + mobile));
                                            mContext.startActivity(intent);
                                        } else {
                                            new SuperDialog(mActivity)
                                                    .title("权限设置")
                                                    .message("为了功能的正常使用，必须开启拨打电话权限\n步骤：\n1.点击权限管理\n2.开启拨打电话权限")
                                                    .posListener(new SuperDialog
                                                            .OnDialogPositiveListener() {
                                                        @Override
                                                        public void onPositiveClick(AlertDialog
                                                                                            dialog)
                                                        {
                                                            // The keyboard is hidden before leaving for system
                                                            // settings, then the dialog is cancelled once the
                                                            // settings screen is launched.
                                                            KeyboardUtils.hideSoftInput
                                                                    (mActivity);
                                                            Uri packageURI = Uri.parse
                                                                    ("package:" +
                                                                            mActivity
                                                                                    .getPackageName());
                                                            Intent intent = new Intent
                                                                    (Settings
                                                                            .ACTION_APPLICATION_DETAILS_SETTINGS,
                                                                            packageURI);
                                                            mContext.startActivity
                                                                    (intent);
                                                            dialog.cancel();
                                                        }
                                                    })
                                                    .create();
                                        }
                                    }
                                });
                    }
                }
            });
        }


    }


    /**
     * Sends the delete-like request for the post; on success it shows a centred toast and re-reads
     * the count and icon through getSupportNumber, while failures are only logged.
     */
    public void unSupport(final BaseViewHolder helper, final TimeLine item) {
        // A non-null host fragment makes this create a fresh service; otherwise the instance left
        // by getSupportNumber is reused.
        if (mUpToDateInHomeFragV2 != null) {
            mPublicTimeLineService = mRetrofitNoUpload.create(PublicTimeLineService
                    .class);
        }

        mPublicTimeLineService.deleteLike(App.getOwnApiKey(), item.getId()).enqueue(new Callback
                <Like>() {
            @Override
            public void onResponse(Call<Like> call, Response<Like> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    LogUtils.d("取消点赞");
                    ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ?
                            "已取消" : "取消失败");
                    getSupportNumber(helper, item);
                }


            }

            @Override
            public void onFailure(Call<Like> call, Throwable t) {
                Logger.e(t.getMessage());
            }
        });

    }

    /**
     * Sends the post-like request and shows a toast whatever the status, picking the success or
     * failure text; only a success triggers the refresh of count and icon.
     */
    public void support(final BaseViewHolder helper, final TimeLine item) {
        if (mUpToDateInHomeFragV2 != null) {
            mPublicTimeLineService = mRetrofitNoUpload.create(PublicTimeLineService
                    .class);
        }
        mPublicTimeLineService.postLike(App.getOwnApiKey(), item.getId()).enqueue(new Callback
                <Like>() {
            @Override
            public void onResponse(Call<Like> call, Response<Like> response) {
                ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ?
                        "点赞成功" : "点赞失败");
                if (StatusUtils.isSuccess(response.code())) {
                    getSupportNumber(helper, item);
                }
            }

            @Override
            public void onFailure(Call<Like> call, Throwable t) {
                Logger.e(t.getMessage());
            }
        });
    }

    /**
     * Reads the post's like data and writes the count, the liked icon and its description into the
     * holder's views; it returns the count view immediately, before the reply arrives.
     */
    private TextView getSupportNumber(final BaseViewHolder helper, final TimeLine item) {
        final TextView tvUsersLike = helper.getView(R.id.tv_item_unsupport_number);
        final ImageView IvUnsupport = helper.getView(R.id.iv_item_unsupport);

        // Lazy creation here is what makes the field usable by the like handlers, which assume it
        // exists.
        if (mPublicTimeLineService == null) {
            mPublicTimeLineService = mRetrofitNoUpload.create(PublicTimeLineService
                    .class);
        }

        mPublicTimeLineService.getLikes(App.getOwnApiKey(), item.getId(), 1, 10).enqueue(new
                Callback<Like>() {
            @Override
            public void onResponse(Call<Like> call, Response<Like> response) {
                // The tag is compared by reference, so even another TimeLine instance with the
                // same id does not count as the same item and its reply is dropped.
                if (StatusUtils.isSuccess(response.code())
                        && tvUsersLike.getTag(R.id.tv_item_unsupport_number) == item) {
                    // A positive count makes the view visible and shows it; zero only sets the
                    // text to 0 and leaves visibility unchanged.
                    if (response.body().getCount() > 0) {
                        tvUsersLike.setVisibility(View.VISIBLE);
                        tvUsersLike.setText("" + response.body().getCount());
                    } else {
                        tvUsersLike.setText("0");
                    }

                    if (response.body().isContains()) {
                        IvUnsupport.setImageResource(R.drawable.home_support);
                    } else {
                        IvUnsupport.setImageResource(R.drawable.home_unsupport);
                    }

                    // Records "true" or "false" for whether the current user likes the post,
                    // matching the icon just chosen.
                    IvUnsupport.setContentDescription(response.body().isContains() + "");
                }
            }

            @Override
            public void onFailure(Call<Like> call, Throwable t) {
                Logger.e(t.getMessage());
            }
        });

        return tvUsersLike;

    }

    /**
     * Passes a back press to the video library so an open full-screen player is closed and
     * released; the host should call this from its own back handling.
     */
    public void back() {
        //释放视频资源
        JCVideoPlayerStandard.backPress();
    }

    /**
     * 停止阴影的执行
     */
    public void stopShade() {
        // Stops every shimmer started by placeholder binds; the list is not cleared, so later
        // calls stop them again.
        if (mFiftyShadesOfs != null) {

            for (FiftyShadesOf fifty : mFiftyShadesOfs) {
                fifty.stop();
            }
        }
    }

    /**
     * Reads the framework's internal status_bar_height dimension id by reflection and converts it
     * to pixels; any exception along the way is printed and -1 is returned.
     */
    public int getStatusHeight(Context context) {

        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            // An instance is created only to read the static field through Field.get, and the id
            // is parsed back from its string form.
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
