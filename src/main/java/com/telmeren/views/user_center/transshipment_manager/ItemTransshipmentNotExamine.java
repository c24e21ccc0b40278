/*
 * Renders one pending transshipment amendment row with the same summary fields as the reviewed
 * rows, plus agree and reject buttons. The buttons' visibility follows User.IsAdministrator().
 * Their taps send the record id to TransshipmentAmendment.Agree or Reject, and a tap elsewhere on
 * the row opens the amendment detail. All three listeners are created once and read the data field
 * that each render replaces.
 */
package com.telmeren.views.user_center.transshipment_manager;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.rv_adapter.RecycleViewItem;
import com.telmeren.base.view.BaseRelativeLayout;
import com.telmeren.controllers.user_center.business_manager.tiaohuoguanli.TransshipmentAmendmentDetailFragment;
import com.telmeren.model.TransshipmentAmendment;
import com.telmeren.model.User;
import com.telmeren.utils.M;
import com.calvono.qihuo.R;

public class ItemTransshipmentNotExamine extends BaseRelativeLayout implements RecycleViewItem {
    @LayoutRes
    public static int LayoutId = R.layout.item_transshipment_not_examine;
    public ItemTransshipmentNotExamine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void render(BaseViewHolder viewHelper, MapOption data) {

        this.data = data;

        // Both buttons take their visibility from the same administrator check, so they are shown
        // or hidden together.
        helper.setText(R.id.number, "批号:" + data.str("batch_no"))
                .setText(R.id.sender, data.str("sender"))
                .setText(R.id.origin, "始发地：" + M.GetStringRecordByPath(data, "origin_region_labels", 0))
                .setText(R.id.destination, "目的地：" + data.str("destination_label"))
                .setText(R.id.time, data.str("created_at"))
                .setGone(R.id.tv_agree, User.IsAdministrator())
                .setGone(R.id.tv_reject, User.IsAdministrator())
                .setOnClickListener(R.id.tv_agree, agree)
                .setOnClickListener(R.id.tv_reject, reject)
        .setOnClickListener(detail);

    }

    /**
     * Set by render and read by all three listeners.
     */
    private MapOption data;

    private final OnClickListener agree=new OnClickListener() {
        @Override
        public void onClick(View v) {
            // This listener does nothing beyond the call with the id; reject follows the same
            // pattern.
            TransshipmentAmendment.Agree(data.num("id"));
        }
    };
    private final OnClickListener reject=new OnClickListener() {
        @Override
        public void onClick(View v) {
            TransshipmentAmendment.Reject(data.num("id"));
        }
    };

    private final OnClickListener detail=new OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentStackManager.getInstance(getContext()).startFragment(R.id.act_home, TransshipmentAmendmentDetailFragment.Create(data.num("id")));
        }
    };

}
