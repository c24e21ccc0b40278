/*
 * Binds each fulfillment row on a requirement detail screen: the author's avatar and name, content
 * and time, a media block, a short comment preview, and a like count fetched for that row. Media
 * comes from the related product when there is one, otherwise from the fulfillment itself, and
 * switchDatas shows an image grid, a video thumbnail or neither. Most tappable views are only
 * registered as child clicks here, so the screen that owns the adapter handles them. Tapping a
 * previewed comment opens the fulfillment's detail page from the stored requirement fragment.
 */
package com.calvono.qihuo.business.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.orhanobut.logger.Logger;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.fragment.requirement.FulfillmentDetailFrag;
import com.calvono.qihuo.business.fragment.requirement.RequirementDetailFrag;
import com.calvono.qihuo.business.service.requirement.PublicRequirementService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.requirement.Fulfillment;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.single.UserBean;
import com.calvono.qihuo.dto.timeline.Comment;
import com.calvono.qihuo.dto.timeline.Like;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FulfillmentAdapter extends BaseQuickAdapter<Fulfillment,BaseViewHolder> {
    private RequirementDetailFrag mRequirementDetailFrag;

    public FulfillmentAdapter(RequirementDetailFrag requirementDetailFrag, int layoutResId, List<Fulfillment> data) {
        super(layoutResId, data);
        this.mRequirementDetailFrag = requirementDetailFrag;
    }

    @Override
    protected void convert(BaseViewHolder helper, Fulfillment item) {
        if (item != null) {
            // Without a user the author block is skipped, so avatar, nickname and delete
            // visibility are updated only for rows that have an author.
            if (item.getUser() != null) {
                UserBean userBean = item.getUser();
                if (userBean != null && userBean.getProfile() != null) {
                    ImageLoaderHelper.getInstance().load(mContext, userBean.getProfile().getAvatar(), (ImageView) helper.getView(R.id.iv_pic));
                }
                // Delete shows only when the signed-in user's id equals the author's id, and a
                // missing profile sets the nickname to null.
                helper.setText(R.id.tv_nickname, userBean.getProfile() == null ? null : userBean.getProfile().getDisplay_name())
                        .setVisible(R.id.tv_delete, App.getCurrentUserId() == item.getUser().getId());
            }
            // These views are only registered as child clicks; the owner's child-click listener
            // tells them apart by view id.
            helper.setText(R.id.tv_content, item.getContent())
                    .setText(R.id.tv_time, item.getCreated_at())
                    .setVisible(R.id.tv_watch_product, item.getRelated_product() == null ? false : true)
                    .addOnClickListener(R.id.tv_watch_product)
                    .addOnClickListener(R.id.tv_delete)
                    .addOnClickListener(R.id.fl_video)
                    .addOnClickListener(R.id.tv_like)
                    .addOnClickListener(R.id.iv_pic)
                    .addOnClickListener(R.id.tv_chat);

            // A related product takes precedence, so its images or video replace the fulfillment's
            // own media, and the watch-product button is visible only in this case.
            if (item.getRelated_product() != null) {
                Logger.e("===100===");
                switchDatas(helper, item.getRelated_product().getImages(), item.getRelated_product().getVideo());
            } else {
                Logger.e("===101===");
                switchDatas(helper, item.getImages(), item.getVideo());
            }
            helper.setVisible(R.id.tv_watch_product, item.getRelated_product() == null ? false : true);


            RecyclerView rvFulComments = helper.getView(R.id.rv_ful_comments);
            if (item.getComments() != null && item.getComments().size() > 0) {
                rvFulComments.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are set on each bind because the holder is
                // reused across fulfillments.
                rvFulComments.setLayoutManager(new LinearLayoutManager(mContext));

                // With more than three comments only the first two are previewed, so five comments
                // show indices 0 and 1. With one to three comments, all of them are shown.
                if (item.getComments().size() > 3) {
                    List<Comment> subList = item.getComments().subList(0, 2);
                    SimpleCommentAdapter simpleCommentAdapter = new SimpleCommentAdapter(R.layout.item_comment, subList);
                    rvFulComments.setAdapter(simpleCommentAdapter);
                    simpleCommentAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // mContext must be a FragmentActivity for this cast. Whichever comment
                            // is tapped, the detail page is built from the whole fulfillment.
                            FragHelper.getInstance().switchFragHasBack((FragmentActivity) mContext, R.id.act_home, mRequirementDetailFrag, FulfillmentDetailFrag.getInstance(item), true);
                        }
                    });
                } else {
                    SimpleCommentAdapter simpleCommentAdapter = new SimpleCommentAdapter(R.layout.item_comment, item.getComments());
                    rvFulComments.setAdapter(simpleCommentAdapter);
                    simpleCommentAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            FragHelper.getInstance().switchFragHasBack((FragmentActivity) mContext, R.id.act_home, mRequirementDetailFrag, FulfillmentDetailFrag.getInstance(item), true);
                        }
                    });
                }
            } else {
                // A null or empty comment list hides the preview.
                rvFulComments.setVisibility(View.GONE);
            }

            // A like-count request is sent on every bind, so scrolling back to a row sends it
            // again. The callback writes only if this holder still shows the same item.
            helper.getView(R.id.tv_like).setTag(R.id.tv_like, item);
            // A service proxy is created from the shared Retrofit instance on each bind, and the
            // like count is then fetched by this fulfillment's id.
            RetrofitHelper.getSingleton().getNoUpload()
                    .create(PublicRequirementService.class)
                    .getFulLikes(item.getId())
                    .enqueue(new Callback<Like>() {
                        @Override
                        public void onResponse(Call<Like> call, Response<Like> response) {
                            // The label is written only for a status StatusUtils accepts, as 赞
                            // plus the count, so a count of 7 shows "赞 7".
                            if (StatusUtils.isSuccess(response.code())
                                    && helper.getView(R.id.tv_like).getTag(R.id.tv_like) == item) {
                                helper.setText(R.id.tv_like, "赞 " + response.body().getCount());
                            }
                        }

                        @Override
                        public void onFailure(Call<Like> call, Throwable t) {
                            // Failures go to RetrofitHelper.handFail, and the like label keeps its
                            // current text.
                            RetrofitHelper.handFail(call, t);
                        }
                    });
        }
    }


    /**
     * Picks one media view: a non-empty image list wins over a video, and with neither, the grid
     * and the video frame are both hidden. Every branch sets both views, so a reused row does not
     * keep the other kind of media.
     */
    public void switchDatas(BaseViewHolder holder, List<ImageOrVideoBean> images, ImageOrVideoBean video) {
        NineGridView mNineGridView = holder.getView(R.id.nineGrid);

        if (images != null && images.size() > 0) {
            Logger.e("===200===");
            mNineGridView.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.fl_video, false);
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            // Each image's thumb becomes the grid thumbnail, and its source becomes the full-size
            // image shown in the tap preview.
            for (ImageOrVideoBean bean : images) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(bean.getThumb());
                info.setBigImageUrl(bean.getSource());
                imageInfo.add(info);
            }
            mNineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
        } else if (video != null) {
            Logger.e("===201===");
            holder.setVisible(R.id.fl_video, true);
            mNineGridView.setVisibility(View.GONE);

            // Only the video thumbnail is loaded here; tapping fl_video is handled by the owner's
            // child-click listener.
            ImageLoaderHelper.getInstance().load(mContext, video.getThumb(), (ImageView) holder.getView(R.id.iv_thumb));
        } else {
            Logger.e("===203===");
            holder.setVisible(R.id.fl_video, false);
            mNineGridView.setVisibility(View.GONE);
        }
    }
}
