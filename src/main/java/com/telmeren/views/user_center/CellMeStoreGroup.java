/*
 * Shows the store section of the user center, switching between a store-apply tip and the
 * store-manager tip, divider and ItemMeStore grid depending on whether the user's roles contain
 * "ROLE_STORE". Once inflated it looks up the table view and calls refresh, which rebuilds the
 * grid and sets the visibility flags. Tapping the apply tip opens ApplyStoreFrag in the
 * R.id.act_home container.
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
import com.calvono.qihuo.business.fragment.store.ApplyStoreFrag;

import java.util.ArrayList;
import java.util.List;

public class CellMeStoreGroup extends BaseLinearlayout implements RefreshMine {

    private TableView tableView;

    public CellMeStoreGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tableView = (TableView) findViewById(R.id.table_view);
        // refresh needs tableView, so it is called only after the lookup above.
        refresh();
    }

    @Override
    public void refresh() {
        helper.setGone(App.checkLogin());
        boolean isStoreSetup = App.getRoles().contains("ROLE_STORE");
        tableView.init(ItemMeStore.NUM_COL);
        List<View> views = new ArrayList<>();
        // New cell views are built on every refresh, one per ItemMeStore entry, so the grid always
        // matches ItemMeStore's list.
        for (int i = 0; i < ItemMeStore.GetItemCount(); i++) {
            views.add(ItemMeStore.Create(getContext()));
        }
        tableView.setViewsWithOption(views, DensityUtil.dp2px(90f));
        // The apply tip gets the opposite flag of the manager tip, divider and grid, so the two
        // groups are always toggled against each other.
        helper.setGone(R.id.tv_tip_store_apply, !isStoreSetup)
                .setGone(R.id.tv_tip_store_manager, isStoreSetup)
                .setGone(R.id.line, isStoreSetup)
                .setGone(R.id.table_view, isStoreSetup)
                .setOnClickListener(R.id.tv_tip_store_apply, setupStore);
    }

    private final View.OnClickListener setupStore = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            FragmentStackManager.getInstance(getContext())
                    .startFragment(R.id.act_home, ApplyStoreFrag.getInstance("店铺申请"));
        }
    };
}
