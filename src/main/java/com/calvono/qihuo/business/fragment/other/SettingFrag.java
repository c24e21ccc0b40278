/*
 * Runs the app's settings screen. A single onClick routes each row to an action: logout, closing
 * the host activity, an update check, a confirmed cache wipe, or opening other screens inside the
 * R.id.act_home container. The update check asks a Retrofit service for version info and compares
 * it with the installed version name. When an update is found it shows a dialog, and confirming it
 * requests storage permission through RxPermissions before downloading the APK. The rxPermissions
 * field is created in initDatasAfterViews before any click can use it. The disposable returned by
 * the permission request is stored in disp and the ButterKnife unbinder in unbinder, and both are
 * released in onDestroyView.
 */
package com.calvono.qihuo.business.fragment.other;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.AppUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.model.User;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.ProtocolAct;
import com.calvono.qihuo.business.activity.UserActivity;
import com.calvono.qihuo.business.service.update.UpdateService;
import com.calvono.qihuo.business.service.update.VersionInfo;
import com.calvono.qihuo.business.setting.switch_account.SwitchAccountFrag;
import com.calvono.qihuo.common.rxjava.RxUtils;
import com.calvono.qihuo.common.utils.CleanUtils;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.DownloadHelper;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.nim.LogoutHelper;
import com.calvono.qihuo.widget.RoundTextView;
import com.calvono.qihuo.widget.SuperDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingFrag extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.tv_right_1) TextView mTvRight1;
    @BindView(R.id.iv_right_1) AppCompatImageView mIvRight1;
    @BindView(R.id.ll_1) LinearLayout mLl1;
    @BindView(R.id.tv_right_2) TextView mTvRight2;
    @BindView(R.id.iv_right_2) AppCompatImageView mIvRight2;
    @BindView(R.id.ll_2) LinearLayout mLl2;
    @BindView(R.id.tv_right_3) VectorCompatTextView mTvRight3;
    @BindView(R.id.tv_clean_cache) VectorCompatTextView mTvCleanCache;
    @BindView(R.id.tv_check_update) VectorCompatTextView mTvCheckUpdate;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_exit_app) VectorCompatTextView mTvExitApp;
    @BindView(R.id.tv_login_out) RoundTextView mTvLoginOut;
    @BindView(R.id.tv_require_remind)
    VectorCompatTextView mTvRequireRemind;
    @BindView(R.id.tv_delivery_remind)
    VectorCompatTextView mTvDeliveryRemind;
    @BindView(R.id.tv_feed_back)
    VectorCompatTextView mTvFeedBack;
    @BindView(R.id.tv_add_ours)
    VectorCompatTextView mTvAddOurs;
    @BindView(R.id.tv_protocol)
    VectorCompatTextView mTvProtocol;
    /**
     * The arguments Bundle stays empty; it is attached only so getArguments() returns a Bundle
     * rather than null.
     */
    public static SettingFrag getInstance() {
        SettingFrag fragment = new SettingFrag();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    @BindView(R.id.tv_switch_account)
    VectorCompatTextView tvSwitchAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_setting;
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // Built from the host activity here, before listeners can trigger
        // checkdownloadApkPermissions, which depends on this field.
        rxPermissions = new RxPermissions(mActivity);
        mTvTitle.setText("设置");

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The update entry is hidden for one fixed package name and shown for any other package,
        // so the check-update click is reachable only in the latter case.
        if (!AppUtils.getAppPackageName().equals("com.calvono8.dorrefen")){
            mTvCheckUpdate.setVisibility(View.VISIBLE);
        }else {
            mTvCheckUpdate.setVisibility(View.GONE);
        }

        mTvLoginOut.setOnClickListener(this);
        mTvExitApp.setOnClickListener(this);
        mTvCheckUpdate.setOnClickListener(this);
        mTvCleanCache.setOnClickListener(this);
        mTvAddOurs.setOnClickListener(this);
        mTvFeedBack.setOnClickListener(this);
        mTvRequireRemind.setOnClickListener(this);
        mTvDeliveryRemind.setOnClickListener(this);
        mTvProtocol.setOnClickListener(this);
        tvSwitchAccount.setOnClickListener(this);
    }
    /**
     * Holds the subscription from the most recent permission request made in the update dialog;
     * onDestroyView hands it to RxUtils.cancelAll.
     */
    private Disposable disp;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending permission subscription is ended before the ButterKnife bindings are
        // released.
        RxUtils.cancelAll(disp);
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Logout order: local login data is cleared, push is disabled and the NIM session
            // logged out, then LogoutHelper runs. After that the host activity is finished and the
            // user screen is started, with a toast shown.
            case R.id.tv_login_out:
                User.clearLoginDatas();
                NIMClient.getService(MixPushService.class).enable(false);
                NIMClient.getService(AuthService.class).logout();
                LogoutHelper.logout();
                mActivity.finish();
                startActivity(new Intent(mActivity, UserActivity.class));
                ToastUtils.toastCenter("退出登录");
                break;
            // Only the host activity is finished; no login data is touched, unlike the logout
            // case.
            case R.id.tv_exit_app:
                mActivity.finish();
                break;
            case R.id.tv_check_update:
                checkUpdate();
                break;
            case R.id.tv_clean_cache:
                // Nothing is deleted until the positive button is pressed. In that callback the
                // success toast is shown before the five CleanUtils calls, which wipe external
                // cache, internal cache, databases, files and shared preferences.
                new SuperDialog(mActivity)
                        .title("删除")
                        .message("是否要删除缓存")
                        .posListener(new SuperDialog.OnDialogPositiveListener() {
                            @Override
                            public void onPositiveClick(AlertDialog dialog) {
                                dialog.cancel();
                                ViewHelper.getInstance().toastCenter(mActivity, "删除成功");
                                CleanUtils.cleanExternalCache();
                                CleanUtils.cleanInternalCache();
                                CleanUtils.cleanInternalDbs();
                                CleanUtils.cleanInternalFiles();
                                CleanUtils.cleanInternalSP();
                            }
                        })
                        .create();
                break;
            case R.id.tv_add_ours:
                // About, feedback and both reminder screens all replace this fragment inside
                // R.id.act_home through the same five-argument helper call with true as the last
                // argument.
                FragHelper.getInstance().switchFragHasBack(mActivity,R.id.act_home, this, AboutFrag.getInstance(),true);
                break;
            case R.id.tv_feed_back:
                FragHelper.getInstance().switchFragHasBack(mActivity,R.id.act_home, this, FeedBackFrag.getInstance(),true);
                break;
            case R.id.tv_require_remind:
                // true gives the reminder screen its first title; the delivery case below passes
                // false for the other title.
                FragHelper.getInstance().switchFragHasBack(mActivity,R.id.act_home, this, RemindDetailFrag.getInstance(true),true);
                break;
            case R.id.tv_delivery_remind:
                FragHelper.getInstance().switchFragHasBack(mActivity,R.id.act_home, this, RemindDetailFrag.getInstance(false),true);
                break;
            case R.id.tv_protocol:
                mActivity.startActivity(new Intent(mActivity, ProtocolAct.class));
                break;
            case R.id.tv_switch_account:
                // Unlike the other navigation cases, this one uses the four-argument overload of
                // switchFragHasBack, without the trailing boolean.
                FragHelper.getInstance().switchFragHasBack(mActivity,R.id.act_home, this, SwitchAccountFrag.getInstance());
                break;
        }
    }

    private void checkUpdate() {
        // The hide flag is reset first, so a manual check here is not held back by an earlier
        // choice of "later" in the update dialog, which sets the flag to true.
        App.setHideUpdateDialog(false);
        if (!App.isHideUpdateDialog()) {
            // Queries the update service with a fixed app name and the platform string; the call
            // runs asynchronously and its callback drives all further steps.
            Call<VersionInfo> info = RetrofitHelper.getSingleton().getUpdate().create(
                    UpdateService.class).getUpdateInfo("众宝通", "Android");
            info.enqueue(new Callback<VersionInfo>() {
                @Override
                public void onResponse(Call<VersionInfo> call, Response<VersionInfo> response) {
                    // A response whose code StatusUtils does not accept as success gets the same
                    // up-to-date toast as a version that needs no update.
                    if (StatusUtils.isSuccess(response.code())) {
                        VersionInfo info = response.body();
                        // The online version name is final so the dialog listener and the later
                        // download can capture it.
                        final String onlineVersion = response.body().getVersion();
                        final String currentV = com.calvono.qihuo.common.utils.AppUtils.getAppVersionName(App.getContext());
                        // needUpdateV2 decides from the installed and online version names; only
                        // when it returns true is the dialog built, otherwise the up-to-date toast
                        // is shown.
                        if (CustomUtils.needUpdateV2(currentV, onlineVersion)) {
                            // Inflated with a null parent because the view is given to the dialog
                            // as its content rather than added to a layout here.
                            final View contentView = LayoutInflater.from(mActivity).inflate(
                                    R.layout.dialog_update, null);
                            ((TextView) contentView.findViewById(R.id.tv_content)).setText(
                                    info.getContent());
                            new SuperDialog(mActivity)
                                    .title("发现新版本")
                                    .contentView(contentView)
                                    .negBtInfo("暂不更新")
                                    .posBtInfo("立即更新")
                                    .posBtTextColor(R.color.green)
                                    .posListener(new SuperDialog.OnDialogPositiveListener() {
                                        @Override
                                        public void onPositiveClick(AlertDialog dialog) {
                                            // Connectivity is checked before asking for
                                            // permission; when offline, only a toast is shown and
                                            // the update dialog stays open.
                                            if (NetworkUtils.isConnected(App.getContext())) {
                                                // The returned subscription replaces any earlier
                                                // value in disp, so onDestroyView cancels the latest
                                                // request.
                                                disp = checkdownloadApkPermissions(dialog, onlineVersion);
                                            } else {
                                                ViewHelper.getInstance().toastCenter(App.getContext(), "网络断了");
                                            }
                                        }
                                    })
                                    .negListener(new SuperDialog.OnDialogNegativeListener() {
                                        @Override
                                        public void onNegativeClick(AlertDialog dialog) {
                                            dialog.cancel();
                                            // Declining records the current time and sets the hide
                                            // flag; checkUpdate clears that flag again on the next
                                            // manual check.
                                            App.setHideUpdateDialogDate(System.currentTimeMillis());
                                            App.setHideUpdateDialog(true);
                                        }
                                    })
                                    .create();
                        } else {
                            ViewHelper.getInstance().toastCenter(mActivity, "已是最新版");
                        }
                    } else {
                        ViewHelper.getInstance().toastCenter(mActivity, "已是最新版");
                    }
                }

                @Override
                public void onFailure(Call<VersionInfo> call, Throwable t) {
                    // Network failures are handed to RetrofitHelper.handFail; no toast from this
                    // class is shown in that case.
                    RetrofitHelper.handFail(call, t);
                }
            });
        }
    }
    private RxPermissions rxPermissions;
    /**
     * Requests WRITE_EXTERNAL_STORAGE and returns the subscription. When the permission is
     * granted, the update dialog is closed and DownloadHelper downloads the APK whose URL and file
     * name both end in the online version string followed by ".apk". When it is denied, a dialog
     * explains how to enable storage and the update dialog stays open.
     */
    private Disposable checkdownloadApkPermissions(final AlertDialog dialog, final String onlineVersion) {
        return rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // granted is the RxPermissions result for the single requested permission.
                        if (granted) {
                            dialog.cancel();
                            DownloadHelper.getInstance(mActivity).downloadAPK("https://downloads.example/uploads/build/apk/zhongbaotong_" +
                                            onlineVersion + ".apk",
                                    "zhongbaotong_" + onlineVersion + ".apk");
                        } else {
                            // The denial dialog's positive button opens this app's system details
                            // page, built from a "package:" URI with the app's own package name,
                            // so the user can grant storage there.
                            new SuperDialog(mActivity)
                                    .title("权限设置")
                                    .message("" +
                                            "为了下载功能的正常使用，必须开启使用存储空间的权限\n" +
                                            "步骤：\n" +
                                            "1.点击权限管理\n" +
                                            "2.开启存储空间权限")
                                    .posListener(new SuperDialog.OnDialogPositiveListener() {
                                        @Override
                                        public void onPositiveClick(AlertDialog dialog) {
                                            // The soft keyboard is hidden before leaving for the
                                            // system settings screen.
                                            KeyboardUtils.hideSoftInput(mActivity);
                                            Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                            startActivity(intent);
                                            dialog.cancel();
                                        }
                                    })
                                    .create();
                        }
                    }
                });
    }


    /**
     * Assigned in onCreateView and used in onDestroyView, so it is set for as long as the view
     * exists.
     */
    Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies the view, and ButterKnife then fills every @BindView field of
        // this fragment from it. The returned Unbinder is kept for onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

}
