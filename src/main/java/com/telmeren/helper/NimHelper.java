/*
 * Sets up the instant messaging SDK for the app and logs the current user into it. initYunXin
 * registers push clients, builds SDK options and login info, initializes the client, and only in
 * the main process adds the custom notification observer, UI kit setup and recent-contact
 * observation; releaseObserve undoes just the last of these. doLogin logs in with a given token
 * and records the outcome in the shared imIsLogin flag. Custom notifications become local status
 * bar notifications whose taps go to CustomNotificationReceiver.
 */
package com.telmeren.helper;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hss01248.notifyutil.NotifyUtil;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nim.uikit.contact.ContactEventListener;
import com.netease.nim.uikit.custom.DefalutUserInfoProvider;
import com.netease.nim.uikit.dto.ImageWithTextAttachment;
import com.netease.nim.uikit.parser.CustomAttachParser;
import com.netease.nim.uikit.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderPictureWithText;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.telmeren.model.IM;
import com.telmeren.model.User;
import com.telmeren.utils.A;
import com.telmeren.utils.L;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.TransFerActivity;
import com.calvono.qihuo.business.receiver.CustomNotificationReceiver;
import com.calvono.qihuo.dto.OwnNotification;
import com.calvono.qihuo.nim.UserProfileActivity;

import java.util.List;

public class NimHelper {
    /**
     * Walks the running processes and returns true only when one has this process id and the
     * package name as its process name.
     */
    private static boolean shouldInit() {
        ActivityManager am = ((ActivityManager) A.getApp().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = A.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static void initYunXin() {
        NIMPushClient.registerMiPush(A.getApp(),"zhongbaotongV2", "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // The direct push client registration happens only when shouldInit finds this is the main
        // process.
        if (shouldInit()) {
            NIMPushClient.registerMiPush(A.getApp(), "zhongbaotongV2", "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            MiPushClient.registerPush(A.getApp(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
        // A null from loginInfo lets the client start without an automatic login; doLogin can log
        // in later.
        NIMClient.init(A.getApp(), loginInfo(), options());
        // Observers, notifications and the UI kit are set up only in the main process, judged here
        // by inMainProcess rather than shouldInit.
        if (NimHelper.inMainProcess(A.getApp())) {
            //注册自定义通知监听
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(CustomNotificationObserver, true);
            NIMClient.toggleNotification(true);
            NimHelper.initUiKit();
            IM.RecentContractObserve(true);
        }
    }
    /*云信是否已登录*/
    public static boolean imIsLogin = false;

    public static void releaseObserve() {
        // Only the recent-contact observer is released; the custom notification observer
        // registered in initYunXin stays registered.
        IM.RecentContractObserve(false);
    }

    private static LoginInfo loginInfo() {
        String account = isTestIM(App.getCurrentUserId());
        String token = App.getIMToken();
        // Both account and token must be non-empty, otherwise null is returned; the UI kit
        // receives the account lowercased while LoginInfo keeps its original case.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            NimUIKit.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    private static String isTestIM(int uid) {
        if ("https://api.test.shop.example/api/".equals("https://api.shop.example/api/")) {
            return "t" + uid;
        } else {
            return Integer.toString(App.getCurrentUserId());
        }
    }

    private static SDKOptions options() {
        // Also installs a revoke filter on the UI kit as a side effect, so building options
        // changes global state.
        SDKOptions options = new SDKOptions();
        // 状态栏配置
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = TransFerActivity.class; // 点击通知栏跳转到该Activity
        config.notificationSmallIconId = R.drawable.ic_launcher;
        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        // The LED blinks green, on for 1000 ms and off for 1500 ms, a 2.5 second cycle.
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        // 设置通知栏配置项
        options.statusBarNotificationConfig = config;
        // 配置保存图片，文件，log等数据的目录
        options.sdkStorageRootPath = Environment.getExternalStorageDirectory() + "/" + A.getApp().getPackageName() + "/nim";
        // 配置数据库加密秘钥
        options.databaseEncryptKey = "YOUR_DB_ENCRYPT_KEY";
        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;
        // 配置附件缩略图的尺寸大小，
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();
        // 配置应用的用户基本资料提供者
        options.userInfoProvider = new DefalutUserInfoProvider(A.getApp());
        // 设置是否需要已读回执
        options.sessionReadAck = true;
        // 通知栏消息使用的用户资料提供者，覆盖上面的设置
        options.userInfoProvider = new UserInfoProvider() {
            @Override
            public Bitmap getAvatarForMessageNotifier(String s) {
                // 如果有个性化的需求，可以在此返回自定的图片。如果使用默认的图片请返回null
                return null;
            }

            @Override
            public int getDefaultIconResId() {
                //如果默认的头像有修改，则返回对应应用中的图片。
                return R.drawable.portrait;
            }

            @Override
            public String getDisplayNameForMessageNotifier(String s, String s2,
                                                           SessionTypeEnum sessionTypeEnum) {
                // 返回null使用默认的显示名称
                return null;
            }

            @Override
            public Bitmap getTeamIcon(String s) {
                return null;
            }

            @Override
            public UserInfoProvider.UserInfo getUserInfo(String s) {
                return null;
            }
        };
        // shouldIgnore always returns false, so no revoke notice is filtered out.
        NimUIKit.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                return false;
            }
        });
        return options;
    }

    static public boolean inMainProcess(Context context) {
        // Compares the package name with the name A.getProcessName returns; equal means the main
        // process.
        return context.getPackageName().equals(A.getProcessName());
    }

    // 初始化UI管理器
    private static void initUiKit() {
        // The UI kit is initialized before its listeners and message view holders are registered
        // on it.
        NimUIKit.init(A.getApp());
        // 联系人列表点击事件定制
        NimUIKit.setContactEventListener(new ContactEventListener() {
            // Row taps and avatar taps both open the tapped account's profile; long presses do
            // nothing.
            @Override
            public void onItemClick(Context context, String account) {
                L.e("NimUIKit.setContactEventListener::onItemClick");
                UserProfileActivity.start(context, account);
            }

            @Override
            public void onAvatarClick(Context context, String account) {
                L.e("NimUIKit.setContactEventListener::onAvatarClick");
                UserProfileActivity.start(context, account);
            }

            @Override
            public void onItemLongClick(Context context, String account) {
            }
        });
        // 注册自定义附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 注册自定义消息的ViewHolder
        NimUIKit.registerMsgItemViewHolder(ImageWithTextAttachment.class, MsgViewHolderPictureWithText.class);
    }


    public static void toggleNotif() {
        // Only logs the outcome of enabling third-party push; nothing else reacts to success or
        // failure.
        NIMClient.getService(MixPushService.class).enable(true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Logger.e("======第三方推送服务--->开启成功======");
            }

            @Override
            public void onFailed(int code) {
                Logger.e("======第三方推送服务--->开启失败======错误码" + code);
            }

            @Override
            public void onException(Throwable exception) {
                Logger.e("======第三方推送服务onException======" + exception.getMessage());
            }
        });
    }

