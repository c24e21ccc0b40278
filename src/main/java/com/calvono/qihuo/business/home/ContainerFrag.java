package com.calvono.qihuo.business.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.delivery.ReleaseDeliveryFrag;
import com.calvono.qihuo.business.fragment.home.MsgFrag;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.controllers.home.HomeFragment;
import com.telmeren.controllers.user_center.MineFragment;
import com.telmeren.controllers.user_center.product_manager.AddProductFragment;
import com.telmeren.model.IM;
import com.telmeren.model.User;

/**
 * The bottom-tab container of HomeActivity: slot 0 home, 1 the publish menu, 2 messages, 3 me.
 * A tab's fragment is created when the tab is first chosen, so the me tab sends a logged-out user to login then.
 */
public class ContainerFrag extends BaseFragment {
    private static final String TAB_FLAG = "TAB_FLAG";
    private static final int[] TAB_IDS = {R.id.tv_tab_home, R.id.tv_tab_publish, R.id.tv_tab_msg, R.id.tv_tab_me};

    /** the publish menu, shown over the tabs */
    public FrameLayout mFlMain;
    private TextView mTvUnread;
    private final Fragment[] mTabs = new Fragment[TAB_IDS.length];
    private int mCurrent = -1;

    public static ContainerFrag getInstance() {
        return getInstance(0);
    }

    public static ContainerFrag getInstance(int tab) {
        ContainerFrag fragment = new ContainerFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_FLAG, tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_container;
    }

    @Override
    protected void initViews() {
        mFlMain = (FrameLayout) contentView.findViewById(R.id.fl_main);
        mTvUnread = (TextView) contentView.findViewById(R.id.tv_unread);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            contentView.findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tab == 1) {
                        showOrHideMenuV2(mFlMain.getVisibility() != View.VISIBLE);
                    } else {
                        switchTab(tab);
                    }
                }
            });
        }
        mFlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideMenuV2(false);
            }
        });
        contentView.findViewById(R.id.tv_publish_product).setVisibility(User.IsStoreOwner() ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.tv_publish_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideMenuV2(false);
                FragmentStackManager.getInstance(mActivity).startFragment(R.id.act_home,
                        AddProductFragment.By(false, App.getUserStoreId()));
            }
        });
        contentView.findViewById(R.id.tv_publish_requirement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideMenuV2(false);
                if (App.checkLogin(mActivity)) {
                    FragmentStackManager.getInstance(mActivity).startFragment(R.id.act_home, ReleaseDeliveryFrag.getInstance());
                }
            }
        });
    }

    @Override
    protected void initDatasAfterViews() {
        App.setFinish(false);
        if (mActivity instanceof HomeActivity) {
            ((HomeActivity) mActivity).mMainFrag = this;
        }
        switchTab(getArguments().getInt(TAB_FLAG, 0));
        IM.On(IM.EVENT_RECENT_MSG_CHANGE, whenUnreadChange);
        refreshUnread();
    }

    public void switchTab(int tab) {
        if (tab == mCurrent || tab == 1) return;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mCurrent >= 0 && mTabs[mCurrent] != null) {
            transaction.hide(mTabs[mCurrent]);
        }
        if (mTabs[tab] == null) {
            mTabs[tab] = createTab(tab);
            transaction.add(R.id.fl_tab_content, mTabs[tab]);
        } else {
            transaction.show(mTabs[tab]);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            contentView.findViewById(TAB_IDS[i]).setSelected(i == tab);
        }
        mCurrent = tab;
        if (mActivity instanceof HomeActivity) {
            ((HomeActivity) mActivity).mHomeFragFlag = tab;
        }
    }

    private Fragment createTab(int tab) {
        switch (tab) {
            case 2:
                return MsgFrag.getInstance();
            case 3:
                return MineFragment.Create();
            default:
                return HomeFragment.Create();
        }
    }

    public void showOrHideMenuV2(boolean show) {
        mFlMain.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void refreshUnread() {
        int unread = User.getUserId() == -1 ? 0 : IM.GetUnreadImCount();
        mTvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        mTvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    private final EventReceiver whenUnreadChange = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption option) {
            refreshUnread();
        }
    };

    /** Back closes the publish menu first; otherwise a second back within 2 s exits. */
    @Override
    public boolean onBack() {
        if (mFlMain.getVisibility() == View.VISIBLE) {
            showOrHideMenuV2(false);
        } else {
            doubleClickExit();
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        IM.Off(IM.EVENT_RECENT_MSG_CHANGE, whenUnreadChange);
        super.onDestroyView();
    }
}
