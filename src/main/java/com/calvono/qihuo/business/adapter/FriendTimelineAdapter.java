/*
 * Binds each timeline post to a list row, showing avatar, name, relative time, text, a horizontal
 * strip of image thumbnails or one video thumbnail, the comment count and the like count. Clicks
 * on a row open the author's home fragment, a full-screen image preview or video player, a private
 * chat, or a phone call once the CALL_PHONE permission is granted. Toggling a like takes two
 * network round trips: getLikes reports whether the current user already likes the post, then
 * support or unSupport adds or removes the like and calls getSupportNumber to refresh the count
 * and icon. Each row tags its like-count view with the bound TimeLine, so late replies for a
 * recycled row are dropped.
 */
package com.calvono.qihuo.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.pic.RvBannerAdapter;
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
import com.calvono.qihuo.helper.RetrofitHelper;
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

/**
 * Rows come from BaseQuickAdapter, which calls convert once per visible position with the layout
 * resource passed to the constructor; view holders are reused, so every listener and visibility
 * flag is set again on each bind.
 */
public class FriendTimelineAdapter extends BaseQuickAdapter<TimeLine, BaseViewHolder> {
    private FragmentActivity mActivity;
    /**
     * Shared by every row and every request; each network method reassigns it from the Retrofit
     * singleton right before using it.
     */
    private PublicTimeLineService mPublicTimeLineService;
    /**
     * Built once from the host activity so permission requests from any row go through the same
     * RxPermissions instance.
     */
    private final RxPermissions rxPermissions;
    /**
     * The fragment to be replaced when a row opens a user's home page through FragHelper.
     */
    private Fragment currentFrag;
    private boolean isOwn;

    public Disposable getDisp() {
        return disp;
    }

    /**
     * Holds only the most recent CALL_PHONE permission subscription; each phone tap overwrites it,
     * and getDisp exposes it so the owner can dispose it.
     */
    private Disposable disp;

    public FriendTimelineAdapter(FragmentActivity activity, Fragment currentFrag, int layoutResId, List<TimeLine> data, boolean isOwn) {
        super(layoutResId, data);
        this.currentFrag = currentFrag;
        this.mActivity = activity;
        this.isOwn = isOwn;
        rxPermissions = new RxPermissions(mActivity);
    }

