/*
 * Application subclass that installs MultiDex, initializes helper libraries at process start, and
 * records which activity is currently resumed. It doubles as a static facade for the rest of the
 * app: one shared event emitter, SPUtils-backed flags and user fields, and a login check that
 * opens UserActivity. onCreate assigns the static mContext and mApp that getContext, getApp,
 * checkLogin and getTopActivity depend on, so those must not be called before it runs. Values kept
 * in SPUtils outlive the process, while the plain static fields reset whenever the process
 * restarts.
 */
package com.calvono.qihuo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.telmeren.base.event.BroadCast;
import com.telmeren.base.event.Castable;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.dialog.common.LoadingDialogHelper;
import com.telmeren.init.HttpConfig;
import com.telmeren.init.ModelConfig;
import com.telmeren.init.ThirdPartyConfig;
import com.telmeren.model.User;
import com.telmeren.utils.ToastUtils;
import com.calvono.qihuo.business.activity.UserActivity;
import com.calvono.qihuo.common.cockroach.Cockroach;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.Utils;
import com.calvono.qihuo.dto.security.Register;

import java.util.List;

public class App extends MultiDexApplication {
    /**
     * One emitter is created at class load and shared by On, Off, Once and Emit, so every
     * subscriber in the process hears events through the same instance, even before onCreate runs.
     */
    private static final Castable eventEmmiter = new BroadCast();

    /**
     * Delegates to the shared emitter; to stop delivery, call Off with the same event name and the
     * same receiver instance.
     */
    public static void On(String eventName, EventReceiver eventReceiver) {

        eventEmmiter.on(eventName, eventReceiver);
    }

    public static void Off(String eventName, EventReceiver eventReceiver) {
        eventEmmiter.off(eventName, eventReceiver);
    }

    /**
     * Delegates to the emitter's once registration on the same shared instance used by On and
     * Emit.
     */
    public static void Once(String eventName, EventReceiver eventReceiver) {
        eventEmmiter.once(eventName, eventReceiver);

    }

    /**
     * 发送含参广播
     *
     * @param eventName
     * @param mapOptions
     */
    public static void Emit(String eventName, MapOption mapOptions) {
        eventEmmiter.emit(eventName, mapOptions);
    }

    /**
     * 不含参广播
     *
     * @param eventName
     */
    public static void Emit(String eventName) {
        eventEmmiter.emit(eventName);
    }

    /**
     * 是否隐藏更新版本标记
     */
    private static final String HIDE_UPDATE_DIALOG = "IS_HIDE_UPDATE_DIALOG";

    /**
     * Each getter and setter pair below reads and writes one SPUtils key held in a constant;
     * renaming a key string leaves values already stored on devices unreachable.
     */
    public static boolean isHideUpdateDialog() {
        return SPUtils.getBoolean(HIDE_UPDATE_DIALOG);
    }

    public static void setHideUpdateDialog(boolean boo) {
        SPUtils.putBoolean(HIDE_UPDATE_DIALOG, boo);
    }

    /**
     * 联系弹框标记
     */
    private static String CONTACT_DIALOG = "is_contact_dialog";

    public static boolean getContactDialog() {
        return SPUtils.getBoolean(CONTACT_DIALOG);
    }

    public static void setContactDialog(boolean boo) {
        SPUtils.putBoolean(CONTACT_DIALOG, boo);
    }

    /**
     * 是否退出了app标记
     */
    private static String APP_IS_FINISH_FLAG = "APP_IS_FINISH_FLAG";

    public static boolean isFinish() {
        return SPUtils.getBoolean(APP_IS_FINISH_FLAG);
    }

    public static void setFinish(boolean boo) {
        SPUtils.putBoolean(APP_IS_FINISH_FLAG, boo);
    }

    /**
     * 隐藏版本记录标记
     */
    private static String NEED_RESET_UPDATE = "IS_NEED_RESET_UPDATE";

