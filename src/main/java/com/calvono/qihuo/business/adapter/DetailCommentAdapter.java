/*
 * Binds each Comment to a row. The delete button's visibility depends on whether the commenter is
 * the current user, and the avatar and display name come from the commenter's profile. The time is
 * shown as a relative span, and the content is rendered with face expressions. For a reply, the
 * content is preceded by the replied-to user's name. The delete button and the avatar are
 * registered as child clicks, so the screen hosting the base adapter handles their taps.
 */
package com.calvono.qihuo.business.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.MoonUtils;
import com.calvono.qihuo.common.utils.SpannableStringUtils;
import com.calvono.qihuo.common.utils.TimeUtils;
import com.calvono.qihuo.dto.timeline.Comment;

import java.util.List;

public class DetailCommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

    /**
     * Defaults to true, so the two-argument constructor acts like passing true. When false,
     * convert neither registers the delete click nor sets its visibility, so tv_delete stays as
     * the layout declares it.
     */
    private boolean canDelete = true;

    public DetailCommentAdapter(int layoutResId, List<Comment> data) {
        super(layoutResId, data);
    }

    public DetailCommentAdapter(int layoutResId, List<Comment> data, boolean canDelete) {
        super(layoutResId, data);
        this.canDelete = canDelete;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Comment item) {

        if (item != null) {

            if (canDelete) {
                //我是否是自己发的评论 控制删除按钮显示
                helper.addOnClickListener(R.id.tv_delete).setVisible(R.id.tv_delete, App.getCurrentUserId() == item.getUser().getId());
            }

            if (item.getUser() != null && item.getUser().getProfile() != null) {
                ImageLoaderHelper.getInstance().load(mContext, item.getUser().getProfile().getAvatar(), (ImageView) helper.getView(R.id.iv_pic));
            }
            helper.addOnClickListener(R.id.iv_pic);
            if (item.getUser().getProfile() != null) {
                helper.setText(R.id.tv_name, item.getUser().getProfile().getDisplay_name());
            }
            // A created_at of exactly 刚刚 is shown as it is. Any other value is handed to
            // TimeUtils.getFriendlyTimeSpanByNow.
            if (item.getCreated_at().equals("刚刚")) {
                helper.setText(R.id.tv_time, "刚刚");
            } else {
                helper.setText(R.id.tv_time, TimeUtils.getFriendlyTimeSpanByNow(item.getCreated_at()));
            }
            TextView tvContent = (TextView) helper.getView(R.id.tv_content);

            // No to_user means a plain comment: the content, with face expressions turned into
            // baseline-aligned image spans, fills tv_content.
            if (item.getUser() != null && item.getTo_user() == null) {
                MoonUtils.identifyFaceExpression(mContext, tvContent, new SpannableStringUtils.Builder()
                        .append(item.getContent()).setForegroundColor(Color.BLACK)
                        .create().toString(), ImageSpan.ALIGN_BASELINE);
            } else if (item.getUser() != null && item.getTo_user() != null) {
                String replayName = item.getTo_user().getProfile().getDisplay_name();
                MoonUtils.identifyFaceExpression(mContext, tvContent, new SpannableStringUtils.Builder()
                        .append(item.getContent()).setForegroundColor(Color.BLACK)
                        .create().toString(), ImageSpan.ALIGN_BASELINE);
                // The text set here replaces what the call above put in tvContent. It is ' 回复 ' in
                // black, then the replied-to name plus a colon in light_blue, then the content in
                // black, for example ' 回复 name:hello'.
                tvContent.setText(new SpannableStringUtils
                        .Builder().append(" 回复 ")
                        .setForegroundColor(Color.BLACK).append(replayName + ":")
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.light_blue)).append(item.getContent())
                        .setForegroundColor(Color.BLACK).create());
            }

        }

    }

}