    @Override
    protected void convert(final BaseViewHolder helper, TimeLine item) {
        // Null entries in the data list leave the reused row exactly as its previous binding left
        // it.
        if (item == null) return;
        if (item.getUser().getProfile() != null && item.getUser().getProfile().getAvatar() != null) {
            ImageLoaderHelper.getInstance().load(mContext, item.getUser().getProfile().getAvatar(), (ImageView) helper.getView(R.id.iv_pic));
        }


        String createTime = TimeUtils.getFriendlyTimeSpanByNow(item.getCreated_at());
        final User user = item.getUser();
        // Falls back to a fixed placeholder label when the author has no profile; the same name is
        // later passed to the private chat.
        String name = (user.getProfile() != null) ? user.getProfile().getDisplay_name() : "无法显示";
        String content = item.getContent();
        helper.setText(R.id.tv_time, createTime)
                .setText(R.id.tv_nick, name)
                .setText(R.id.tv_desc, content)
                .addOnClickListener(R.id.tv_item_attention)
                .addOnClickListener(R.id.tv_item_uncomment)
                .addOnClickListener(R.id.iv_item_uncomment)
                .addOnClickListener(R.id.rv_banner)
                .addOnClickListener(R.id.tv_item_chat)
                .addOnClickListener(R.id.tv_delete);


        /*
         * 私聊的条件：登陆账号userId != 好友id
         * 删除的条件：登陆账号userId == 好友id
         * */
        if (item.getUser() != null) {
            // The follow and chat buttons show only on other users' posts, and delete shows only
            // on the current user's own posts.
            helper.setVisible(R.id.tv_item_attention, App.getCurrentUserId() != item.getUser().getId());
            helper.setVisible(R.id.tv_delete, App.getCurrentUserId() == item.getUser().getId())
                    .setVisible(R.id.tv_item_chat, App.getCurrentUserId() != item.getUser().getId());

            VectorCompatTextView view = (VectorCompatTextView) helper.getView(R.id.tv_nick);
            IntegralManagerHelper.getInstance().showUserLevel(item.getUser().getPoints(), view);

            //切换关注和取消关注按钮
            String id = "," + item.getUser().getId();
            TextView tvItemAttention = (TextView) helper.getView(R.id.tv_item_attention);
            // Commas on both sides of the id stop partial matches: if the following list is
            // ",3,17", appending a comma gives ",3,17,", which contains ",17," but not ",7,".
            if ((App.getFollowingIds() + ",").contains(id + ",")) {
                ViewHelper.getInstance().ifAttention(true, tvItemAttention);
            } else {
                ViewHelper.getInstance().ifAttention(false, tvItemAttention);
            }

            //头像
            helper.getView(R.id.iv_pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar, nickname and time all open the same UserHomeFrag, and the
                    // boolean tells it whether the page belongs to the logged-in user.
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, currentFrag, UserHomeFrag.getInstance(App.getCurrentUserId() == item.getUser().getId(), item.getUser().getId()), true);
                }
            });

            //用户名
            helper.getView(R.id.tv_nick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, currentFrag, UserHomeFrag.getInstance(App.getCurrentUserId() == item.getUser().getId(), item.getUser().getId()), true);
                }
            });


            //time
            helper.getView(R.id.tv_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, currentFrag, UserHomeFrag.getInstance(App.getCurrentUserId() == item.getUser().getId(), item.getUser().getId()), true);
                }
            });
        }


        final RecyclerView view = (RecyclerView) helper.getView(R.id.rv_banner);
        List<ImageOrVideoBean> imageX = null;
        List<StringBean> strBeans;
        // Images take priority: the video branch runs only when the post has no images, and with
        // neither the strip is hidden.
        if (item.getImages() != null && item.getImages().size() > 0) {
            view.setVisibility(View.VISIBLE);
            imageX = item.getImages();
            strBeans = new ArrayList<>();
            List<String> strings = new ArrayList<>();
            // The banner shows thumbnails, while strBeans collects the full-size source URLs in
            // the same order.
            for (int i = 0; i < imageX.size(); i++) {
                strings.add((imageX.get(i).getThumb()));
                StringBean stringBean = new StringBean();
                stringBean.setVlaue(((imageX.get(i).getSource())));
                strBeans.add(stringBean);
            }


            // Each ImageInfo pairs a thumbnail with its full-size URL for ImagePreviewActivity;
            // the list is final so the click listener below can capture it.
            final List<ImageInfo> imageInfo = new ArrayList<>();
            for (ImageOrVideoBean imageX2 : item.getImages()) {
                ImageInfo img = new ImageInfo();
                img.setThumbnailUrl(imageX2.getThumb());
                img.setBigImageUrl(imageX2.getSource());
                imageInfo.add(img);
            }
            // A new horizontal LayoutManager and banner adapter are created on every bind, because
            // the reused RecyclerView may still hold the previous post's media.
            view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            RvBannerAdapter bannerAdapter = new RvBannerAdapter(R.layout.item_banner_v2, strings, false);
            view.setAdapter(bannerAdapter);
            bannerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Here view is the tapped thumbnail, not the outer RecyclerView, so every
                    // ImageInfo gets that one thumbnail's size and window position as the
                    // preview's start bounds.
                    for (int i = 0; i < imageInfo.size(); i++) {
                        ImageInfo info = imageInfo.get(i);
                        info.imageViewWidth = view.getWidth();
                        info.imageViewHeight = view.getHeight();
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        info.imageViewX = location[0];
                        // Window Y minus the status bar height gives the position below the status
                        // bar; if getStatusHeight fails and returns -1, the value ends up one
                        // pixel lower than the raw Y.
                        info.imageViewY = location[1] - getStatusHeight(mContext);
                    }

                    Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    // The ArrayList is Serializable, so the cast lets the whole list go into the
                    // bundle; CURRENT_ITEM makes the preview open at the tapped position.
                    bundle.putSerializable(ImagePreviewActivity.IMAGE_INFO, (Serializable) imageInfo);
                    bundle.putInt(ImagePreviewActivity.CURRENT_ITEM, position);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(0, 0);
                }
            });
        } else if (item.getVideo() != null) {
            view.setVisibility(View.VISIBLE);
            ImageOrVideoBean video = item.getVideo();
            strBeans = new ArrayList<>();
            String videoSource = video.getSource();
            StringBean stringBean = new StringBean();
            stringBean.setVlaue((videoSource));
            strBeans.add(stringBean);
            String thumb = video.getThumb();
            List<String> list = new ArrayList<>();
            list.add(thumb);
            view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            RvBannerAdapter bannerAdapter = new RvBannerAdapter(R.layout.item_banner_v2, list, true);
            view.setAdapter(bannerAdapter);
            bannerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The video's source URL, captured when the row was bound, is played in a
                    // JCVideoPlayer full-screen window over the activity.
                    JCVideoPlayerStandard.startFullscreen(mActivity, JCVideoPlayerStandard.class, videoSource, "我是标题，你看不见我，哈哈哈");
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }

        ((TextView) helper.getView(R.id.tv_item_uncomment_number)).setText(item.getComments().size() + "");

        if (item.getComments().size() > 0) {
            ((ImageView) helper.getView(R.id.iv_item_uncomment)).setImageResource(R.drawable.home_comment);
        } else {
            ((ImageView) helper.getView(R.id.iv_item_uncomment)).setImageResource(R.drawable.home_uncomment);
        }


        if (item.getUser() != null) {
            // The ",id" string stored as the follow button's content description matches the
            // format used for the follow check above, and the registered child-click handlers can
            // read it back from the view.
            String tag = "," + item.getUser().getId();
            helper.getView(R.id.tv_item_attention).setContentDescription(tag);
        }
        // Tagging the count view with this TimeLine lets getSupportNumber check, when its reply
        // arrives, that the row still shows the same post.
        helper.getView(R.id.tv_item_unsupport_number).setTag(R.id.tv_item_unsupport_number, item);
        // Fills in the like count and icon asynchronously; until the reply arrives, the reused row
        // keeps whatever the previous binding showed.
        getSupportNumber(helper, item);

        //点赞或取消点赞
        ((LinearLayout) helper.getView(R.id.layout_item_unsupport)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPublicTimeLineService = RetrofitHelper.getSingleton().getNoUpload().create(PublicTimeLineService.class);
                // The click first asks the server whether the current user already likes the post
                // and then toggles: isContains true leads to unSupport, false to support. A
                // non-success status does nothing.
                mPublicTimeLineService.getLikes(App.getOwnApiKey(), item.getId(), 1, 10).enqueue(new Callback<Like>() {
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

        //点赞或取消点赞
        ((ImageView) helper.getView(R.id.iv_item_unsupport)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPublicTimeLineService = RetrofitHelper.getSingleton().getNoUpload().create(PublicTimeLineService.class);
                // Same toggle as the enclosing layout's listener, so tapping the icon itself
                // behaves the same as tapping the rest of the like area.
                mPublicTimeLineService.getLikes(App.getOwnApiKey(), item.getId(), 1, 10).enqueue(new Callback<Like>() {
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

        //私聊
        helper.getView(R.id.tv_item_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtils.d("进入私聊");
                // Only opens the chat when checkLogin passes for the host activity; the peer is
                // the post author's id and display name.
                if (App.checkLogin(mActivity)) {
                    ChatHelper.getSingleton().privateChat(mActivity, item.getUser().getId(), name);
                }
            }
        });

        //打电话
        helper.getView(R.id.tv_item_call_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post whose author has no profile is ignored, since the phone number is read
                // from the profile.
                if (App.checkLogin(mActivity) && item.getUser().getProfile() != null) {
                    final String mobile = item.getUser().getProfile().getMobile();

                    // Asks for CALL_PHONE at tap time. When it is granted, ACTION_CALL dials the
                    // "tel:" URI straight away; when it is denied, a dialog points the user to the
                    // app's system settings page.
                    disp = rxPermissions.request("android.permission.CALL_PHONE").subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                LogUtils.d("打电话:" + mobile);
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                Uri url = Uri.parse("tel:" + mobile);
                                intent.setData(url);
                                mContext.startActivity(intent);
                            } else {
                                new SuperDialog(mActivity)
                                        .title("权限设置")
                                        .message("为了功能的正常使用，必须开启拨打电话权限\n步骤：\n1.点击权限管理\n2.开启拨打电话权限")
                                        .posListener(new SuperDialog.OnDialogPositiveListener() {
                                            @Override
                                            public void onPositiveClick(AlertDialog alertDialog) {
                                                KeyboardUtils.hideSoftInput(mActivity);
                                                // A "package:" URI with this app's package name
                                                // makes ACTION_APPLICATION_DETAILS_SETTINGS open
                                                // this app's own details screen, where the
                                                // permission can be enabled.
                                                Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                                mContext.startActivity(intent);
                                                alertDialog.cancel();
                                            }
                                        }).create();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Removes the current user's like and, only on a success status, shows a toast and calls
     * getSupportNumber so the count and icon match the server; failures are only logged.
     */
    public void unSupport(final BaseViewHolder helper, final TimeLine item) {
        // Step 1
        mPublicTimeLineService = RetrofitHelper.getSingleton().getNoUpload().create(PublicTimeLineService.class);

        // Step 2
        // 绑定 api 接口 并取消点赞
        mPublicTimeLineService.deleteLike(App.getOwnApiKey(), item.getId()).enqueue(new Callback<Like>() {
            @Override
            public void onResponse(Call<Like> call, Response<Like> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    LogUtils.d("取消点赞");
                    ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "已取消" : "取消失败");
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
     * Adds a like; a toast reports the result for any HTTP reply, but the row is refreshed only on
     * success. Network failures are only logged.
     */
    public void support(final BaseViewHolder helper, final TimeLine item) {
        // Step 1
        mPublicTimeLineService = RetrofitHelper.getSingleton().getNoUpload().create(PublicTimeLineService.class);
        // Step 2
        // 绑定 api 接口 并点赞
        mPublicTimeLineService.postLike(App.getOwnApiKey(), item.getId()).enqueue(new Callback<Like>() {
            @Override
            public void onResponse(Call<Like> call, Response<Like> response) {
                ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "点赞成功" : "点赞失败");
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
     * Returns the count view at once, before the request finishes; the count and icon are written
     * later on the Retrofit callback.
     */
    private TextView getSupportNumber(final BaseViewHolder helper, final TimeLine item) {
        final TextView tvUsersLike = (TextView) helper.getView(R.id.tv_item_unsupport_number);
        final ImageView ivUnsupport = (ImageView) helper.getView(R.id.iv_item_unsupport);
        // Step 1
        mPublicTimeLineService = RetrofitHelper.getSingleton().getNoUpload().create(PublicTimeLineService.class);

        // Step 2
        // 绑定 api 接口 并获取点赞数
        mPublicTimeLineService.getLikes(App.getOwnApiKey(), item.getId(), 1, 10).enqueue(new Callback<Like>() {
            @Override
            public void onResponse(Call<Like> call, Response<Like> response) {
                // Drops the reply when the row has since been bound to a different post, so a late
                // answer cannot overwrite the recycled row.
                if (StatusUtils.isSuccess(response.code()) && tvUsersLike.getTag(R.id.tv_item_unsupport_number) == item) {
                    // A positive count makes the number visible and shows it; zero writes "0" but
                    // leaves the view's visibility unchanged.
                    if (response.body().getCount() > 0) {
                        tvUsersLike.setVisibility(View.VISIBLE);
                        tvUsersLike.setText("" + response.body().getCount());
                    } else {
                        tvUsersLike.setText("0");
                    }
                    // The filled or empty icon follows whether the current user is among the
                    // likers, and the content description keeps the same flag as "true" or
                    // "false".
                    if (response.body().isContains()) {
                        ivUnsupport.setImageResource(R.drawable.home_support);
                    } else {
                        ivUnsupport.setImageResource(R.drawable.home_unsupport);
                    }
                    ivUnsupport.setContentDescription("" + response.body().isContains());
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
     * Lets the host forward a back press to the video player, for example to leave the full-screen
     * playback started from a video row.
     */
    public void back() {
        JCVideoPlayerStandard.backPress();
    }

    /**
     * Reads the status bar height in pixels by finding, through reflection, the resource id of the
     * internal status_bar_height dimension and resolving it with this context's resources.
     */
    public int getStatusHeight(Context context) {
        // Stays -1 when any step of the reflective lookup throws, and callers receive that value
        // unchanged.
        int statusHeight = -1;
        try {
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The reflected field holds a resource id, not a size; it is read as text, parsed to
            // an int, and then converted to pixels by getDimensionPixelSize.
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }


}
