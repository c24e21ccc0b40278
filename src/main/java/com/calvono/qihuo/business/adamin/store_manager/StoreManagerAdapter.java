/*
 * Binds each enrollment record to one row of the store-management list. It builds labelled text
 * for name, type, grade and update time, and turns the raw state code into a Chinese label and a
 * color. It also registers three row buttons so that the hosting fragment's child-click listener
 * receives their taps. The same state code decides whether the pass button is shown and how the
 * edit button is labelled. getType maps action codes to labels in the same way.
 */
package com.calvono.qihuo.business.adamin.store_manager;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.SpannableStringUtils;
import com.calvono.qihuo.dto.enrollments.EnrollMent;
import com.calvono.qihuo.widget.RoundTextView;

import java.util.List;

/***********************************************************************************************************************
 *
 * 描述：店铺管理
 *
 **********************************************************************************************************************/
public class StoreManagerAdapter extends BaseQuickAdapter<EnrollMent, BaseViewHolder> {

    /**
     * The fragment passes its own list here, later edits entries of that same list, and then calls
     * notifyItemChanged to redraw a row.
     */
    public StoreManagerAdapter( @LayoutRes int layoutResId, @Nullable List<EnrollMent> data ) {
        super (layoutResId, data);
    }

    @Override
    protected void convert( BaseViewHolder helper, EnrollMent enrollMent ) {
        // A null entry leaves the row's views exactly as they were.
        if (enrollMent != null) {
            Logger.e (enrollMent.getState ());
            // Only ids registered here reach the fragment's OnItemChildClickListener, so a new row
            // button needs its own addOnClickListener call.
            helper.addOnClickListener (R.id.tv_see_detail)
                    .addOnClickListener (R.id.tv_edit)
                    .addOnClickListener (R.id.tv_pass)
                    .setText (R.id.tv_store_name, new SpannableStringUtils.Builder ()
                            .append ("店铺名：").append (enrollMent.getStore_name ())
                            .setForegroundColor (ContextCompat.getColor (mContext, R.color.green))
                            .create ())
                    .setText (R.id.tv_store_type, new SpannableStringUtils.Builder ()
                            .append ("类型：").append (enrollMent.getType ())
                            .setForegroundColor (ContextCompat.getColor (mContext, R.color.green))
                            .create ())
                    .setText (R.id.tv_store_status, getStoreStatus (enrollMent.getState ()))
                    .setTextColor (R.id.tv_store_status, ContextCompat.getColor (mContext,
                            getStateColor (enrollMent.getState ())))
                    .setText (R.id.tv_store_grade, new SpannableStringUtils.Builder ()
                            .append ("店铺等级：").append (enrollMent.getGrade ().getTitle ())
                            .setForegroundColor (ContextCompat.getColor (mContext, R.color.green))
                            .create ())
                    .setText (R.id.tv_update_time, new SpannableStringUtils.Builder ()
                            .append ("更新时间：").append (enrollMent.getUpdated_at ())
                            .setForegroundColor (ContextCompat.getColor (mContext, R.color.green))
                            .create ());
            // The pass button is read as a plain View because only its visibility changes; edit is
            // a RoundTextView because its text is replaced.
            View tv_pass = helper.getView (R.id.tv_pass);
            RoundTextView tv_edit = helper.getView (R.id.tv_edit);
            // A "paying" row shows the pass button; every other state hides
            // it; a "rejected" row relabels edit as reset, which the fragment turns into a reset
            // request.
            switch (enrollMent.getState ()) {
                case "paying": // 支付中
                    tv_pass.setVisibility (View.VISIBLE);
                    tv_edit.setText ("编辑");
                    break;
                case "rejected":
                    tv_pass.setVisibility (View.GONE);
                    tv_edit.setText ("重置");
                    break;
                // Covers pending, finished, canceled and unknown codes. Rows are recycled, so
                // every branch sets both the visibility and the label, and no row keeps values
                // left by a previous one.
                default:
                    tv_pass.setVisibility (View.GONE);
                    tv_edit.setText ("编辑");
                    break;
            }
        }
    }

    //  pending: 审核中, paying: 支付中, finished: 已完成, canceled: 已取消, rejected: 已拒绝
    private int getStateColor( String state ) {
        // Returns a color resource id, not a color value, and convert resolves it with
        // ContextCompat.getColor. For example, "canceled" gives R.color.light_grey, and any code
        // not listed falls back to base_black.
        switch (state) {
            case "pending":
                return R.color.yellow;
            case "paying":
                return R.color.cpb_blue;
            case "finished":
                return R.color.green;
            case "canceled":
                return R.color.light_grey;
            case "rejected":
                return R.color.cpb_red;
            default:
                return R.color.base_black;
        }
    }

    //  pending: 审核中, paying: 支付中, finished: 已完成, canceled: 已取消, rejected: 已拒绝
    private String getStoreStatus( String state ) {
        // Starts as "未知", so a code matching no case keeps that label without a default branch.
        String status = "未知";
        switch (state) {
            case "pending":
                status = "审核中";
                break;
            case "paying":
                status = "支付中";
                break;
            case "finished":
                status = "已完成";
                break;
            case "canceled":
                status = "已取消";
                break;
            case "rejected":
                status = "已拒绝";
                break;
        }
        return status;
    }

    //  open: 开店, upgrade: 升级, renew: 续费
    public String getType( String action ) {
        // Same pattern for action codes: for example, "renew" gives "续费", and anything else gives
        // "未知".
        String state;
        switch (action) {
            case "open":
                state = "开店";
                break;
            case "upgrade":
                state = "升级";
                break;
            case "renew":
                state = "续费";
                break;
            default:
                state = "未知";
                break;
        }
        return state;
    }

}
