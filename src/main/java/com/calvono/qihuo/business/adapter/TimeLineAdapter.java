/*
 * Binds timeline posts to feed rows: author avatar, nick, level badge, relative time, follow
 * state, either an image grid or a video thumbnail, a few comments, and the avatars and count of
 * users who liked the post. isOwn switches between the owner's delete control and the follow and
 * chat controls shown to other users. Child views are registered as clicks with BaseQuickAdapter,
 * and the adapter's item-child click listener handles them. The like list is fetched over the
 * network on every bind, and the callback first checks that the row still holds the adapter it
 * created, because RecyclerView may rebind that row to another post in the meantime.
 */
package com.calvono.qihuo.business.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.service.timeline.common.PublicTimeLineService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.TimeUtils;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.single.UserBean;
import com.calvono.qihuo.dto.timeline.Comment;
import com.calvono.qihuo.dto.timeline.Like;
import com.calvono.qihuo.dto.timeline.TimeLine;
import com.calvono.qihuo.dto.user.User;
import com.calvono.qihuo.helper.IntegralManagerHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeLineAdapter extends BaseQuickAdapter<TimeLine, BaseViewHolder> {


    /**
     * Stays false when the two-argument constructor is used, so rows show follow and chat and hide
     * delete.
     */
    private boolean isOwn;

    public TimeLineAdapter(@LayoutRes int layoutResId, @Nullable List<TimeLine> data) {
        super(layoutResId, data);
    }

    public TimeLineAdapter(@LayoutRes int layoutResId, @Nullable List<TimeLine> data, boolean isOwn) {
        super(layoutResId, data);
        this.isOwn = isOwn;
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeLine item) {

        if (item != null) {

            if(item.getUser()!=null&&item.getUser().getProfile()!=null){
                ImageLoaderHelper.getInstance().load(App.getContext(), item.getUser().getProfile().getAvatar(), (ImageView) helper.getView(R.id.iv_pic));

            }

            // created_at is turned into a phrase relative to the current time.
            String timeText = TimeUtils.getFriendlyTimeSpanByNow(item.getCreated_at());

            // Like the avatar load above, the lines below check the user for null.
            User user = item.getUser();
            // Together these three calls show delete exactly when follow and chat are hidden.
            helper.setVisible(R.id.tv_attention,!isOwn);
            helper.setVisible(R.id.tv_delete,isOwn);
            helper.setVisible(R.id.tv_chat,!isOwn);
            // Without a profile the nick falls back to a fixed placeholder. Each id registered
            // below is forwarded to the adapter's item-child click listener.
            helper.setText(R.id.tv_time, timeText)
                    .setText(R.id.tv_nick, user != null && user.getProfile() != null ? user.getProfile().getDisplay_name() : "昵称")
                    .setText(R.id.tv_desc, item.getContent())
                    .addOnClickListener(R.id.tv_desc)
                    .addOnClickListener(R.id.tv_attention)
                    .addOnClickListener(R.id.iv_comment)
                    .addOnClickListener(R.id.ll_like)
                    .addOnClickListener(R.id.tv_chat)
                    .addOnClickListener(R.id.iv_pic)
                    .addOnClickListener(R.id.tv_nick)
                    .addOnClickListener(R.id.fl_video)
                    .addOnClickListener(R.id.tv_delete)
                    .addOnClickListener(R.id.rv_recommend);

            VectorCompatTextView vectorCompatTextView = helper.getView(R.id.tv_nick);

            if (user != null) {
                // The level badge is drawn onto the nick view from the user's points.
                IntegralManagerHelper.getInstance().showUserLevel(user.getPoints(), vectorCompatTextView);
            }

            // The following list is matched as text against the user id enclosed in commas.
            String userId = user != null ? "," + user.getId() + "," : null;

            TextView tvAttention = helper.getView(R.id.tv_attention);

            //是否关注

            if (userId != null && (App.getFollowingIds() + ",").contains(userId)) {
                ViewHelper.getInstance().ifAttention(true, tvAttention);
            } else {
                ViewHelper.getInstance().ifAttention(false, tvAttention);

            }

            NineGridView nineGridView = helper.getView(R.id.nineGrid);
            // The media frame is made visible first because a recycled row may have been hidden by
            // an earlier post without media.
            helper.getView(R.id.ff_pic_or_video).setVisibility(View.VISIBLE);
            // Images take precedence: a post with both images and a video shows only the grid.
            if (item.getImages() != null && item.getImages().size() > 0) {
                nineGridView.setVisibility(View.VISIBLE);
                helper.getView(R.id.fl_video).setVisibility(View.GONE);
                //显示图片
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                for (ImageOrVideoBean media : item.getImages()) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(media.getThumb());
                    info.setBigImageUrl(media.getSource());
                    imageInfo.add(info);
                }

                // The click adapter gets both thumbnail and full-size URLs, so the grid can show
                // small images and open the large ones.
                NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(App.getContext(), imageInfo);
                nineGridView.setAdapter(nineGridViewClickAdapter);


            } else if (item.getVideo() != null) {
                helper.getView(R.id.fl_video).setVisibility(View.VISIBLE);
//显示视频图片

                nineGridView.setVisibility(View.GONE);
                ImageOrVideoBean image = item.getVideo();
                ImageLoaderHelper.getInstance().load(mContext, image.getThumb(), (ImageView) helper.getView(R.id.iv_thumb));

            } else {

                helper.getView(R.id.ff_pic_or_video).setVisibility(View.GONE);
            }


            RecyclerView recyclerRecommend = helper.getView(R.id.rv_recommend);
            // The comment list is made visible here and hidden when there are no comments.
            if (item.getComments() != null && item.getComments().size() > 0) {
                recyclerRecommend.setVisibility(View.VISIBLE);
                recyclerRecommend.setLayoutManager(new LinearLayoutManager(App.getContext()));
                List<Comment> comments;
                // More than three comments show only the first two through subList, so five
                // comments give two rows; three or fewer show all of them.
                if (item.getComments().size() > 3) {
                    comments = item.getComments().subList(0, 2);
                    recyclerRecommend.setAdapter(new SimpleCommentAdapter(R.layout.item_comment, comments));
                } else {
                    recyclerRecommend.setAdapter(new SimpleCommentAdapter(R.layout.item_comment, item.getComments()));
                }
            } else {
                recyclerRecommend.setVisibility(View.GONE);
            }


            final TextView tvUsersLike = helper.getView(R.id.tv_like_sum);
            // The count is hidden on each bind, so a recycled row does not show the previous
            // post's count before the new response arrives.
            tvUsersLike.setVisibility(View.GONE);
            final RecyclerView recyclerUsers = helper.getView(R.id.rv_avatars);
            recyclerUsers.setLayoutManager(new LinearLayoutManager(App.getContext(), LinearLayoutManager.HORIZONTAL, false));

            // The list starts empty and the callback fills it in place, and the adapter sees the
            // change after notifyDataSetChanged.
            final List<UserBean> userList = new ArrayList<>();

            final LikeUserAdapter likeUserAdapter = new LikeUserAdapter(R.layout.item_like, userList);

            recyclerUsers.setAdapter(likeUserAdapter);
            // A new request goes out on every bind, including each rebind while scrolling.
            RetrofitHelper.getSingleton().getNoUpload().create(PublicTimeLineService.class).getLikes(App.getOwnApiKey(), item.getId(), 1, 6).enqueue(new Callback<Like>() {
                @Override
                public void onResponse(Call<Like> call, Response<Like> response) {
                    // If the row was rebound, a newer LikeUserAdapter has replaced this one, so a
                    // late response for the old post is dropped.
                    if (recyclerUsers.getAdapter() != likeUserAdapter) {
                        return;
                    }
                    // A non-success code leaves the avatars empty and the count hidden.
                    if (StatusUtils.isSuccess(response.code())) {
                        if (response.body().getUsers() != null) {
                            userList.clear();
                            userList.addAll(response.body().getUsers());
                            likeUserAdapter.notifyDataSetChanged();
                        }

                        // A count of zero keeps the count view hidden.
                        if (response.body().getCount() > 0) {
                            tvUsersLike.setVisibility(View.VISIBLE);
                            tvUsersLike.setText(response.body().getCount() + "");
                        }

                    }
                }

                @Override
                public void onFailure(Call<Like> call, Throwable t) {
                    // A failure is only logged, and the row keeps its empty avatar list.
                    Logger.e(t.getMessage());
                }
            });

        }
    }
}
