/*
 * Sets up the launcher screen once its views exist. Unless started while App.isFinish() is true by
 * a notification that names a target, it puts the tab container first on the fragment stack, then
 * pushes any notification or product target above it. It checks the IM account for a signed-in
 * user, shows the user-instructions dialog until agreed, and listens for the online version event
 * to offer an update download. onDestroy sets App.setFinish(true), which the next launch reads to
 * decide whether to skip the container.
 */
package com.telmeren.controllers;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.fragment.NewsFrag;
import com.calvono.qihuo.business.fragment.user.UserRealAuthenticationFrag;
import com.calvono.qihuo.business.home.ContainerFrag;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.DownloadHelper;
import com.telmeren.base.controllers.BaseActivity;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.controllers.product_detail.ProductDetailFragment;
import com.telmeren.dialog.common.NormalDialog;
import com.telmeren.model.IM;
import com.telmeren.model.OnlineConfig;
import com.telmeren.model.User;

/**
 * The launcher: hosts the tab container in act_home and does the start-up work no other screen does
 * (the IM account, the user-instructions dialog, the update check).
 * A notification tap (CustomNotificationReceiver) starts it with NOTIFICATION_TYPE to open its screen.
 */
public class HomeActivity extends BaseActivity {
    /**
     * Int extra: 0 or 2 opens NewsFrag, 3 opens UserRealAuthenticationFrag, any other value opens
     * nothing.
     */
    public static final String NOTIFICATION_TYPE = "NOTIFICATION_TYPE";
    /**
     * Tab index used for the container's first tab and for switching tabs on a new intent.
     */
    public static final String TAB_FLAG = "TAB_FLAG";
    /**
     * A positive product id opens its detail screen.
     */
    public static final String PRODUCT_ID_FLAG = "PRODUCT_ID_FLAG";

    /**
     * Null when the activity started straight on a notification target, which is why onNewIntent
     * checks it.
     */
    public ContainerFrag mMainFrag;
    /** current tab: 0 home, 2 messages, 3 me (1 is the publish button) */
    public int mHomeFragFlag;
    /** set while a screen that leaves the app on back (the order confirmation) is open */
    public boolean isDirectExit;

    @Override
    public int getLayoutId() {
        return R.layout.act_home_container;
    }

    @Override
    public void initDatasAfterViews() {
        Intent intent = getIntent();
        // Opened from a notification while the app was not running: only the target screen is shown,
        // and its back starts the tab container (NewsFrag, RequirementDetailFrag, DeliveryDetailFrag).
        int type = intent.getIntExtra(NOTIFICATION_TYPE, -1);
        // Example: type 3 counts as a target; type 1 with no product id does not, so the container
        // is built.
        boolean hasTarget = intent.getIntExtra(PRODUCT_ID_FLAG, 0) > 0 || type == 0 || type == 2 || type == 3;
        // The container is skipped only when all three hold; for example, type 0 with
        // App.isFinish() true makes NewsFrag the first page.
        if (!(intent.hasExtra(NOTIFICATION_TYPE) && App.isFinish() && hasTarget)) {
            mMainFrag = ContainerFrag.getInstance(intent.getIntExtra(TAB_FLAG, 0));
            FragmentStackManager.getInstance(this).startFragment(R.id.act_home, mMainFrag);
        }
        // Runs after the container start, so startFragment's pending-transaction run puts the
        // container in place first and the target is pushed above it.
        openNotification(intent);

        // The IM check runs only for a user id other than -1.
        if (User.getUserId() != -1) {
            IM.checkImAccount();
        }
        // Registered here and removed in onDestroy.
        OnlineConfig.On(OnlineConfig.EVENT_LOAD_VERSION_FINISH, whenVersion);
        if (!App.IsAgreeUserInstructions()) {
            NormalDialog.Create(this)
                    .title("用户须知")
                    .content(OnlineConfig.GetUserInstructions())
                    .listener(new NormalDialog.DialogListener() {
                        @Override
                        protected void ok() {
                            App.AgreeUserInstructions();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the new extras.
        setIntent(intent);
        // Tabs switch only when a container exists.
        if (intent.hasExtra(TAB_FLAG) && mMainFrag != null) {
            mMainFrag.switchTab(intent.getIntExtra(TAB_FLAG, 0));
        }
        openNotification(intent);
    }

    /** Opens the screen a notification or a chat's product card asks for. */
    private void openNotification(Intent intent) {
        Fragment target = null;
        // A product target may be replaced below by the switch for types 0, 2 and 3.
        if (intent.getIntExtra(PRODUCT_ID_FLAG, 0) > 0) {
            target = ProductDetailFragment.Create(intent.getIntExtra(PRODUCT_ID_FLAG, 0));
        }
        switch (intent.getIntExtra(NOTIFICATION_TYPE, -1)) {
            case 0:
            case 2:
                target = NewsFrag.getInstance();
                break;
            case 3:
                target = UserRealAuthenticationFrag.getInstance();
                break;
        }
        if (target != null) {
            FragmentStackManager.getInstance(this).startFragment(R.id.act_home, target);
        }
    }

    /** Results of activities started from the activity itself (pay SDKs, pickers) reach the shown screens. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support library puts a fragment's index into the upper 16 bits of requests it
        // starts, and super already delivers those. Only codes with those bits zero are forwarded:
        // 100 >> 16 = 0 is forwarded, 0x10064 >> 16 = 1 is not.
        if ((requestCode >> 16) != 0) return;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Only visible fragments receive it; hidden pages below the top are skipped.
            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private final EventReceiver whenVersion = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption option) {
            final String onlineVersion = OnlineConfig.GetAppVersion();
            // No dialog once the user chose to hide it, or when needUpdateV2 finds no update for
            // the installed and online versions.
            if (App.isHideUpdateDialog()
                    || !CustomUtils.needUpdateV2(AppUtils.getAppVersionName(HomeActivity.this), onlineVersion)) {
                return;
            }
            NormalDialog.Create(HomeActivity.this)
                    .title("发现新版本")
                    .content("新版本 " + onlineVersion)
                    .ok("立即更新")
                    .cancel("不再提示")
                    .listener(new NormalDialog.DialogListener() {
                        @Override
                        protected void ok() {
                            // The download URL and file name are built from the online version.
                            DownloadHelper.getInstance(HomeActivity.this).downloadAPK(
                                    "https://downloads.example/uploads/build/apk/zhongbaotong_" + onlineVersion + ".apk",
                                    "zhongbaotong_" + onlineVersion + ".apk");
                        }

                        @Override
                        protected void cancel() {
                            // Stores the time and sets the flag that the check above reads.
                            App.setHideUpdateDialogDate(System.currentTimeMillis());
                            App.setHideUpdateDialog(true);
                        }
                    })
                    .show();
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistering keeps the version event from reaching a destroyed activity.
        OnlineConfig.Off(OnlineConfig.EVENT_LOAD_VERSION_FINISH, whenVersion);
        // Read as App.isFinish() in the next initDatasAfterViews.
        App.setFinish(true);
        super.onDestroy();
    }
}
