/*
 * Builds the user-settings screen that shows avatar, nickname, phone and WeChat binding states and
 * the app version, and sends each row's click through onClick to a dialog, a network call or
 * another fragment. initDatasBeforeViews creates the WeChat API and permission helper, then
 * initDatasAfterViews starts the profile request and paints the binding labels, which onResume,
 * setUserVisibleHint and onHiddenChanged repaint from App and SPUtils state. A new avatar goes
 * camera or gallery, then onActivityResult, then User.PutAvatar, and its result comes back through
 * whenPutUserAvatar, registered in onViewCreated and removed in onDestroyView. Rebinding WeChat
 * re-checks the password, unbinds if already bound, then sends an auth request whose reply this
 * class does not read.
 */
package com.calvono.qihuo.business.fragment.user;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.controllers.user_center.tool_manager.address_manager.UserAddressListFragment;
import com.telmeren.helper.GlideHelper;
import com.telmeren.model.Account;
import com.telmeren.model.User;
import com.telmeren.utils.TimeUtil;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.UserActivity;
import com.calvono.qihuo.business.controller.UserController;
import com.calvono.qihuo.business.controller.callback.CallBackReturnObjectByCode;
import com.calvono.qihuo.business.fragment.security.BindMobileFrag;
import com.calvono.qihuo.business.fragment.security.ForgetPasswdFragV2;
import com.calvono.qihuo.business.service.security.SecurityService;
import com.calvono.qihuo.business.service.update.UpdateService;
import com.calvono.qihuo.business.service.update.VersionInfo;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.StringUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.common.utils.http.HttpConnectionUtil;
import com.calvono.qihuo.common.utils.http.ProgressCallBack;
import com.calvono.qihuo.dto.single.ProfileBean;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.nim.LogoutHelper;
import com.calvono.qihuo.widget.SuperDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 用户设置：安全中心
 *
 * 手机+微信+改密
 */

public class UserBaseInfoFrag extends BaseFragment implements View.OnClickListener {

    /**
     * View fields filled by ButterKnife from the frag_user_base_info layout named in getLayoutId;
     * they stay null until binding runs, so code that can run early or from a network callback
     * checks them first.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right_1)
    TextView mTvRight1;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.tv_right_2)
    TextView mTvRight2;
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.tv_right_3)
    VectorCompatTextView tvRight3;
    @BindView(R.id.fl_avatar)
    FrameLayout mFlAvatar;
    @BindView(R.id.fl_update_name)
    FrameLayout mFlUpdateName;
    @BindView(R.id.fl_update_password)
    FrameLayout mFlUpdatePassword;
    @BindView(R.id.fl_addresses_manager)
    FrameLayout mFlAddressesManager;
    @BindView(R.id.fl_bind_wx)
    FrameLayout mFlBindWx;
    @BindView(R.id.fl_quit)
    FrameLayout mFlQuit;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_nick)
    TextView mTvNick;
    @BindView(R.id.tv_bind_wx)
    TextView mTvBindWx;
    @BindView(R.id.fl_update_bind_phone)
    FrameLayout mFlUpdateBindPhone;
    @BindView(R.id.fl_check_update)
    FrameLayout mFlCheckUpdate;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_user_info)
    FrameLayout mLlUserInfo;
    /**
     * Created at most once in initDatasBeforeViews; requestWxBind needs it to be non-null, so any
     * path reaching that method relies on initDatasBeforeViews having run.
     */
    private IWXAPI mWeixinAPI;
    /**
     * Built from the host activity each time initDatasBeforeViews runs, and shared by the avatar
     * permission request and the APK download permission request.
     */
    private RxPermissions rxPermissions;
    /**
     * Avatar address from the last successful profile request; it is null until that request
     * answers, and the avatar preview click passes whatever value it holds at that moment.
     */
    private String mAvatar;
    /**
     * Subscription of the latest avatar permission request; each avatar click replaces it with a
     * new one.
     */
    private Disposable disp1;

