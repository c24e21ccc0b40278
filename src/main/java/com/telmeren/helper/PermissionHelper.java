/*
 * Explains missing runtime permissions to the user and checks granted ones. TipMust and TipNeed
 * both route to TipPermission, which maps each permission to a readable label and shows a dialog
 * that can open the app's settings page; they differ only in mustFinish. ContainsPermission and
 * CheckPermission query the grant state.
 */
package com.telmeren.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.netease.nim.uikit.uinfo.SuperDialog;
import com.telmeren.utils.A;
import com.telmeren.utils.O;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PermissionHelper {
    /**
     * Both storage permissions share one label; permissions absent from the map have no label.
     */
    private static final Map<String,String> Permissions;
    static{
        Permissions = new HashMap<>();
        Permissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "存储空间");
        Permissions.put(Manifest.permission.READ_EXTERNAL_STORAGE,
                "存储空间");
        Permissions.put(Manifest.permission.CAMERA,
                "启动相机");
        Permissions.put(Manifest.permission.CALL_PHONE,
                "拨打电话");
        Permissions.put(Manifest.permission.RECORD_AUDIO,
                "麦克风");
        Permissions.put(Manifest.permission.READ_CONTACTS,
                "读取通信录");
        Permissions.put(Manifest.permission.READ_PHONE_STATE,
                "本机识别码");
    }
    //////弹窗提示没有权限////////////
    ////// TipMust:取消时关闭当前Activity///////

    public static void TipMust(final Activity activity, final String...Permission) {
        TipPermission(activity,true, Permission);
    }

    public static void TipNeed(final Activity activity,final String...Permission) {
        TipPermission(activity,false, Permission);
    }

    private static void  TipPermission(final Activity context,
                                       final boolean mustFinish,
                                       final String...Permission) {
        // A set removes repeated labels, so asking for read and write storage names storage once;
        // HashSet order is not fixed, so several labels may join in any order.
        Set<String> perSet = new HashSet<>();
        for (String permission : Permission)
            perSet.add(Permissions.get(permission));

        final String permissionTip = O.join("、",perSet);

        // In the must case the text opens with the missing-permission warning, otherwise with the
        // for-normal-use phrase; both then repeat the joined labels in the steps.
        String message = (mustFinish? "应用缺少必要的权限！ " :"为了功能的正常使用，") +
                "必须开启" + permissionTip + "权限\n步骤：\n1.点击权限管理\n2.开启" + permissionTip + "权限";
        new SuperDialog(context).title("权限设置").message(message)
                .posListener(new SuperDialog.OnDialogPositiveListener() {
                    @Override
                    public void onPositiveClick(AlertDialog dialog) {
                        // The package URI opens this app's own details page in system settings,
                        // where the user grants permissions by hand.
                        Uri packageURI = Uri.parse("package:" + A.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,packageURI);
                        context.startActivity(intent);
                        dialog.cancel();
                    }
                }).negListener(new SuperDialog.OnDialogNegativeListener() {
            @Override
            public void onNegativeClick(AlertDialog dialog) {
                dialog.cancel();
                if (mustFinish)// 如果是必须,直接关闭ACtivity
                    context.finish();
            }
        }).create();
    }

    public static boolean ContainsPermission(String...Permission){
        // Every permission is checked, and the result is true only if all are granted; with no
        // arguments it is true.
        boolean only = true;
        for (String permission : Permission) {
            if (!CheckPermission(permission))
                only = false;
        }
        return only;
    }

    public static boolean CheckPermission(String permission){
        return A.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
