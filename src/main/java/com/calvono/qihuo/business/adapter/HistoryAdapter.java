/*
 * Shows each search-history string in tv_history and registers iv_delete as a child click, so the
 * delete action belongs to whoever listens for the adapter's child clicks.
 */
package com.calvono.qihuo.business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public HistoryAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String search) {
        holder.setText(R.id.tv_history,search)
                .addOnClickListener(R.id.iv_delete);
    }
}
