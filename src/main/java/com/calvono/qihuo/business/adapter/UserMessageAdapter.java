/*
 * Binds messages to rows with the sender's avatar and name, time, content, and a marker whose
 * colour shows whether the message was read. Delete, avatar and read-detail taps are registered as
 * child clicks for the adapter's listener.
 */
package com.calvono.qihuo.business.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.dto.user.Message;
import com.calvono.qihuo.widget.RoundTextView;

import java.util.List;

public class UserMessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    public UserMessageAdapter(int layoutResId, List<Message> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        if (item != null) {

            // The avatar and the name below are both guarded against a missing sender profile.
            if(item.getSender()!=null&&item.getSender().getProfile()!=null) {
                ImageLoaderHelper.getInstance().load(mContext, item.getSender().getProfile().getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
            }

            // A missing sender or profile gives an empty nickname rather than a placeholder.
            helper.setText(R.id.tv_nickname, item.getSender()!=null&&item.getSender().getProfile()!=null ? item.getSender().getProfile().getDisplay_name() : "")
                    .setText(R.id.tv_time, item.getCreated_at())
                    .addOnClickListener(R.id.tv_delete)
                    .addOnClickListener(R.id.iv_avatar)
                    .addOnClickListener(R.id.tv_read_detail)
                    .setText(R.id.tv_content, item.getContent());

            RoundTextView roundTextView = helper.getView(R.id.tv_read);
            // Read messages get the light grey background and unread ones the grey background. The
            // colour is set on every bind, so a recycled row does not keep the old state.
            roundTextView.setBackgroundColorV2(mContext.getResources().getColor(item.isRead()?R.color.light_grey:R.color.grey));


        }
    }
}
