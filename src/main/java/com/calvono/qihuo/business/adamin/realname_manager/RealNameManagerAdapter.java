/*
 * Renders each RealAuthentication record as one list row. Four label-prefixed spans show the
 * username, real name, application time and approval time, and the real-name and approval-time
 * views are hidden when their values are null. The status text and its color both come from the
 * record's state string. The two private helpers match the same three keys, "pending", "finished"
 * and "rejected", so the text and the color always agree, and any other state shows "未知" in
 * base_black. The see-detail view is registered as a child click, so taps on it reach the listener
 * the hosting fragment sets on this adapter.
 */
package com.calvono.qihuo.business.adamin.realname_manager;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.SpannableStringUtils;
import com.calvono.qihuo.dto.user.RealAuthentication;

import java.util.List;

public class RealNameManagerAdapter extends BaseQuickAdapter<RealAuthentication, BaseViewHolder> {


    /**
     * The layout resource is inflated for every row, and the list may be null. RealNameManagerFrag
     * passes in its own list, so the adapter shows whatever that list holds.
     */
    public RealNameManagerAdapter(@LayoutRes int layoutResId, @Nullable List<RealAuthentication> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RealAuthentication item) {
        if (item != null) {
            // Registering tv_see_detail sends its taps to the adapter's OnItemChildClickListener,
            // with the row position. The application time prefers updated_at and falls back to
            // created_at when updated_at is null.
            helper.addOnClickListener(R.id.tv_see_detail)
                    .setText(R.id.tv_nick, new SpannableStringUtils.Builder()
                            .append("用户名：").append(item.getUser().getUsername())
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.green)).create())
                    .setText(R.id.tv_real_name, new SpannableStringUtils.Builder()
                            .append("真实姓名：").append(item.getUser().getProfile().getReal_name())
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.green)).create())
                    .setVisible(R.id.tv_real_name, item.getUser().getProfile().getReal_name() != null)
                    .setText(R.id.tv_apply_time, new SpannableStringUtils.Builder()
                            .append("申请时间：").append(item.getUpdated_at() != null ? item.getUpdated_at() : item.getCreated_at())
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.green)).create())
                    .setText(R.id.tv_pass_time, new SpannableStringUtils.Builder()
                            .append("通过时间：").append(item.getUser().getProfile().getVerified_at())
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.green)).create())
                    .setVisible(R.id.tv_pass_time, item.getUser().getProfile().getVerified_at() != null)
                    .setText(R.id.tv_apply_status, getApplyStatus(item.getState()))
                    .setTextColor(R.id.tv_apply_status, ContextCompat.getColor(mContext, getApplyStatusColor(item.getState())))
            ;
        }

    }

    /**
     * Returns a color resource id, not a color value, and the caller resolves it with
     * ContextCompat.getColor. For example, "rejected" gives R.color.cpb_red.
     */
    private int getApplyStatusColor(@NonNull String state) {
        switch (state) {
            case "pending":
                return R.color.yellow;
            case "finished":
                return R.color.green;
            case "rejected":
                return R.color.cpb_red;
        }
        // Reached for any state outside the three cases, because each case returns directly.
        return R.color.base_black;
    }

    /**
     * Starts from "未知" and overwrites it only for the three known keys, so an unexpected state
     * still gets a label. State must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    private String getApplyStatus(@NonNull String state) {
        String status = "未知";

        switch (state) {
            case "pending":
                status = "审核中";
                break;
            case "finished":
                status = "通过";
                break;
            case "rejected":
                status = "拒绝";
                break;

        }

        return status;
    }
}
