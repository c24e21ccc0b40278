/*
 * Puts each found user's username into the row's tv_search_name view. A null entry writes nothing,
 * leaving a recycled row's earlier name in place.
 */
package com.calvono.qihuo.business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.user.SearchUsers;

import java.util.List;

public class SearchUsersAdapter extends BaseQuickAdapter<SearchUsers,BaseViewHolder> {
    public SearchUsersAdapter(int layoutResId, List<SearchUsers> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, SearchUsers item) {
        if (item != null){
            helper.setText(R.id.tv_search_name,item.getUsername());
        }
    }
}
