/*
 * Renders one reviewed transshipment amendment row with batch number, sender, first origin label,
 * destination and creation time, plus an icon for the review result. Tapping the row opens
 * TransshipmentAmendmentDetailFragment for the record id held in data. render replaces that record
 * on each bind.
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
import com.telmeren.utils.M;
import com.calvono.qihuo.R;

public class ItemTransshipmentHasExamine extends BaseRelativeLayout implements RecycleViewItem {
    /**
     * Layout resource for this row type.
     */
    @LayoutRes
    public static int LayoutId = R.layout.item_transshipment_has_examine;
    public ItemTransshipmentHasExamine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void render(BaseViewHolder viewHelper, MapOption data) {

        this.data = data;

        // Only a state exactly equal to "accepted" shows the agree icon; every other state value
        // shows the reject icon.
        helper.setText(R.id.number, "批号:" + data.str("batch_no"))
                .setText(R.id.sender, data.str("sender"))
                .setText(R.id.origin, "始发地：" + M.GetStringRecordByPath(data, "origin_region_labels", 0))
                .setText(R.id.destination, "目的地：" + data.str("destination_label"))
                .setText(R.id.time, data.str("created_at"))
                .setImageResource(R.id.examine_result, data.str("state").equals("accepted")?R.drawable.icon_examine_result_agree:R.drawable.icon_examine_result_reject)
                .setOnClickListener(detail);
    }

    private final OnClickListener detail = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the record from the latest render.
            FragmentStackManager.getInstance(getContext()).startFragment(R.id.act_home, TransshipmentAmendmentDetailFragment.Create(data.num("id")));
        }
    };

    private MapOption data;
}