    /**
     * Bottom menu created by showBottomDialog; onBack and both menu buttons dismiss it, and it
     * stays null until the menu is first shown.
     */
    PopupWindow popupWindow;
    /**
     * Items returned by the picture selector in onActivityResult; only a list of exactly one item
     * leads to an upload.
     */
    private List<LocalMedia> selectList;

    /**
     * Returns a fresh fragment with an empty arguments bundle, so no screen state is passed in at
     * creation.
     */
    public static UserBaseInfoFrag getInstance() {
        UserBaseInfoFrag frag = new UserBaseInfoFrag();
        Bundle bundle = new Bundle();
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Only the WeChat label is re-read here, so a binding change made while the fragment was
     * paused shows once it resumes; the phone label is left to the visibility callbacks.
     */
    @Override
    public void onResume() {
        super.onResume();
        switchWxBindStatus();
    }

    /**
     * Always returns true whether or not a popup was open; the only side effect is closing the
     * bottom menu when it is currently showing.
     */
    @Override
    public boolean onBack() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        return true;
    }

    /**
     * When the fragment becomes visible to the user, both binding labels are repainted from local
     * state so they match changes made on other screens.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e("isBound-2:" + App.isBoundMobile());
        if (isVisibleToUser) {
            switchWxBindStatus();
            switchMobileBindStatus();
        }
    }

    /**
     * Runs when the fragment is shown again after being hidden; like setUserVisibleHint it
     * repaints both binding labels, but only on the shown transition, never on hide.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e("isBound-3:" + App.isBoundMobile());
        if (!hidden) {
            switchWxBindStatus();
            switchMobileBindStatus();
        }
    }

    /**
     * The null check keeps one WeChat API object across repeated view creation; registerApp is
     * called with the same identifier passed to createWXAPI so later sendReq calls are accepted
     * for that app.
     */
    @Override
    protected void initDatasBeforeViews() {
        if (mWeixinAPI == null) {
            mWeixinAPI = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", false);
            mWeixinAPI.registerApp("YOUR_WECHAT_APP_ID");
        }
        rxPermissions = new RxPermissions(mActivity);
    }

    /**
     * The profile request answers asynchronously, so the binding labels are first painted from
     * locally stored flags and the phone label may then be overwritten by the server value in
     * requestProfile.
     */
    @Override
    protected void initDatasAfterViews() {
        mTvTitle.setText("用户信息");
        requestProfile();
        switchWxBindStatus();
        switchMobileBindStatus();
        tvVersion.setText("v" + AppUtils.getAppVersionName());
    }

    /**
     * Reads the phone binding from the stored "USER_BOUND_MOBILE" flag rather than from App, and
     * maps it to the bound or unbound label text.
     */
    private void switchMobileBindStatus() {
        boolean isMobileBind = SPUtils.getBoolean("USER_BOUND_MOBILE");
        mTvPhone.setText(isMobileBind ? "已绑定" : "未绑定");
    }

    /**
     * Maps App's WeChat binding flag to the same bound or unbound label text used for the phone
     * row.
     */
    private void switchWxBindStatus() {
        mTvBindWx.setText(App.isBoundWx() ? "已绑定" : "未绑定");
    }

    @BindView(R.id.tv_phone)
    TextView mTvPhone;

    /**
     * On a success code with a non-null bean, loads the avatar image, sets the nickname when
     * present, keeps the avatar address for the preview, and sets the phone label from the
     * server's flag; on any failure the screen keeps what it already shows.
     */
    private void requestProfile() {
        UserController.getInstance().getProfile(new CallBackReturnObjectByCode<ProfileBean>() {
            @Override
            public void callBack(int resultCodeInt, ProfileBean profileBean) {
                if (StatusUtils.isSuccess(resultCodeInt) && null != profileBean) {
                    //显示thumb
                    ImageLoaderHelper.getInstance().load(mActivity, profileBean.getAvatar(), mIvAvatar);
                    if (profileBean.getDisplay_name() != null && mTvNick != null) {
                        mTvNick.setText(profileBean.getDisplay_name());
                    }
                    mAvatar = profileBean.getAvatar();

                    if (mTvPhone != null) {
                        mTvPhone.setText(profileBean.isMobile_bound() ? "已绑定" : "未绑定");
                    }
                }
            }
        });
    }

