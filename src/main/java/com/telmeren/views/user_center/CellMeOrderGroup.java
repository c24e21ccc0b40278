/*
 * Shows the order section of the user centre: a grid with one ItemMeOrder entry per
 * ItemMeOrder.GetItemCount(), and a link that opens order management for STATE_ALL.
 */
package com.telmeren.views.user_center;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.view.BaseLinearlayout;
import com.telmeren.utils.DensityUtil;
import com.telmeren.weight.TableView;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.fragment.order.UserOrderManageFrag;

import java.util.ArrayList;
import java.util.List;

public class CellMeOrderGroup extends BaseLinearlayout {
    private TableView tableView;

    public CellMeOrderGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        tableView = (TableView) findViewById(R.id.table_view);

        // order is a field initializer, so it is already set when onFinishInflate runs even though
        // it is declared below.
        helper
                .setGone(App.checkLogin())
                .setOnClickListener(R.id.tv_tip_my_order, order)
        ;

        // The grid is initialised with 5 before its views are added, with rows of 80 dp converted
        // to pixels.
        tableView.init(5);
        List items = new ArrayList<>();
        for (int i = 0; i < ItemMeOrder.GetItemCount(); ++i) {
            items.add(ItemMeOrder.Create(getContext()));
        }

        tableView.setViewsWithOption(
                items,
                DensityUtil.dp2px(80)
        );
    }

    private final OnClickListener order = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentStackManager
                    .getInstance(getContext())
                    .startFragment(R.id.act_home, UserOrderManageFrag.Create("STATE_ALL"));
        }
    };
}