    /*使用给定的token登录云信*/
    public static void doLogin(String retrofitToken) {
        // The account comes from isTestIM as in loginInfo, but the token is the caller's rather
        // than the stored one.
        final String account = isTestIM(App.getCurrentUserId());
        final String token = retrofitToken;
        LoginInfo info = new LoginInfo(account, token);
        // Only onSuccess sets imIsLogin to true; failure and exception both log and reset it to
        // false, so the flag reflects the latest attempt.
        RequestCallback callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginResult) {
                NimUIKit.setAccount(account);
                NimUIKit.DORREFEN_OWN_USER_AVATAR = App.getUserAvatar();
                NimUIKit.setDorrefenUserkey(App.getOwnApiKey());
                DataCacheManager.buildDataCacheAsync();
                //第三方推送打开
                NIMClient.getService(MixPushService.class).enable(true);
                imIsLogin = true;
                Logger.e("好友onSuccess==" + loginResult.getAccount() + "," + NimUIKit.getAccount());
                User.YunXinLogin();
            }

            @Override
            public void onFailed(int code) {
                Logger.e("onFailed==" + code);
                imIsLogin = false;
            }

            @Override
            public void onException(Throwable exception) {
                Logger.e("onException==" + exception.getMessage());
                imIsLogin = false;
            }
        };
        AbortableFuture<LoginInfo> loginRequest = NIMClient.getService(AuthService.class).login(info);        // 发起登录请求
        // The callback is attached after the request is made; results arrive through it, not as a
        // return value.
        loginRequest.setCallback(callback);
    }

    private static Observer<CustomNotification> CustomNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            // Seconds since the epoch serve as both the notification id and the PendingIntent
            // request code, so two notifications in the same second share an id and the later one
            // replaces the earlier.
            int requestCode = (int) (System.currentTimeMillis() / 1000);
            Logger.e("自定义通知: " + customNotification.getContent() + "===" + customNotification.getSessionType().getValue());
            // The comment marker is tested first, so content holding both it and "type":0 goes to
            // the comment branch; content matching neither shows nothing.
            if (customNotification.getContent().contains("_评论了你的")) {
                Intent intent = new Intent(App.getContext(), CustomNotificationReceiver.class);
                intent.putExtra("NOTIFICATION_TYPE", 0);
                // NOTIFICATION_TYPE 0 marks a comment for the receiver; FLAG_UPDATE_CURRENT
                // replaces the extras of a matching pending intent.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotifyUtil.buildSimple(requestCode, R.mipmap.ic_launcher, "评论",
                        customNotification.getContent(), pendingIntent).show();
            } else if (customNotification.getContent().contains("\"type\":0")) {
                // Content is parsed as JSON into OwnNotification, whose data supplies the title
                // and text; the object also travels in the intent with NOTIFICATION_TYPE 2.
                OwnNotification ownNotification = JSON.parseObject(customNotification.getContent(), OwnNotification.class);
                Intent intent = new Intent(App.getContext(), CustomNotificationReceiver.class);
                intent.putExtra("NOTIFICATION_TYPE", 2);
                intent.putExtra("OwnNotification", ownNotification);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotifyUtil.buildSimple(requestCode, R.mipmap.ic_launcher, ownNotification.getData().getTitle(),
                        ownNotification.getData().getMsg(), pendingIntent).show();
            }
        }
    };
}
