/*
 * Stateless helpers for number formatting and integer checks, list joining, a fullscreen image
 * viewer, an ASCII User-Agent, dotted version comparison, NIM push no-disturb settings and order
 * status labels. Context and resources come from App or from the Activity passed in.
 */
package com.calvono.qihuo.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.RoundTextView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.MixPushService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 杂项工具
 */
public class CustomUtils {

    /**
     * 最多两位小数，向下取整，无千分位，如 3.456 得 "3.45"，3.0 得 "3"
     */
    public static String confirmFloatNumber(double value) {
        // DecimalFormat follows the default locale, so the decimal separator may not be a dot.
        // FLOOR rounds toward negative infinity: -3.456 gives "-3.46".
        DecimalFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(2);
        format.setGroupingUsed(false);
        format.setRoundingMode(RoundingMode.FLOOR);
        return format.format(value);
    }

    /**
     * 固定 scale 位小数（四舍五入）
     */
    public static String confirmFloatNumberV3(double value, int scale) {
        // Double.toString keeps the short decimal form, so 2.675 becomes "2.675" and rounds to
        // "2.68", while the raw binary double would give "2.67". toPlainString avoids exponent
        // notation.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 整数不带小数，否则保留两位
     */
    public static String confirmFloatNumberV4(String value) {
        // Throws NumberFormatException for non-numeric text. "12.0" gives "12" and "12.345" gives
        // "12.35".
        double d = Double.parseDouble(value);
        return confirmFloatNumberV3(d, isInteger(value) ? 0 : 2);
    }

    /**
     * "12"、"12.0" 视为整数
     */
    public static boolean isInteger(String value) {
        try {
            double d = Double.parseDouble(value);
            // NaN fails the equality and infinity is excluded explicitly, because floor of
            // infinity equals itself; both count as non-integers.
            return d == Math.floor(d) && !Double.isInfinite(d);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 逗号连接
     */
    public static String listToStr(List<String> list) {
        // A null list yields an empty string, and null elements appear as "null": [a, null] gives
        // "a,null".
        if (list == null) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) builder.append(",");
            builder.append(list.get(i));
        }
        return builder.toString();
    }

    /**
     * 全屏查看一张图片，点击关闭
     */
    public static void seeAvatar(Activity activity, String url) {
        // The dialog hosts the image view directly, and tapping anywhere on the image dismisses
        // it.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(activity).load(url).into(imageView);
        dialog.show();
    }

    /**
     * 请求头 User-Agent（仅 ASCII）
     */
    public static String getUserAgent() {
        String ua = "Android/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ") "
                + App.getContext().getPackageName() + "/" + AppUtils.getAppVersionName(App.getContext());
        StringBuilder builder = new StringBuilder();
        for (char c : ua.toCharArray()) {
            // Keeps only printable ASCII from 0x20 to 0x7E, since OkHttp rejects header values
            // with other characters; non-ASCII letters in a model name are simply dropped.
            if (c > '\u001f' && c < '\u007f') builder.append(c);
        }
        return builder.toString();
    }

    /**
     * 线上版本号大于当前版本号时需要更新（按点分段数字比较）
     */
    public static boolean needUpdateV2(String current, String online) {
        // No online version means no update, and an empty current version always needs one.
        if (online == null || online.isEmpty()) return false;
        if (current == null || current.isEmpty()) return true;
        String[] c = current.split("\\.");
        String[] o = online.split("\\.");
        // Missing segments count as 0. Current "1.2" against online "1.2.1" compares 0 with 1 and
        // returns true; "1.2.10" against "1.2.9" returns false at the third segment.
        for (int i = 0; i < Math.max(c.length, o.length); i++) {
            int cv = i < c.length ? parseIntOrZero(c[i]) : 0;
            int ov = i < o.length ? parseIntOrZero(o[i]) : 0;
            if (ov != cv) return ov > cv;
        }
        // Equal in every segment, as with "1.0" and "1", means no update.
        return false;
    }

    private static int parseIntOrZero(String s) {
        try {
            // Strips non-digits first, so "3beta" reads as 3; an empty remainder or an int
            // overflow falls back to 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 评论框获取焦点并弹出输入法
     */
    public static void showEmoji(EditText editText) {
        KeyboardUtils.showSoftInput(editText);
    }

    /**
     * 恢复正常推送（关闭云信推送免打扰）
     */
    public static void formalPush() {
        // Switches no-disturb off, passing no time bounds.
        NIMClient.getService(MixPushService.class).setPushNoDisturbConfig(false, null, null);
    }

    /**
     * 云信推送免打扰时段，如 "22:00"-"8:00"
     */
    public static void syncPushNoDisturb(String start, String end) {
        // Times go to the SDK exactly as given; nothing is validated here.
        NIMClient.getService(MixPushService.class).setPushNoDisturbConfig(true, start, end);
    }

    /**
     * 订单状态文字及背景色
     */
    public static void switchOrderStatus(Activity activity, RoundTextView tv, String state) {
        // Null or unrecognised states return early and leave the view's text and colour as they
        // were.
        if (state == null) return;
        String text;
        int color;
        switch (state) {
            case "PENDING":
                text = "等待支付";
                color = R.color.STATE_PENDING;
                break;
            case "SHIPPING":
                text = "待发货";
                color = R.color.STATE_SHIPPING;
                break;
            case "SHIPPED":
                text = "已发货";
                color = R.color.STATE_SHIPPED;
                break;
            case "FINISHED":
                text = "已完成";
                color = R.color.STATE_FINISHED;
                break;
            case "CANCELLED":
                text = "已取消";
                color = R.color.STATE_CANCELLED;
                break;
            case "RETURNING":
                text = "待退货";
                color = R.color.STATE_RETURNING;
                break;
            case "RETURNED":
                text = "已退货";
                color = R.color.STATE_RETURNED;
                break;
            default:
                return;
        }
        tv.setText(text);
        // getColor resolves the colour resource chosen above into an ARGB value.
        tv.setBackgroundColorV2(activity.getResources().getColor(color));
    }
}
