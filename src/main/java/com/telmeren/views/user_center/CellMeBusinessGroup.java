/*
 * Builds a grid of business menu entries, one ItemMeBusiness for each permission counted by
 * BusinessPermission, and hides the whole group when no permission is held. refresh rebuilds the
 * grid from scratch each time.
 */
package com.telmeren.views.user_center;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.telmeren.base.view.BaseLinearlayout;
import com.telmeren.enums.BusinessPermission;
import com.telmeren.utils.DensityUtil;
import com.telmeren.weight.TableView;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

public class CellMeBusinessGroup extends BaseLinearlayout implements RefreshMine {

    private TableView tableView;

    public CellMeBusinessGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tableView = (TableView) findViewById(R.id.tv_business);
        // Runs after tableView is looked up, because refresh uses it.
        refresh();
    }

    @Override
    public void refresh() {
        helper.setGone(App.checkLogin());

        // Reset comes first so that the count and the hasPermissions check below read current
        // permissions.
        BusinessPermission.resetPermission();
        int menunum = BusinessPermission.getPermissionCount();

        List views = new ArrayList<>();
        for (int i = 0; i < menunum; ++i)
            views.add(ItemMeBusiness.Create(getContext()));
        tableView.init(4);
        tableView.setViewsWithOption(views, DensityUtil.dp2px(90));
        setVisibility(BusinessPermission.hasPermissions() ? VISIBLE : GONE);
    }
}