    /**
     * Stored as a long under NEED_RESET_UPDATE, a key separate from the boolean hide flag above,
     * so the two are read and cleared independently.
     */
    public static long getHideUpdateDialogDate() {
        return SPUtils.getLong(NEED_RESET_UPDATE);
    }

    public static void setHideUpdateDialogDate(long data) {
        SPUtils.putLong(NEED_RESET_UPDATE, data);
    }

    /**
     * 联系商家标记判断
     */
    private static String NEED_RESET_CONTACT = "is_need_get_contact";

    public static long getContactDialogDate() {
        return SPUtils.getLong(NEED_RESET_CONTACT);
    }

    public static void setContactDialogDate(long data) {
        SPUtils.putLong(NEED_RESET_CONTACT, data);
    }

    /**
     * 实名认证标记判断
     */
    private static String NEED_RESET_CERTIFICATION="is_need_get_certification";


    /**
     * Long value stored under NEED_RESET_CERTIFICATION, distinct from the boolean
     * certification-dialog key declared below.
     */
    public static long getNameCertification() {
        return SPUtils.getLong(NEED_RESET_CERTIFICATION);
    }

    public static void setNameCertification(long data) {
        SPUtils.putLong(NEED_RESET_CERTIFICATION, data);
    }

    /**
     * 是否实名认证标记判断
     */
    private static String NEED_RESET_CERTIFICATION_DIALOG="is_certification_dialog";
    public static boolean getCertificationDialog() {
        return SPUtils.getBoolean(NEED_RESET_CERTIFICATION_DIALOG);
    }

    public static void setCertificationDialog(boolean b) {
        SPUtils.putBoolean(NEED_RESET_CERTIFICATION_DIALOG,b);
    }
    /**
     * 微信id标记
     */
    private static String WX_UNITID_FLAG = "WX_UNITID_FLAG";

    /**
     * String stored under WX_UNITID_FLAG; this key differs from both WECHAT_UNION_ID and
     * WX_OPEN_FLAG used further down.
     */
    public static String getUnintId() {
        return SPUtils.getString(WX_UNITID_FLAG);
    }

    public static void setUnintId(String data) {
        SPUtils.putString(WX_UNITID_FLAG, data);
    }


    /**
     * 是否通知跳转*/
    public static boolean isFromNotification = false;

    /**
     * 是否修改绑定
     * */
    public static boolean change = false;

    /**
     * 筛选选择位置标记
     */
    private static final String CHOOSE_CATEGORY_FRAG_PARENT_POS_FLAG = "choose_category_frag_parent_pos_flag";
    private static final String CHOOSE_CATEGORY_FRAG_CHILD_POS_FLAG = "choose_category_frag_child_pos_flag";
    private static final String CHOOSE_SPEC_FRAG_WATER_POS_FLAG = "choose_spec_frag_water_pos_flag";
    private static final String CHOOSE_SPEC_FRAG_COLOR_POS_FLAG = "choose_spec_frag_color_pos_flag";
    private static final String CHOOSE_SPEC_FRAG_SIZE_POS_FLAG = "choose_spec_frag_size_pos_flag";
    private static final String CHOOSE_REGION_COMMON_POS_FLAG = "choose_region_common_pos_flag";
    private static final String CHOOSE_REGION_LEFT_POS_FLAG = "choose_region_left_pos_flag";
    private static final String CHOOSE_REGION_RIGHT_POS_FLAG = "choose_region_right_pos_flag";


    /**
     * Writes -1 to each of the eight selection keys declared above, overwriting any stored
     * position rather than removing the entry.
     */
    public static void cleanSelectPos() {
        SPUtils.putInt(CHOOSE_CATEGORY_FRAG_PARENT_POS_FLAG, -1);
        SPUtils.putInt(CHOOSE_CATEGORY_FRAG_CHILD_POS_FLAG, -1);
        SPUtils.putInt(CHOOSE_SPEC_FRAG_WATER_POS_FLAG, -1);
        SPUtils.putInt(CHOOSE_SPEC_FRAG_COLOR_POS_FLAG, -1);
        SPUtils.putInt(CHOOSE_SPEC_FRAG_SIZE_POS_FLAG, -1);
        SPUtils.putInt(CHOOSE_REGION_COMMON_POS_FLAG, -1);
        SPUtils.putInt(CHOOSE_REGION_LEFT_POS_FLAG, -1);
        SPUtils.putInt(CHOOSE_REGION_RIGHT_POS_FLAG, -1);

    }