    /**
     * The avatar image and the avatar row are registered separately because onClick routes them by
     * id to different actions: the image opens a preview and the row opens the photo picker.
     */
    @Override
    protected void initListeners() {
        mFlUpdateName.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        mFlAvatar.setOnClickListener(this);
        mFlUpdatePassword.setOnClickListener(this);
        mFlAddressesManager.setOnClickListener(this);
        mFlBindWx.setOnClickListener(this);
        mFlQuit.setOnClickListener(this);
        mFlUpdateBindPhone.setOnClickListener(this);
        mFlCheckUpdate.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view id; ids not listed fall through with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_update_name://修改昵称
                updateUserName();
                break;
            case R.id.fl_avatar://修改头像
                // RxPermissions emits a single true only when camera, read and write storage are
                // all granted; one denial produces false and the settings guidance dialog instead
                // of the menu.
                disp1 = rxPermissions
                        .request(Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isPermitted) throws Exception {

                                if (isPermitted) {
                                    showBottomDialog();
                                } else {
                                    new SuperDialog(mActivity)
                                            .title("权限设置")
                                            .message("为了功能的正常使用，必须开启存储空间、相机权限，建议开启定位权限\n" +
                                                    "步骤：\n1.点击权限管理\n2.开启存储空间、相机权限等权限")
                                            .posListener(new SuperDialog.OnDialogPositiveListener() {
                                                @Override
                                                public void onPositiveClick(AlertDialog dialog) {
                                                    KeyboardUtils.hideSoftInput(mActivity);
                                                    // A "package:" URI with this app's package name
                                                    // makes the details-settings intent open this app's
                                                    // own permission page.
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
                break;
            case R.id.iv_avatar://预览大头像
                // Shows the stored avatar address; before the profile request succeeds this is
                // null.
                CustomUtils.seeAvatar(mActivity, mAvatar);
                break;
            case R.id.fl_update_password://修改密码
                // Both this and the address-list row replace the current fragment inside the
                // act_home container with back-stack support, so back returns here.
                FragHelper.getInstance().switchFragHasBack(mActivity,
                        R.id.act_home, this, ForgetPasswdFragV2.getInstance(), true);
                break;

            case R.id.fl_addresses_manager://查看收货地址列表
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this,
                        UserAddressListFragment.Create("收货地址"), true);
                break;

            case R.id.fl_bind_wx://微信账号绑定

                // The password dialog title depends on the current binding, so the same confirm
                // flow serves both first binding and rebinding.
                View inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_input_pwd, null);
                final EditText et = (EditText) inflate.findViewById(R.id.et_pwd);
                String title = App.isBoundWx() ? "是否重新绑定微信？" : "是否绑定微信？";
                new SuperDialog(mActivity)
                        .title(title)
                        .contentView(inflate)
                        .posBtTextColor(R.color.green)
                        .posListener(new SuperDialog.OnDialogPositiveListener() {
                            @Override
                            public void onPositiveClick(AlertDialog dialog) {
                                // An empty password is rejected with a toast before any network
                                // call, and the dialog stays open for another try.
                                final String pwd = et.getText().toString();
                                if (StringUtils.isEmpty(pwd)) {
                                    ToastUtils.toastCenter("密码不能为空");
                                } else {
                                    //验证密码
                                    String phone = App.getUserMobile();
                                    RetrofitFactory.getService(SecurityService.class)
                                            .v2Login2(phone, pwd)
                                            .compose(RxSchedulers.compose(UserBaseInfoFrag.this))
                                            .subscribe(new BaseObserver<Void>() {
                                                @Override
                                                public void onHandleResponse(int code, Void data) {
                                                    if (StatusUtils.isSuccess(code)) {
                                                        App.setUserPassword(pwd);
                                                        dialog.cancel();
                                                        if (App.isBoundWx()) {
                                                            // If WeChat is already bound it is unbound first
                                                            // with type "WECHAT", and only a successful unbind
                                                            // continues to a new auth request; an unbind failure
                                                            // shows a toast and starts no binding.
                                                            RetrofitFactory.getService(SecurityService.class)
                                                                    .unbindWeChat(App.getOwnApiKey(), App.getCurrentUserId(), "WECHAT")
                                                                    .compose(RxSchedulers.compose(UserBaseInfoFrag.this))
                                                                    .subscribe(new BaseObserver<Void>() {
                                                                        @Override
                                                                        public void onHandleResponse(int code, Void data) {
                                                                            Logger.e("code:" + code);
                                                                            Logger.e("getUserId:" + App.getCurrentUserId());
                                                                            if (StatusUtils.isSuccess(code)) {
                                                                                // Local binding state is reset and both labels are
                                                                                // repainted before the new auth request, so the
                                                                                // screen reads unbound while the WeChat round trip
                                                                                // is pending.
                                                                                App.resetBoundWx();
                                                                                switchWxBindStatus();
                                                                                switchMobileBindStatus();
                                                                                requestWxBind();
                                                                            } else {
                                                                                ToastUtils.toastCenter("微信解绑失败");
                                                                            }
                                                                        }
                                                                    });
                                                        } else {
                                                            requestWxBind();
                                                        }
                                                    } else {
                                                        ToastUtils.toastCenter("密码错误");
                                                    }
                                                }
                                            });
                                }
                            }
                        }).create().show();

                break;
            case R.id.fl_quit://退出登录
                // Logout clears stored login data, turns off NIM mixed push, logs out of NIM and
                // runs LogoutHelper, then finishes the host activity before opening UserActivity
                // so back does not return to this screen.
                User.clearLoginDatas();
                NIMClient.getService(MixPushService.class).enable(false);
                NIMClient.getService(AuthService.class).logout();
                LogoutHelper.logout();
                mActivity.finish();
                startActivity(new Intent(mActivity, UserActivity.class));
                ToastUtils.toastCenter("退出登录");
                break;
            case R.id.fl_update_bind_phone://更新绑定手机号
                // With a bound phone the user must confirm, the server unbind must succeed, and
                // then the local flag is cleared and BindMobileFrag opens; an unbound phone goes
                // straight to BindMobileFrag.
                if (App.isBoundMobile()) {
                    new SuperDialog(mActivity)
                            .title("是否重新绑定手机？")
                            .posBtTextColor(R.color.green)
                            .posListener(new SuperDialog.OnDialogPositiveListener() {
                                @Override
                                public void onPositiveClick(AlertDialog dialog) {
                                    dialog.cancel();
                                    RetrofitFactory.getService(SecurityService.class)
                                            .unbindMobile(App.getOwnApiKey(), App.getCurrentUserId())
                                            .compose(RxSchedulers.compose(UserBaseInfoFrag.this))
                                            .subscribe(new BaseObserver<Void>() {
                                                @Override
                                                public void onHandleResponse(int code, Void data) {
                                                    if (StatusUtils.isSuccess(code)) {
                                                        // The label is repainted after the flag change, but
                                                        // switchMobileBindStatus reads the stored SPUtils
                                                        // flag, so the label shows whatever that flag holds.
                                                        App.setBoundMobile(false);
                                                        switchMobileBindStatus();
                                                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,
                                                                UserBaseInfoFrag.this, BindMobileFrag.getInstance(), true);
                                                    } else {
                                                        ToastUtils.toastCenter("手机解绑失败");
                                                    }
                                                }
                                            });
                                }
                            }).create().show();
                } else {
                    //跳转到绑定手机界面
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this,
                            BindMobileFrag.getInstance(), true);
                }
                break;
            case R.id.fl_check_update://检查更新
                checkUpdate();
                break;
        }
    }

