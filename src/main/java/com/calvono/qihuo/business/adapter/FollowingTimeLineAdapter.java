/*
 * Binds TimeLine posts for a following feed, showing the relative time, content, comment count,
 * and either an image grid or an inline video player. The delete icon is registered as a child
 * click for the host. back lets the host pass back presses on to the video library.
 */
package com.calvono.qihuo.business.adapter;

import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.TimeUtils;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.timeline.TimeLine;
import com.calvono.qihuo.widget.RoundTextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class FollowingTimeLineAdapter extends BaseQuickAdapter<TimeLine, BaseViewHolder> {

    public FollowingTimeLineAdapter(int layoutResId, List<TimeLine> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeLine item) {

        if (item != null) {

            String timeTitle = TimeUtils.getFriendlyTimeSpanByNow(item.getCreated_at());
            RoundTextView tvTime = (RoundTextView)  helper.getView(R.id.tv_time);
            tvTime.setText(timeTitle);
            helper.addOnClickListener(R.id.iv_delete_timeline).setText(R.id.tv_content, item.getContent());

            // tv_chat shows the number of comments on the post, as text.
            helper.setText(R.id.tv_chat, "" + item.getComments().size());

            //判断是九宫格或格视频
            if (item.getImages() != null && item.getImages().size() > 0) {
                NineGridView nineGridView = (NineGridView)  helper.getView(R.id.nineGrid);
                nineGridView.setVisibility(View.VISIBLE);
                helper.setVisible(R.id.video_player, false);
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                for (ImageOrVideoBean imageOrVideoBean : item.getImages()) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(imageOrVideoBean.getThumb());
                    info.setBigImageUrl(imageOrVideoBean.getSource());
                    imageInfo.add(info);
                }
                nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
            } else if (item.getVideo() != null) {

                ImageOrVideoBean videoBean = item.getVideo();
                JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard)  helper.getView(R.id.video_player);
                videoPlayer.setVisibility(View.VISIBLE);
                helper.setVisible(R.id.nineGrid, false);
                // The player is set up with the video's source URL and the number 1. Its
                // thumbImageView then loads the video's thumb through Glide using the player's own
                // context.
                videoPlayer.setUp(videoBean.getSource(), 1);
                Glide.with(videoPlayer.getContext()).load(videoBean.getThumb()).into(videoPlayer.thumbImageView);
            } else {
                // With neither images nor video, both views go GONE, so no space is left for them.
                helper.getView(R.id.nineGrid).setVisibility(View.GONE);
                helper.getView(R.id.video_player).setVisibility(View.GONE);
            }
        }
    }

    /**
     * backPress is static, so this acts through the video library rather than on any row of this
     * adapter.
     */
    public void back(){
        JCVideoPlayerStandard.backPress();
    }
}