    public static int requestFinishCode;
    /**
     * Held statically, so whatever listener is set stays reachable until the setter is called
     * again, for example with null.
     */
    private static CountDownTimeListener mCountDownTimeListener;// 倒计时监听者

    /**
     * 倒计时管理
     */
    public static void setmCountDownTimeListener(CountDownTimeListener mCountDownTimeListener) {
        // Replaces any previously stored listener; only one listener is kept at a time.
        App.mCountDownTimeListener = mCountDownTimeListener;
    }

    // 倒计时回调
    public interface CountDownTimeListener {
        void progress(long time);

        void finish();
    }

    // 是否需要刷新
    public static boolean needRefresh = false;

    public static boolean handler = false;


    public String mStringDatas;

    public int messageId = 100;

    // 是否登录了IM
    public static boolean imIsLogin;

    // 是否绑定了微信
    public static int isBoundWx;

    public static String currentTel = "";

    public static int exitTime = 10;


    public static final String TAG = "Logger";

    /**
     * Returns the stored list reference itself, so changes made through it show up in later calls;
     * null until setDatas has been called.
     */
    public List getList() {
        return list;
    }

    public void setDatas(List datas) {
        this.list = datas;
    }

    private List list;



    public static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";

    /**
     * Holds getApplicationContext() rather than an Activity, so the static reference does not pin
     * any screen; the annotation only silences the lint warning.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    private static App mApp;

    /**
     * Null until onCreate has run.
     */
    public static App getApp() {
        return mApp;
    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can be loaded by the
        // time onCreate and the init calls run.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //7.0及以上重置VmPolicy
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // A builder with no detections or penalties added, so setVmPolicy replaces the VM
            // policy with an empty one on API 24 and above.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

            StrictMode.setVmPolicy(builder.build());

        }

        Utils.init(this);
        // Assigned before the init calls and the lifecycle hook below, so getContext and getApp
        // return non-null values from this point on.
        mContext = getApplicationContext();
        mApp = this;


