/*
 * Binds each Store to a row by loading its logo into iv_pic through the shared ImageLoaderHelper
 * and showing its title in tv_name. Null items are skipped.
 */
package com.calvono.qihuo.business.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.dto.store.Store;

import java.util.List;

public class AgentAdapter extends BaseQuickAdapter<Store, BaseViewHolder> {

    public AgentAdapter(int layoutResId, List<Store> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Store item) {
        if (item != null) {
            ImageLoaderHelper.getInstance().load(mContext, item.getLogo(), (ImageView) helper.getView(R.id.iv_pic));
            helper.setText(R.id.tv_name, item.getTitle());
        }
    }
}
