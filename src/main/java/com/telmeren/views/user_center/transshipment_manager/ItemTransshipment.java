/*
 * Renders one transshipment record row and routes taps to an edit screen or a detail screen.
 * render works out whether created_at lies within 7 days and stores that flag back into the record
 * as "within7Day". The same flag sets the edit label and its colors. The edit listener later reads
 * the flag from the stored data to choose which fragment to open. Both listeners read the data
 * field, so they act on the most recently rendered record.
 */
package com.telmeren.views.user_center.transshipment_manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.rv_adapter.RecycleViewItem;
import com.telmeren.base.view.BaseRelativeLayout;
import com.telmeren.controllers.user_center.business_manager.tiaohuoguanli.BasePutTransshipmentDataFragment;
import com.telmeren.controllers.user_center.business_manager.tiaohuoguanli.PutTransshipmentAmendmentFragment;
import com.telmeren.controllers.user_center.business_manager.tiaohuoguanli.PutTransshipmentFragment;
import com.telmeren.controllers.user_center.business_manager.tiaohuoguanli.TransshipmentDetailFragment;
import com.telmeren.utils.A;
import com.telmeren.utils.M;
import com.calvono.qihuo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ItemTransshipment extends BaseRelativeLayout implements RecycleViewItem {

    public ItemTransshipment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Parses the leading yyyy-MM-dd part as local midnight; SimpleDateFormat.parse ignores
     * trailing text, and an unparseable value yields 0.
     */
    private static long String2TimeMillis(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static boolean within7Day(String time) {

        // Elapsed milliseconds are divided down to days and rounded up, so 36 hours (129,600,000
        // ms) gives 1.5 and then 2; a parse failure leaves a huge count and a false result.
        int days = (int) Math.ceil((System.currentTimeMillis() - String2TimeMillis(time)) / 24 / 60 / 60 / 1000.0f);

        // Partial days count as whole ones: 7 days and 1 hour rounds to 8 and fails, while a date
        // later than now gives 0 or less and passes.
        return days <= 7;
    }

    private MapOption data;

    private ColorTextView colorTextView;

    @Override
    public void render(BaseViewHolder viewHelper, MapOption data) {
        this.data = data;
      final   boolean within7Day = within7Day(data.str("created_at").trim());

        // Stored on the record so the edit listener, which sees only data, can make the same
        // choice.
        data.put("within7Day", within7Day);

        helper.setText(R.id.number, "批号:" + data.str("batch_no"))
                .setText(R.id.sender, data.str("sender"))
                .setText(R.id.origin, "始发地：" + M.GetStringRecordByPath(data, "origin_region_labels", 0))
                .setText(R.id.destination, "目的地：" + data.str("destination_label"))
                .setText(R.id.tv_edit, within7Day ? "修改" : "申请修改")
                .setText(R.id.time, data.str("created_at"))
                .setOnClickListener(R.id.tv_edit, edit)
                .setOnClickListener(detail);

       // The ColorTextView is looked up once and reused on later renders of this view.
       if(colorTextView==null)
       colorTextView=((ColorTextView)helper.getView(R.id.tv_edit));

       // Text and border share one color choice: font_gray2 inside the 7-day window, main_color_2
       // outside it.
       colorTextView.getColorTextViewHelper().setTextColorNormal(A.getColor(within7Day?com.dorrefen.common.R.color.font_gray2:com.dorrefen.common.R.color.main_color_2));

        colorTextView.getColorTextViewHelper().setBorderColorNormal(A.getColor(within7Day?com.dorrefen.common.R.color.font_gray2:com.dorrefen.common.R.color.main_color_2));

    }

    private final OnClickListener edit = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = data.num("id");
            // Inside the window the record opens PutTransshipmentFragment, otherwise
            // PutTransshipmentAmendmentFragment; both are pushed into the act_home container.
            BasePutTransshipmentDataFragment fragment = data.is("within7Day") ? PutTransshipmentFragment.Create(id) : PutTransshipmentAmendmentFragment.Create(id);
            FragmentStackManager.getInstance(getContext()).startFragment(R.id.act_home, fragment);
        }
    };

    private final OnClickListener detail = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentStackManager.getInstance(getContext()).startFragment(R.id.act_home, TransshipmentDetailFragment.Create(data.num("id")));
        }
    };

}