        LoadingDialogHelper.init();
        ToastUtils.init();
        Utils.init(this);
        ThirdPartyConfig.init();
        HttpConfig.init();
        ModelConfig.init();
        // Registered last; until it is registered and an activity resumes, getTopActivity returns
        // null.
        initTopActivityHooker();

    }

    /**
     * Sets the Logger level to NONE, then installs a Cockroach handler that logs the thread and
     * throwable instead of rethrowing them.
     */
    private void initCrashLib() {
        Logger.init().logLevel(LogLevel.NONE);

        Cockroach.install(new Cockroach.ExceptionHandler() {
            @Override
            public void handlerException(final Thread thread, final Throwable throwable) {
                // Logging is posted to the main looper whatever thread the exception came from;
                // thread and throwable are final so the anonymous Runnable can capture them.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Anything thrown while logging is caught and dropped, so reporting one
                        // error cannot raise another inside the posted Runnable.
                        try {

                            Logger.e(thread + "\n" + throwable.toString());
                            throwable.printStackTrace();
                            Logger.e(throwable.getClass().getSimpleName());
                        } catch (Throwable e) {
                        }
                    }
                });
            }
        });
    }

    /**
     * 检测登录状态
     *
     * @return 如果已经登录->true : 否则-> false
     */
    public static boolean checkLogin(Context context) {
        boolean isLogin = false;
        // A user id of -1 counts as logged out: UserActivity is started and false is returned at
        // once, without waiting for the login result.
        if (User.getUserId() == -1) {
            Intent intentLogin = new Intent(context, UserActivity.class);
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentLogin);
            return isLogin;
        } else {
            isLogin = true;
            return isLogin;
        }
    }

    /**
     * 检测登录状态
     *
     * @return 如果已经登录->true : 否则-> false
     */
    public static boolean checkLogin() {
        // Uses the resumed activity when one is recorded; otherwise it falls back to the
        // application context, which makes the overload add FLAG_ACTIVITY_NEW_TASK.
        Activity top = getTopActivity();
        return checkLogin(top != null ? top : mContext);
    }


    /**
     * Returns id in decimal, with a "t" prefix only when the two URL literals compared are equal;
     * for example id 42 gives "42" or "t42".
     */
    public static String isTestIM(int id) {
        if ("https://api.test.shop-test.example/api/".equals("https://api.shop.example/api/")) {
            return "t" + id;

        }
        return Integer.toString(id);

    }

    //是否需要添加
    public static boolean isTestIM() {
        if ("https://api.test.shop-test.example/api/".equals("https://api.shop.example/api/")) {
            return true;
        }
        return false;
    }
    //去掉t
    public static String clearT(String id) {
        // Strips exactly one leading t or T: "t42" becomes "42" and "tt5" becomes "t5"; other
        // strings come back unchanged, and a null id throws NullPointerException.
        if (id.startsWith("t") || id.startsWith("T")) {
           return   id.substring(1, id.length());
        }
                return id ;
    }

    /**
     * When the literals match, it adds a "t" prefix unless one is already there; otherwise it
     * strips one leading t or T and logs the result, so "T15" becomes "15".
     */
    public static String isUserIM(String account) {
        if ("https://test-api.shop-test.example/api/".equals("https://api.shop.example/api/")) {
            if (account.startsWith("t") || account.startsWith("T")) return account;
            account = 't' + account;
        } else {
            if (account.startsWith("t") || account.startsWith("T")) {//去掉T
                account = account.substring(1, account.length());
                LogUtils.d("好友截取账号:" + account);
            }
        }
        return account;
    }


    /*************************************************************用户信息的获取及保存*******************/
    public static void initRegisterDatas(Register register) {
        // Stores the fields of a register response under the same keys that getOwnApiKey,
        // getCurrentUserId, getUserName, getUserDisPlayName, getUserAvatar and getRoles read;
        // getProfile() is called twice and must not be null.
        SPUtils.putString("X-API-KEY", register.getApi_key());
        SPUtils.putInt("USER_ID", register.getId());
        SPUtils.putString("USER_NAME", register.getUsername());
        SPUtils.putString("USER_DISPLAY_NAME", register.getProfile().getDisplay_name());
        SPUtils.putString("USER_AVATAR", register.getProfile().getAvatar());
        SPUtils.putString("USER_ROLES", CustomUtils.listToStr(register.getRoles()));

        // Written only when present, so a null union id in the response leaves any previously
        // stored value, and therefore isBoundWx, unchanged.
        if (register.getWechat_union_id() != null) {
            SPUtils.putString("WECHAT_UNION_ID", register.getWechat_union_id());
        }
    }

    /**
     * 是否隐藏更新版本
     *
     * @return
     */
    public static boolean hideUpdate() {
        // Reads the key "HIDE_UPDATE", which is separate from the HIDE_UPDATE_DIALOG constant used
        // by isHideUpdateDialog.
        return SPUtils.getBoolean("HIDE_UPDATE");
    }

    /**
     * 获取手机号
     *
     * @return
     */
    public static String getProfileMobile() {
        return SPUtils.getString("PROFILE_MOBILE");
    }

    public static String getOwnApiKey() {
        return SPUtils.getString("X-API-KEY");
    }

    /**
     * 用户的id
     *
     * @return
     */
    public static int getCurrentUserId() {
        // Read from the "USER_ID" key that initRegisterDatas writes.
        return SPUtils.getInt("USER_ID");
    }


    /**
     * 获取ImToken Value String
     *
     * @return imToken
     */
    public static String getIMToken() {
        return SPUtils.getString("IM_TOKEN");
    }

    public static String getUserMobile() {
        return SPUtils.getString("USER_MOBILE");
    }

    public static String getUserLoginMobile() {
        return SPUtils.getString("USER_LOGIN_PHONE");
    }

    public static String getUserLoginUserName() {
        return SPUtils.getString("USER_LOGIN_USERNAME");
    }

    public static int getUserStoreId() {

        return SPUtils.getInt("USER_STORE_ID");
    }

    /**
     * Returns the in-memory field, not a stored preference, so the value resets to "" whenever the
     * process restarts.
     */
    public static String getCurrentTel() {

        return currentTel;
    }

    public static String getUserAvatar() {

        return SPUtils.getString("USER_AVATAR");
    }


    public static String getWeChatUnionId() {
        return SPUtils.getString("WECHAT_UNION_ID");
    }


    public static String getUserName() {
        return SPUtils.getString("USER_NAME");
    }

    public static String getUserDisPlayName() {
        return SPUtils.getString("USER_DISPLAY_NAME");
    }


    public static String getUserPassword() {
        return SPUtils.getString("USER_PASSWORD");
    }

    public static String getRoles() {
        return SPUtils.getString("USER_ROLES");
    }

    public static String getFollowingIds() {
        return SPUtils.getString("USER_FOLLOWING_IDS");
    }


    /**
     * Overwrites the whole stored string; nothing here merges it with the ids already saved.
     */
    public static void putFollowingIds(String data) {
        SPUtils.putString("USER_FOLLOWING_IDS", data);
    }

    /**
     * 设置微信携带的id
     *
     * @param data id
     */
    public static void putWxOpenId(String data) {
        SPUtils.putString("WX_OPEN_FLAG", data);
    }

    /**
     * 获取微信携带的id
     *
     * @return
     */
    public static String getWxOpenId() {
        return SPUtils.getString("WX_OPEN_FLAG");
    }


    public static boolean storeApplySuccess() {
        return SPUtils.getBoolean("STORE_APPLY_SUCCESS");
    }

    public static boolean isBoundMobile() {
        return SPUtils.getBoolean("USER_BOUND_MOBILE");
    }


    public static void setUserPassword(String data) {
        SPUtils.putString("USER_PASSWORD", data);
    }


    public static void setBoundMobile(boolean data) {
        SPUtils.putBoolean("USER_BOUND_MOBILE", data);
    }


    /**
     * 是否绑定微信
     *
     * @return
     */

    public static boolean isBoundWx() {
        // True only when the stored union id is non-null and not empty; resetBoundWx writes "" so
        // that this returns false afterwards.
        if ((getWeChatUnionId() != null) && (!"".equals(getWeChatUnionId()))) {
            return true;
        }
        return false;
    }


    public static void resetBoundWx() {
        // Writes an empty string rather than removing the key, which is enough for isBoundWx to
        // report false.
        SPUtils.putString("WECHAT_UNION_ID", "");
    }


    /**
     * 顶部Activity
     */
    private Activity mActivity;

    /**
     * 用户使用协议是否同意
     */

    public static void AgreeUserInstructions() {
        // Only ever sets the flag to true; nothing in this class clears it again.
        SPUtils.putBoolean("USER_INSTRUCTIONS", true);
    }

    public static boolean IsAgreeUserInstructions() {
        return SPUtils.getBoolean("USER_INSTRUCTIONS");
    }

    @Override
    public void onTerminate() {
        // Drops the reference to the resumed activity, then clears ModelConfig and releases
        // ThirdPartyConfig before the superclass call.
        mActivity = null;
        ModelConfig.clear();
        ThirdPartyConfig.release();
        super.onTerminate();
    }

    private void initTopActivityHooker() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resumed activity becomes the current top, replacing the previous one.
                mActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clears the reference only when the paused activity is the one recorded, so a
                // pause that arrives after another activity has resumed does not wipe out the
                // newer reference.
                if (mActivity == activity) mActivity = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static Activity getTopActivity() {
        // Reads through mApp, so calling this before onCreate throws NullPointerException; after
        // that it returns null whenever no activity is resumed.
        return mApp.mActivity;
    }

}
