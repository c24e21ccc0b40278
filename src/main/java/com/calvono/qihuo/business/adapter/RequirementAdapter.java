/*
 * Binds a requirement post: the author's avatar, nickname with a level badge, the time, the
 * recommendation count, and the content with face-expression images. It then shows either an image
 * grid or a video thumbnail. Buttons report taps through the adapter's child click callback.
 * Delete shows only to the author and recommend only to other users. Each bind also sends a
 * Retrofit request for the post's likes, and its callback fills a small horizontal avatar list and
 * a like counter.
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
import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.service.requirement.PublicRequirementService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.MoonUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.requirement.Requirement;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.single.UserBean;
import com.calvono.qihuo.dto.timeline.Like;
import com.calvono.qihuo.helper.IntegralManagerHelper;
import com.calvono.qihuo.helper.RetrofitHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequirementAdapter extends BaseQuickAdapter<Requirement, BaseViewHolder> {

    public RequirementAdapter(int layoutResId, List<Requirement> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Requirement item) {
        if (item != null) {
            if (item.getUser() != null && item.getUser().getProfile() != null) {
                ImageLoaderHelper.getInstance().load(mContext, item.getUser().getProfile().getAvatar(), (ImageView) helper.getView(R.id.iv_pic));
            }
            // Like the check above, this one guards against a null getUser().
            if (item.getUser() != null && item.getUser().getProfile() != null) {
                helper.setText(R.id.tv_nick, item.getUser().getProfile().getDisplay_name());
            }
            // tv_like_product shows only when the requirement has a related product. Delete and
            // recommend depend on whether the current user id matches the author's id, and both
            // stay hidden when the author is missing.
            helper.setText(R.id.tv_time, item.getCreated_at()).setText(R.id.tv_recommend_sum, item.getTotal() + "位行家推荐")
                    .addOnClickListener(R.id.tv_recommended)
                    .addOnClickListener(R.id.tv_watch_recommends)
                    .addOnClickListener(R.id.tv_like_product)
                    .addOnClickListener(R.id.iv_pic)
                    .addOnClickListener(R.id.fl_video)
                    .addOnClickListener(R.id.tv_nick)
                    .addOnClickListener(R.id.tv_like)
                    .addOnClickListener(R.id.tv_chat)
                    .setVisible(R.id.tv_like_product, item.getRelated_product() != null)
                    //删除
                    .addOnClickListener(R.id.tv_delete)
                    .setVisible(R.id.tv_delete, item.getUser() != null && App.getCurrentUserId() == item.getUser().getId())
                    .setVisible(R.id.tv_recommended, item.getUser() != null && App.getCurrentUserId() != item.getUser().getId());

            if (item.getUser() != null) {
                // IntegralManagerHelper uses the author's points to show a level on the nickname
                // view.
                IntegralManagerHelper.getInstance().showUserLevel(item.getUser().getPoints(),(VectorCompatTextView)helper.getView(R.id.tv_nick));
            }
            //内容
            TextView textView = (TextView) helper.getView(R.id.tv_desc);
            // MoonUtils.identifyFaceExpression writes the content into the view, with face
            // expressions as image spans aligned to the baseline.
            MoonUtils.identifyFaceExpression(mContext, textView, item.getContent(), ImageSpan.ALIGN_BASELINE);
            NineGridView nineGridView = (NineGridView) helper.getView(R.id.nineGrid);
            //图片展示
            if (item.getImages() != null && item.getImages().size() > 0) {
                helper.getView(R.id.video_player).setVisibility(View.GONE);
                helper.getView(R.id.fl_video).setVisibility(View.GONE);
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                for (String str : item.getImages()){
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(str);
                    info.setBigImageUrl(str);
                    imageInfo.add(info);
                }
                NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext,imageInfo);
                nineGridView.setAdapter(adapter);
            } else if (item.getVideo() != null) {
                helper.getView(R.id.fl_video).setVisibility(View.VISIBLE);
                nineGridView.setVisibility(View.GONE);
                ImageOrVideoBean imageOrVideoBean = item.getVideo();
                ImageLoaderHelper.getInstance().load(mContext,imageOrVideoBean.getThumb(),(ImageView)helper.getView(R.id.iv_thumb));
            } else {
                helper.getView(R.id.fl_video).setVisibility(View.GONE);
                nineGridView.setVisibility(View.GONE);
            }
            TextView tvUsersLike = (TextView) helper.getView(R.id.tv_like_sum);
            // The counter starts hidden on every bind, so a recycled row never shows the previous
            // post's count. The tag records which item this bind belongs to.
            tvUsersLike.setVisibility(View.GONE);
            tvUsersLike.setTag(R.id.tv_like_sum, item);
            RecyclerView rvAvatars = (RecyclerView) helper.getView(R.id.rv_avatars);
            rvAvatars.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            List<UserBean> userList = new ArrayList<>();
            // Each bind creates a new empty list and LikeUserAdapter. A response for an earlier
            // bind fills only the adapter it created, which the RecyclerView no longer uses once
            // the row is rebound.
            final LikeUserAdapter likeUserAdapter = new LikeUserAdapter(R.layout.item_like, userList);
            rvAvatars.setAdapter(likeUserAdapter);

            //显示点赞头像
            RetrofitHelper.getSingleton().getNoUpload().create(PublicRequirementService.class).getReqLikes(item.getId()).enqueue(new Callback<Like>() {
                @Override
                public void onResponse(Call<Like> call, Response<Like> response) {
                    // Only codes that StatusUtils treats as success are handled. Any other code
                    // leaves the counter hidden and the avatar list empty.
                    if (StatusUtils.isSuccess(response.code())) {
                        if (response.body().getUsers() != null) {
                            Logger.e(response.body().getUsers().size() + "");
                            userList.clear();
                            // At most 6 avatars are shown. With 9 likers, only the first 6 in
                            // response order are copied, while the counter still shows the full
                            // count from getCount.
                            if (response.body().getUsers().size() > 6) {
                                List<UserBean> list1 = response.body().getUsers().subList(0, 6);
                                userList.addAll(list1);
                            } else {
                                userList.addAll(response.body().getUsers());
                            }
                            likeUserAdapter.notifyDataSetChanged();
                        }
                        // The tag check compares references, so it confirms the row still shows
                        // this item. If the row was rebound to another post, the late count is
                        // dropped. A count of 0 keeps the counter hidden.
                        if (response.body().getCount() > 0 && tvUsersLike.getTag(R.id.tv_like_sum) == item) {
                            tvUsersLike.setVisibility(View.VISIBLE);
                            tvUsersLike.setText(response.body().getCount() + "");
                        }
                    }
                }

                @Override
                public void onFailure(Call<Like> call, Throwable t) {
                    // A failure is only logged, and the counter and avatar list stay as the bind
                    // left them.
                    Logger.e(t.getMessage());
                }
            });
        }
    }
}
