/*
 * Renders each Delivery as a feed card. A card shows the store owner's avatar, name and store
 * level, the location and relative time, the content with face expressions, an image grid or video
 * thumbnail, the follow state, and a strip of users who liked it. Most interactive views are only
 * registered as child clicks, so the host screen handles them through the base adapter. Each bind
 * also starts an asynchronous likes request whose callback fills that row's avatar strip and like
 * count.
 */
package com.calvono.qihuo.business.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.orhanobut.logger.Logger;
import com.dorrefen.xlhratingbar_lib.XLHRatingBar;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.service.factory.FactoryService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.MoonUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.TimeUtils;
import com.calvono.qihuo.dto.factyory.Delivery;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.single.OwnerBean;
import com.calvono.qihuo.dto.timeline.Like;
import com.calvono.qihuo.helper.IntegralManagerHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FactoryProductAdapter extends BaseQuickAdapter<Delivery, BaseViewHolder> {

    /**
     * When true, chat, dial and watch-recommends are hidden in every row. When false, convert
     * leaves their visibility untouched.
     */
    private boolean isOwn = false;//是否属于自己

    public FactoryProductAdapter(int layoutResId, List<Delivery> data, boolean isOwn) {
        super(layoutResId, data);
        this.isOwn = isOwn;
    }

    public FactoryProductAdapter(int layoutResId, List<Delivery> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Delivery item) {
        if (item != null) {

            if (isOwn) {
                helper.setVisible(R.id.tv_chat, false).setVisible(R.id.tv_dial, false).setVisible(R.id.tv_watch_recommends, false);
            }

            if (item.getStore() != null) {
                if (item.getStore().getOwner() != null && item.getStore().getOwner().getProfile() != null) {
                    ImageLoaderHelper.getInstance().load(mContext, item.getStore().getOwner().getProfile().getAvatar(), (ImageView) helper.getView(R.id.iv_pic));
                }
            }

            String timeTitle = TimeUtils.getFriendlyTimeSpanByNow(item.getCreated_at());
            // Like the avatar branch above, a delivery may come without a store or owner; the rows
            // below read them only when present.
            OwnerBean owner = item.getStore() != null ? item.getStore().getOwner() : null;


            XLHRatingBar xlhRatingBar = (XLHRatingBar) helper.getView(R.id.xlbar);
            if (item.getStore() != null) {
                // The store's points decide what the rating bar shows; rows without a store leave
                // the bar as it was.
                IntegralManagerHelper.getInstance().showStoreLevel(item.getStore().getPoints(), xlhRatingBar);
            }

            //工厂信息
            if (owner != null && owner.getProfile() != null) {
                helper.setText(R.id.tv_nick, owner.getProfile().getDisplay_name());
            }

            if (item.getLocation_label() != null && !item.getLocation_label().equals("")) {
                helper.setVisible(R.id.tv_location, true);
                // Any '(null)' text in the label is removed, so 'ABC(null)' shows as 'ABC'. A null
                // or empty label hides tv_location instead.
                if (item.getLocation_label().contains("(null)")) {
                    helper.setText(R.id.tv_location, item.getLocation_label().replace("(null)", ""));
                }else {
                    helper.setText(R.id.tv_location, item.getLocation_label());
                }
            } else {
                helper.setVisible(R.id.tv_location, false);
            }

            helper.setText(R.id.tv_time, timeTitle).addOnClickListener(R.id.tv_desc).addOnClickListener(R.id.tv_chat).
                    addOnClickListener(R.id.tv_map).addOnClickListener(R.id.tv_dial).addOnClickListener(R.id.iv_pic).
                    addOnClickListener(R.id.tv_nick).addOnClickListener(R.id.tv_like).addOnClickListener(R.id.tv_delete)
                    .addOnClickListener(R.id.fl_video).addOnClickListener(R.id.tv_watch_recommends).addOnClickListener(R.id.tv_attention);

            // Delete shows only on the current user's own deliveries and attention only on other
            // users', so exactly one of the two is visible when an owner is present.
            if (owner != null) {
                helper.setVisible(R.id.tv_delete, App.getCurrentUserId() == item.getStore().getOwner().getId());
                helper.setVisible(R.id.tv_attention, App.getCurrentUserId() != item.getStore().getOwner().getId());
            }

            //设置关注状态
            String tagId = owner != null ? "," + owner.getId() : null;
            TextView textView = (TextView) helper.getView(R.id.tv_attention);
            if (tagId != null && (App.getFollowingIds() + ",").contains(tagId + ",")) {
                ViewHelper.getInstance().ifAttention(true, textView);
            } else {
                ViewHelper.getInstance().ifAttention(false, textView);
            }

            TextView tvDesc = (TextView) helper.getView(R.id.tv_desc);
            MoonUtils.identifyFaceExpression(mContext, tvDesc, item.getContent(), ImageSpan.ALIGN_BASELINE);

            //判断是九宫格或格视频
            NineGridView nineGridView = (NineGridView) helper.getView(R.id.nineGrid);
            // A non-empty image list wins over a video: it shows the grid and hides the video
            // frame. Otherwise a video shows fl_video with its thumb in iv_thumb; with neither,
            // both are hidden.
            if (item.getImages() != null && item.getImages().size() > 0) {
                nineGridView.setVisibility(View.VISIBLE);
                helper.getView(R.id.video_player).setVisibility(View.GONE);

                helper.getView(R.id.fl_video).setVisibility(View.GONE);
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                // Each image gives the grid a thumbnail URL from thumb and a full-size URL from
                // source.
                for (ImageOrVideoBean imageOrVideoBean : item.getImages()) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(imageOrVideoBean.getThumb());
                    info.setBigImageUrl(imageOrVideoBean.getSource());
                    imageInfo.add(info);
                }
                nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
            } else if (item.getVideo() != null) {
                helper.getView(R.id.fl_video).setVisibility(View.VISIBLE);
                nineGridView.setVisibility(View.GONE);
                ImageOrVideoBean videoBean = item.getVideo();
                ImageLoaderHelper.getInstance().load(mContext, videoBean.getThumb(), (ImageView) helper.getView(R.id.iv_thumb));
            } else {
                nineGridView.setVisibility(View.GONE);
                helper.getView(R.id.fl_video).setVisibility(View.GONE);
            }

            //点赞用户展示
            TextView tvUsersLike = (TextView) helper.getView(R.id.tv_like_sum);
            // The count starts hidden, and the view is tagged with this item. Because rows are
            // recycled, the callback uses the tag to tell whether the view still shows the same
            // delivery when the response arrives.
            tvUsersLike.setVisibility(View.GONE);
            tvUsersLike.setTag(R.id.tv_like_sum, item);
            RecyclerView rcAvatars = (RecyclerView) helper.getView(R.id.rv_avatars);
            rcAvatars.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

            // A fresh list and LikeUserAdapter are made on every bind. The callback fills this
            // list in place, which is why it must be the same object the adapter was given.
            List userList = new ArrayList<>();
            LikeUserAdapter likeUserAdapter = new LikeUserAdapter(R.layout.item_like, userList);
            rcAvatars.setAdapter(likeUserAdapter);
            FactoryService service = RetrofitHelper.getSingleton().getNoUpload().create(FactoryService.class);
            // A request goes out on every bind for this delivery's id, with the arguments 1 and 6.
            service.getLikes(item.getId(), 1, 6).enqueue(new Callback<Like>() {
                @Override
                public void onResponse(Call<Like> call, Response<Like> response) {
                    if (StatusUtils.isSuccess(response.code())) {
                        if (response.body().getUsers() != null) {
                            userList.clear();
                            userList.addAll(response.body().getUsers());
                            likeUserAdapter.notifyDataSetChanged();
                        }
                        // The count is shown only if the tag still points at this item and the
                        // count is above zero; a zero count leaves it hidden.
                        if (tvUsersLike.getTag(R.id.tv_like_sum) == item && response.body().getCount() > 0) {
                            tvUsersLike.setVisibility(View.VISIBLE);
                            tvUsersLike.setText(response.body().getCount() + "");
                        }
                    }
                }

                @Override
                public void onFailure(Call<Like> call, Throwable t) {
                    Logger.e(t.getMessage());
                }
            });
        }
    }
}
