/*
 * Shows each menu entry of the "me" page as a label and an icon resource.
 */
package com.calvono.qihuo.business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.other.Manage;

import java.util.List;

public class MeAdapter extends BaseQuickAdapter<Manage,BaseViewHolder> {

    public MeAdapter(int layoutResId, List<Manage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Manage manage) {
        // Rows whose text is empty or whose sourse is -1 are not bound, and their views keep their
        // current content.
        if (manage != null && !manage.text.equals("") && manage.sourse != -1){
            holder.setText(R.id.tv_name,manage.text)
                    .setImageResource(R.id.iv_pic,manage.sourse);
        }
    }
}
