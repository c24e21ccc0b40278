/*
 * Binds a store's timeline posts into list rows. Each row shows the post time, the text, either a
 * grid of images or a video thumbnail, and a like count. The like count is fetched with a separate
 * network request each time a row is bound. The tag on the count view ties each reply to the post
 * currently shown in that row, so a late reply cannot overwrite a recycled row. Taps on the delete
 * button and the video frame go to the adapter's child click listener.
 */
package com.calvono.qihuo.business.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.orhanobut.logger.Logger;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.service.timeline.common.PublicTimeLineService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.TimeUtils;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.timeline.Like;
import com.calvono.qihuo.dto.timeline.TimeLine;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.widget.RoundTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreTimeLineAdapter extends BaseQuickAdapter<TimeLine, BaseViewHolder> {

    private boolean isOwn;   // 是否显示删除按钮

    /**
     * isOwn is fixed for the adapter's lifetime and applies to every row.
     */
    public StoreTimeLineAdapter(int layoutResId, List<TimeLine> data, boolean isOwn) {
        super(layoutResId, data);
        this.isOwn = isOwn;
    }

    @Override
    protected void convert(final BaseViewHolder helper, TimeLine item) {

        if (item == null) return;
        final String createTime = TimeUtils.getFriendlyTimeSpanByNow(item.getCreated_at()); // 创建时间

        // 时间
        ((RoundTextView) helper.getView(R.id.tv_time)).setText(createTime);

        // The delete button is registered for clicks even when it is hidden; it is only visible
        // when isOwn is true.
        helper.addOnClickListener(R.id.iv_delete_timeline)  // 删除
                .addOnClickListener(R.id.fl_video)
                .setText(R.id.tv_content, item.getContent())    // 内容
                .setVisible(R.id.iv_delete_timeline, isOwn);

        // 点赞数量
        final TextView tvLikeSum = (TextView) helper.getView(R.id.tv_like_sum);
        // Starts one network request per bind. The reply writes to the captured TextView only if
        // its tag still holds this item's id.
        tvLikeSum.setTag(item.getId());
        requestLikeSum(item.getId(), tvLikeSum);

        NineGridView nineGridView = (NineGridView) helper.getView(R.id.nineGrid);

        // 如果有图片，显示九宫格
        if (null != item.getImages() && item.getImages().size() > 0) {

            nineGridView.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.fl_video, false);

            // Each image becomes one grid entry, with its thumb as the small picture and its
            // source as the large one.
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            for (ImageOrVideoBean imageOrVideoBean : item.getImages()) {

                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(imageOrVideoBean.getThumb());
                info.setBigImageUrl(imageOrVideoBean.getSource());
                imageInfo.add(info);
            }
            // A new click adapter is created for every bind, so the grid always reflects this
            // post's images.
            NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(mContext, imageInfo);
            nineGridView.setAdapter(nineGridViewClickAdapter);

        } else if (null != item.getVideo()) { // 如果视频

            // Only the video thumbnail is loaded here; playback starts from the fl_video click
            // handled outside the adapter.
            helper.setVisible(R.id.fl_video, true);
            nineGridView.setVisibility(View.GONE);

            ImageOrVideoBean imageOrVideoBean = item.getVideo();

            ImageLoaderHelper.getInstance().load(mContext, imageOrVideoBean.getThumb(),
                    (ImageView) helper.getView(R.id.iv_thumb));

        } else {
            // A post with neither images nor a video hides both media areas.
            helper.setVisible(R.id.fl_video, false);
            helper.setVisible(R.id.nineGrid, false);
        }
    }

    // 请求点赞数量
    private void requestLikeSum(final int timeLineId, final TextView tvLikeSum) {

        // A new service instance is created for every request.
        PublicTimeLineService noUploadService = RetrofitHelper.getSingleton().getNoUpload().create(PublicTimeLineService.class);
        // The count is read from the reply's count field; the two trailing arguments 1 and 1 are
        // passed as they stand. The callback runs on the main thread, so it can set the text
        // directly.
        noUploadService.getLikes(App.getOwnApiKey(), timeLineId, 1, 1)
                .enqueue(new Callback<Like>() {

                    @Override
                    public void onResponse(Call<Like> call, Response<Like> response) {

                        // The id is boxed with Integer.valueOf so it compares equal to the Integer
                        // tag. If the row has since been rebound to another post, the tag differs
                        // and the count is dropped.
                        if (StatusUtils.isSuccess(response.code())
                                && Integer.valueOf(timeLineId).equals(tvLikeSum.getTag())) {
                            tvLikeSum.setText(response.body().getCount() + "");
                        }
                    }

                    @Override
                    public void onFailure(Call<Like> call, Throwable t) {
                        // On failure the error is only logged, and the count view keeps its
                        // current text.
                        Logger.e(t.getMessage());
                    }
                });
    }
}
