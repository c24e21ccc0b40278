/*
 * Helpers for app metadata and account prompts. putAndroidVersion sends getAppVersionName's result
 * to the user profile service asynchronously and only logs the outcome. The other methods read
 * package information or show the real-name authentication prompt that opens
 * UserRealAuthenticationFrag.
 */
package com.calvono.qihuo.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.fragment.user.UserRealAuthenticationFrag;
import com.calvono.qihuo.business.service.user.UserService;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.widget.SuperDialog;
import com.telmeren.utils.SharedUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * 登录后把当前版本号写入用户资料（android_version）
     */
    public static void putAndroidVersion(Context context) {
        // A current user id of -1 skips the request, so nothing is sent without a user.
        if (App.getCurrentUserId() == -1) return;
        // Fire-and-forget: no state changes and the caller is not told the result; a non-2xx reply
        // still reaches onResponse, which logs its code.
        RetrofitHelper.getSingleton().getNoUpload().create(UserService.class)
                .putProfileVersionName(App.getOwnApiKey(), App.getCurrentUserId(), getAppVersionName(context))
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        LogUtils.d("putAndroidVersion:" + response.code());
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        LogUtils.d("putAndroidVersion failed:" + t.getMessage());
                    }
                });
    }

    /**
     * Delegates to SharedUtil.
     */
    public static boolean isInstallApp(String packageName) {
        return SharedUtil.isInstallApp(packageName);
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Returns an empty string when the lookup fails or yields null, so callers get text
            // instead of an exception.
            return pi == null ? "" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // String.valueOf turns the CharSequence label into a String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /**
     * 实名认证提醒：确定后进入实名认证页
     */
    public static void showSuperDialog(final FragmentActivity activity, final Fragment from) {
        new SuperDialog(activity)
                .title("实名认证温馨提示")
                .message("您的账号尚未完成实名认证，为确保您继续获得优质的服务体验，请尽快完成认证。")
                .negBtInfo("暂不认证")
                .posBtInfo("去认证")
                .posListener(new SuperDialog.OnDialogPositiveListener() {
                    @Override
                    public void onPositiveClick(AlertDialog dialog) {
                        // Closes the prompt first, then passes the activity, the R.id.act_home
                        // container, the source fragment and a UserRealAuthenticationFrag to
                        // FragHelper; the decline button gets no listener here.
                        dialog.cancel();
                        FragHelper.getInstance().switchFragHasBack(activity, R.id.act_home, from,
                                UserRealAuthenticationFrag.getInstance(), true);
                    }
                })
                .create();
    }
}
