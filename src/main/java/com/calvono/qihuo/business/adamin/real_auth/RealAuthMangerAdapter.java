/*
 * Draws each RealAuthentication row with user name, state text and creation time, plus three
 * action buttons whose clicks go to the fragment's OnItemChildClickListener. Which action buttons
 * are shown depends on the record's state.
 */
package com.calvono.qihuo.business.adamin.real_auth;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.user.RealAuthentication;

import java.util.List;

public class RealAuthMangerAdapter extends BaseQuickAdapter<RealAuthentication, BaseViewHolder> {
    /**
     * @param layoutResId The layout resource id of each item.
     * @param data        The items to show.
     */
    public RealAuthMangerAdapter(int layoutResId, @Nullable List<RealAuthentication> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, RealAuthentication realAuthentication) {

        if (realAuthentication != null) {
            // getUser() is dereferenced without a check, so every record in the list must carry a
            // user.
            helper.setText(R.id.tv_real_user_name, realAuthentication.getUser().getUsername())
                    .setText(R.id.tv_real_status, realAuthentication.getState())
                    .setText(R.id.tv_real_create_time, realAuthentication.getCreated_at())
                    .addOnClickListener(R.id.bt_see_real_detail)
                    .addOnClickListener(R.id.bt_real_pass)
                    .addOnClickListener(R.id.bt_real_reject);
            // Pending rows keep pass and reject visible, while rejected and finished rows hide
            // both, so a decided request can't be acted on again from the list. Any other state
            // sets neither button, so a recycled row keeps whatever visibility it had.
            switch (realAuthentication.getState()) {
                case "pending":  //审核中
                    helper.setGone(R.id.bt_real_pass, true);
                    helper.setGone(R.id.bt_real_reject, true);

                    break;
                case "rejected": //拒绝
                    helper.setGone(R.id.bt_real_pass, false);
                    helper.setGone(R.id.bt_real_reject, false);

                    break;
                case "finished": //已通过
                    helper.setGone(R.id.bt_real_pass, false);
                    helper.setGone(R.id.bt_real_reject, false);

                    break;
            }

        }

    }

}