    /**
     * Requests version info through the update Retrofit instance, compares the installed version
     * name with the online one via needUpdateV2, and offers a download dialog only when that
     * returns true.
     */
    private void checkUpdate() {
        Retrofit retrofit = RetrofitHelper.getSingleton().getUpdate();
        UpdateService updateService = retrofit.create(UpdateService.class);
        Call<VersionInfo> versionInfoCall = updateService.getUpdateInfo("众宝通", "Android");
        versionInfoCall.enqueue(new Callback<VersionInfo>() {
            @Override
            public void onResponse(Call<VersionInfo> call, Response<VersionInfo> response) {
                Logger.e("code:" + response.code());
                // A non-success HTTP code shows the same up-to-date toast as a matching version,
                // so the user cannot tell a failed check from having the latest version; transport
                // failures go to RetrofitHelper.handFail instead.
                if (StatusUtils.isSuccess(response.code())) {
                    final VersionInfo info = response.body();
                    final String onlineVersion = response.body().getVersion();
                    boolean needUpdate = CustomUtils.needUpdateV2(
                            com.calvono.qihuo.common.utils.AppUtils.getAppVersionName(App.getContext()), onlineVersion);
                    if (needUpdate) {

                        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_update, null);
                        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
                        tvContent.setText(info.getContent());
                        new SuperDialog(mActivity)
                                .title("发现新版本")
                                .negBtInfo("暂不更新")
                                .posBtInfo("立即更新")
                                .posBtTextColor(R.color.green)
                                .posListener(new SuperDialog.OnDialogPositiveListener() {
                                    @Override
                                    public void onPositiveClick(final AlertDialog dialog) {
                                        // Connectivity is checked before asking for storage
                                        // permission, so with no network the dialog stays open and
                                        // only a toast appears.
                                        if (NetworkUtils.isConnected(App.getContext())) {
                                            checkdownloadApkPermissions(dialog, onlineVersion);
                                        } else {
                                            ViewHelper.getInstance().toastCenter(App.getContext(), "网络断了");
                                        }

                                    }
                                })
                                .negListener(new SuperDialog.OnDialogNegativeListener() {
                                    @Override
                                    public void onNegativeClick(AlertDialog dialog) {
                                        // Declining records the current time in milliseconds and
                                        // sets App's hide flag; nothing in this class reads either
                                        // value back.
                                        dialog.cancel();
                                        App.setHideUpdateDialogDate(System.currentTimeMillis());
                                        App.setHideUpdateDialog(true);
                                    }
                                }).create();
                    } else {
                        ViewHelper.getInstance().toastCenter(mActivity, "已是最新版");
                    }
                } else {
                    ViewHelper.getInstance().toastCenter(mActivity, "已是最新版");
                }
            }

            @Override
            public void onFailure(Call<VersionInfo> call, Throwable t) {
                RetrofitHelper.handFail(call, t);
            }
        });
    }

    /**
     * 检查是否有 下载安装包的\读取本地存储的权限
     *
     * @param onlineVersion
     */

    private Disposable checkdownloadApkPermissions(final AlertDialog dialog, final String onlineVersion) {

        // The permission stream is composed with bindToLifecycle, so it is disposed along with the
        // fragment's lifecycle; the returned Disposable is not stored by checkUpdate.
        return rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isPermitted) throws Exception {
                        if (isPermitted) {
                            dialog.cancel();
                            ToastUtils.toastCenter("后台下载中");
                            // The APK file name ends with an underscore, the online version string
                            // and ".apk"; for version "2.1.0" it ends in "_2.1.0.apk".
                            String downUrl = "https://downloads.example/uploads/build/apk/zhongbaotong_"
                                    + onlineVersion + ".apk";
                            HttpConnectionUtil.getHttp().downLoadApk(mActivity, downUrl, onlineVersion, new ProgressCallBack() {
                                @Override
                                public void progress(int progress) {
                                    // Progress of 100 or more triggers install of the file at
                                    // HttpConnectionUtil.saveFileAllName, and a value equal to
                                    // RQUEST_ERROR shows a failure toast; other values are
                                    // ignored.
                                    if (progress >= 100) {
                                        AppUtils.installApp(HttpConnectionUtil.saveFileAllName);
                                    } else if (progress == HttpConnectionUtil.RQUEST_ERROR) {
                                        ToastUtils.toastCenter("下载失败");
                                    }
                                }
                            });
                        } else {
                            new SuperDialog(mActivity)
                                    .title("权限设置")
                                    .message("为了下载功能的正常使用，必须开启使用存储空间的权限\n步骤：\n1.点击权限管理\n2.开启存储空间权限")
                                    .posListener(new SuperDialog.OnDialogPositiveListener() {
                                        @Override
                                        public void onPositiveClick(AlertDialog dialog) {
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
     * Returns early with a toast when the WeChat app is not installed; otherwise sends a SendAuth
     * request with user-info scope and the state marker "dorrefen_bind", and the response is not
     * handled in this class.
     */
    private void requestWxBind() {
        if (!mWeixinAPI.isWXAppInstalled()) {
            ToastUtils.toastCenter("请先安装微信客户端");
            return;
        }
        final Toast toast = Toast.makeText(mActivity, "处理中...", Toast.LENGTH_SHORT);
        toast.show();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "dorrefen_bind";
        mWeixinAPI.sendReq(req);
    }

    /**
     * Root view of the bottom menu, replaced with a new inflation each time showBottomDialog runs.
     */
    public View customView;

    /**
     * 提供底部对话框 ---> 拍照/图库选图
     */
    private void showBottomDialog() {
        // The bottom_menu layout offers four buttons; the third and fourth are hidden and the
        // first two are relabelled as take photo and open image, then the popup is anchored on the
        // user info container.
        customView = LayoutInflater.from(mActivity).inflate(R.layout.bottom_menu, null);
        Button bt1 = (Button) customView.findViewById(R.id.bt_1);
        Button bt2 = (Button) customView.findViewById(R.id.bt_2);
        customView.findViewById(R.id.bt_3).setVisibility(View.GONE);
        customView.findViewById(R.id.bt_4).setVisibility(View.GONE);
        bt1.setText("拍照");
        bt2.setText("打开图片");
        popupWindow = ViewHelper.getInstance().initBottomPopupWindow(mActivity, mLlUserInfo, customView);

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before launching the selector; both buttons use
                // CHOOSE_REQUEST, single selection and compression capped at 4096 KB, so
                // onActivityResult handles camera and gallery results the same way.
                popupWindow.dismiss();
                PictureSelector.create(mActivity)
                        .openCamera(PictureMimeType.ofImage())
                        .compress(true)
                        .compressMaxKB(4096)
                        .selectionMode(PictureConfig.SINGLE)//单选
                        .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                PictureSelector.create(mActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .compress(true)
                        .compressMaxKB(4096)
                        .isCamera(false)//不显示拍照按钮
                        .selectionMode(PictureConfig.SINGLE)//单选
                        .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
    }

    /**
     * Runs only when App.checkLogin passes; the new name is trimmed, so input of only spaces
     * counts as empty and keeps the dialog open with a toast.
     */
    private void updateUserName() {
        if (App.checkLogin(mActivity)) {
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.update_name, null);
            final EditText etName = (EditText) contentView.findViewById(R.id.et_new_name);
            new SuperDialog(mActivity)
                    .contentView(contentView)
                    .title("修改昵称")
                    .posListener(new SuperDialog.OnDialogPositiveListener() {
                        @Override
                        public void onPositiveClick(final AlertDialog dialog) {
                            final String newName = etName.getText().toString().trim();
                            if (newName.equals("")) {
                                ViewHelper.getInstance().
                                        toastCenter(mActivity, "名称不能为空");
                            } else {
                                Retrofit retrofit = RetrofitHelper.getSingleton().getRetrofit();
                                com.calvono.qihuo.business.service.user.UserService userService =
                                        retrofit.create(com.calvono.qihuo.business.service.user.UserService.class);
                                // Sends the trimmed name to the server with the own API key and
                                // current user id; the dialog closes only on a success code, so a
                                // failure leaves it open for a retry.
                                Call<Void> call = userService.putProfileDisplayName(App.getOwnApiKey(),
                                        App.getCurrentUserId(), newName);
                                call.enqueue(new Callback<Void>() {
                                    @Override
                                    public void onResponse(Call<Void> call, Response<Void> response) {
                                        // The result toast is shown first, then a success updates
                                        // the label, the locally stored display name, NIM's
                                        // user-info Name field and account info.
                                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ?
                                                "修改成功" : "修改失败");
                                        if (StatusUtils.isSuccess(response.code())) {
                                            dialog.cancel();
                                            mTvNick.setText(newName);
                                            User.SetDisplayName(newName);
                                            Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
                                            fields.put(UserInfoFieldEnum.Name, newName);
                                            // The NIM update's callbacks are all empty, so a
                                            // NIM-side failure changes nothing on screen and the
                                            // server-side rename stands.
                                            NIMClient.getService(UserService.class).updateUserInfo(fields)
                                                    .setCallback(new RequestCallback<Void>() {
                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                        }

                                                        @Override
                                                        public void onFailed(int code) {
                                                        }

                                                        @Override
                                                        public void onException(Throwable throwable) {
                                                        }
                                                    });
                                            Account.ChangeAccountInfo();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Void> call, Throwable t) {
                                        Logger.e(t.getMessage());
                                        ViewHelper.getInstance().toastCenter(mActivity, "修改失败");
                                    }
                                });
                            }
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Ignores unsuccessful results; otherwise loads the image at the address carried by the event
     * into the avatar with center crop and refreshes the account info.
     */
    private final EventReceiver whenPutUserAvatar = new EventReceiver() {

        @Override
        protected void runWithOptions(MapOption option) {
            if (!option.isSuccessful()) return;

            GlideHelper.centerCrop(mIvAvatar, option.string());
            Account.ChangeAccountInfo();
        }
    };

    /**
     * Registering here and unregistering in onDestroyView keeps the avatar receiver active only
     * while the views it writes to exist.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        User.On("EVENT_PUT_AVATAR_FINISH", whenPutUserAvatar);
    }

    @Override
    public void onDestroyView() {
        // The receiver is removed before the superclass tears the view down, so a late avatar
        // event cannot reach an unbound ImageView.
        User.Off("EVENT_PUT_AVATAR_FINISH", whenPutUserAvatar);
        super.onDestroyView();
    }

    /**
     * Notification manager field; nothing in this class assigns or reads it.
     */
    private NotificationManager nm;
    /**
     * Only RESULT_OK with CHOOSE_REQUEST is handled; a canceled picker or other request codes do
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    selectList = PictureSelector.obtainMultipleResult(data);
                    /*上传压缩后的图片作为头像*/
                    if (selectList != null && selectList.size() == 1) {
                        final LocalMedia media = selectList.get(0);
                        LogUtils.d("路径===:" + selectList.get(0).getPath() + "," + selectList.get(0).getCompressPath());
                        // The compressed file path is uploaded through User.PutAvatar after a 50
                        // millisecond timeout, and the new image appears when whenPutUserAvatar
                        // receives the finish event.
                        TimeUtil.setTimeout(new Runnable() {
                            @Override
                            public void run() {
                                User.PutAvatar(media.getCompressPath());
                            }
                        },50);
                    }
                }
                break;
        }
    }

    /**
     * Supplies the layout that ButterKnife binds the annotated view fields against.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.frag_user_base_info;
    }

}
