/*
 * Shows the personal center screen. initViews collects three header cells as RefreshMine views and
 * wires swipe-to-refresh and the settings button. A pull refreshes every cell and hides the
 * spinner after a fixed delay. A login-change event refreshes the same cells through a receiver
 * that is subscribed in onCreate and unsubscribed in onDestroy.
 */
package com.telmeren.controllers.user_center;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.model.User;
import com.telmeren.utils.TimeUtil;
import com.telmeren.views.user_center.RefreshMine;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.fragment.other.SettingFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class MineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private List<RefreshMine> refreshMines = new ArrayList<>();
    private SwipeRefreshLayout srlRefresh;


    /**
     * Attaches an empty arguments Bundle; no options are passed.
     */
    public static MineFragment Create() {
        MineFragment mineFragment = new MineFragment();
        Bundle bundle = new Bundle();
        mineFragment.setArguments(bundle);
        return mineFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_mine;
    }

    @Override
    protected void initViews() {
        // Each of these views must implement RefreshMine, or the cast throws a ClassCastException.
        refreshMines.add((RefreshMine) helper.got(R.id.cell_me_info_group));
        refreshMines.add((RefreshMine) helper.got(R.id.cell_me_business_group));
        refreshMines.add((RefreshMine) helper.got(R.id.cell_me_store_group));
        srlRefresh = (SwipeRefreshLayout) helper.getView(R.id.srl_refresh_me);
        srlRefresh.setOnRefreshListener(this);
        helper.setOnClickListener(R.id.iv_setting, setting);
    }

    @Override
    public void onRefresh() {
        for (RefreshMine e : refreshMines) {
            e.refresh();
        }

        // The spinner stops after a fixed 1000 ms, whether or not the cell refreshes have
        // finished.
        TimeUtil.setTimeout(new Runnable() {
            @Override
            public void run() {
                srlRefresh.setRefreshing(false);
            }
        }, 1000);
    }

    private final View.OnClickListener setting = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Settings opens only when App.checkLogin passes for the activity; otherwise the click
            // does nothing.
            if (!App.checkLogin(mActivity)) return;
            FragmentStackManager.getInstance(getActivity()).startFragment(R.id.act_home, SettingFrag.getInstance());
        }
    };

    /**
     * Kept as a field so the same instance is passed to both On and Off.
     */
    private final EventReceiver whenDorreFenLoginChange = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            for (RefreshMine e : refreshMines) {
                e.refresh();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribing in onCreate and unsubscribing in onDestroy keeps the listener active for as
        // long as the fragment exists, including while its view is hidden.
        User.On("EVENT_YM_LOGIN_CHANGE", whenDorreFenLoginChange);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before super.onDestroy so no login event reaches the fragment during
        // teardown.
        User.Off("EVENT_YM_LOGIN_CHANGE", whenDorreFenLoginChange);
        super.onDestroy();
    }
}
