/*
 * Binds timeline comments into list rows. Each row shows the sender's display name in front of the
 * content, and a reply also shows a reply marker and the recipient's name. The library calls
 * convert once for each row it shows, and MoonUtils renders the comment text into the content
 * view. A private helper can switch the three name views and the content view between two
 * visibility states.
 */
package com.calvono.qihuo.business.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.MoonUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.dto.timeline.Comment;

import java.util.List;

public class SimpleCommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

    /**
     * Read once through SPUtils under the key USER_ID, when the adapter is built.
     */
    private int userId = SPUtils.getInt("USER_ID");

    public SimpleCommentAdapter(int layoutResId, List<Comment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, Comment comment) {
        if (comment != null) {
            TextView textView = (TextView) holder.getView(R.id.tv_content);
            // Stays empty when the user or their profile is missing, so the sender view then shows
            // only the separator.
            String name = "";
            if (null != comment.getUser() && null != comment.getUser().getProfile()) {
                name = comment.getUser().getProfile().getDisplay_name();
            }
            // Top-level comment: the sender name is followed by a full-width colon, and the reply
            // marker and recipient views are hidden.
            if (null != comment.getUser() && null == comment.getTo_user()) {
                holder.setVisible(R.id.tv_sender, true)
                        .setVisible(R.id.tv_reply, false)
                        .setVisible(R.id.tv_recipient, false)
                        .setText(R.id.tv_sender, name + "：");
                // The final argument 1 is passed through to MoonUtils as it stands.
                MoonUtils.identifyFaceExpression(mContext, textView, comment.getContent(), 1);
            } else if (null != comment.getUser() && null != comment.getTo_user()) {
                String name2 = "";
                // A recipient without a profile shows only the colon.
                if (null != comment.getTo_user().getProfile()) {
                    name2 = comment.getTo_user().getProfile().getDisplay_name();
                }
                holder.setVisible(R.id.tv_sender, true)
                        .setVisible(R.id.tv_reply, true)
                        .setVisible(R.id.tv_recipient, true)
                        .setText(R.id.tv_sender, name + " ")
                        .setText(R.id.tv_recipient, name2 + "：");
                MoonUtils.identifyFaceExpression(mContext, textView, comment.getContent(), 1);
            }
        }
    }

    /**
     * Passing true shows the three name views and hides the content view, and passing false does
     * the reverse, so the two groups are never visible together.
     */
    private void visibleNecessary(boolean isVisibleGone, TextView tv_sender, TextView tv_reply, TextView tv_recipient, TextView tv_content) {
        tv_sender.setVisibility(isVisibleGone ? View.VISIBLE : View.GONE);
        tv_reply.setVisibility(isVisibleGone ? View.VISIBLE : View.GONE);
        tv_recipient.setVisibility(isVisibleGone ? View.VISIBLE : View.GONE);

        tv_content.setVisibility(isVisibleGone ? View.GONE : View.VISIBLE);
    }
}
