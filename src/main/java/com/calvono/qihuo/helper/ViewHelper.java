/*
 * Collects small UI helpers behind one singleton. They cover toasts that can be called from any
 * thread, SwipeRefreshLayout setup and refresh toggles, and follow-button states backed by a
 * follow list stored through App. They also provide a dimming bottom popup and PictureSelector
 * launchers for picking or shooting images and videos. The toast methods share one private toast
 * path and one main-looper handler, and the follow methods share ifAttention for the button state.
 */
package com.calvono.qihuo.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calvono.qihuo.App;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 界面小工具：居中/底部提示、下拉刷新开关、关注按钮状态、底部弹窗、图片/视频选择
 */
public class ViewHelper {
    private static final long STOP_REFRESH_DELAY = 1000;
    private static volatile ViewHelper instance;
    /**
     * Used to post toasts to the main thread when the caller is on another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ViewHelper() {
    }

    public static ViewHelper getInstance() {
        if (instance == null) {
            synchronized (ViewHelper.class) {
                if (instance == null) instance = new ViewHelper();
            }
        }
        return instance;
    }

    public void toastCenter(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public void toastLongCenter(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    public void toastBottom(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }

    private void toast(final Context context, final String msg, final int duration, final int gravity) {
        // Uses the application context, so a posted toast does not hold an activity, and falls
        // back to App's context when none is given.
        final Context ctx = context != null ? context.getApplicationContext() : App.getContext();
        if (ctx == null || msg == null) return;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(ctx, msg, duration);
                // Only CENTER is applied; for BOTTOM the toast keeps its default position.
                if (gravity == Gravity.CENTER) toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        };
        // A toast needs a looper thread, so a call made off the main thread is posted to the main
        // handler.
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else handler.post(show);
    }

    public void initSwipeRefreshLayout(SwipeRefreshLayout srl) {
        if (srl == null) return;
        srl.setColorSchemeColors(Color.parseColor("#3F51B5"), Color.parseColor("#FF4081"));
    }

    public void initSwipeRefreshLayout(SwipeRefreshLayout srl, int colorRes) {
        if (srl == null) return;
        srl.setColorSchemeColors(ContextCompat.getColor(srl.getContext(), colorRes));
    }

    public void autoRefresh(final SwipeRefreshLayout srl) {
        if (srl == null) return;
        // Posted to the view's queue, so it runs on the UI thread after the view's pending work
        // rather than directly from the caller.
        srl.post(new Runnable() {
            @Override
            public void run() {
                srl.setRefreshing(true);
            }
        });
    }

    public void stopAutoRefresh(final SwipeRefreshLayout srl) {
        if (srl == null) return;
        srl.post(new Runnable() {
            @Override
            public void run() {
                srl.setRefreshing(false);
            }
        });
    }

    public void stopAutoRefresh(final SwipeRefreshLayout srl, long delay) {
        if (srl == null) return;
        srl.postDelayed(new Runnable() {
            @Override
            public void run() {
                srl.setRefreshing(false);
            }
        }, delay);
    }

    /**
     * Leaves the spinner showing for STOP_REFRESH_DELAY (1000 ms) before hiding it.
     */
    public void stopAutoRefreshDelay(SwipeRefreshLayout srl) {
        stopAutoRefresh(srl, STOP_REFRESH_DELAY);
    }

    /**
     * 删除列表第 pos 项并刷新适配器
     */
    public <T> void deleteDatas(BaseQuickAdapter adapter, List<T> datas, int pos) {
        // A negative or out-of-range position is ignored rather than throwing.
        if (datas == null || pos < 0 || pos >= datas.size()) return;
        datas.remove(pos);
        // Refreshes the whole list, not just the removed row.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void ifAttention(boolean attention, TextView tv) {
        if (tv == null) return;
        tv.setText(attention ? "已关注" : "+ 关注");
        // The selected state lets state-based backgrounds and text colors follow the follow
        // status.
        tv.setSelected(attention);
    }

    /**
     * 关注成功：记下关注的用户（",id" 形式）并把按钮改为已关注
     */
    public void hasAttention(TextView tv, String followingId) {
        String ids = App.getFollowingIds();
        if (ids == null) ids = "";
        // followingId carries its leading comma, and the comma appended to ids lets the last entry
        // match too. Example: ids ",12,30" and ",3" gives ",12,30,", which lacks ",3,", so ids
        // becomes ",12,30,3". With ",30", that entry is already present and nothing changes.
        if (followingId != null && !(ids + ",").contains(followingId + ",")) {
            App.putFollowingIds(ids + followingId);
        }
        // The button switches to followed even when the id was null or already stored.
        ifAttention(true, tv);
    }

    /**
     * 取消关注成功：去掉记下的用户并把按钮改回关注
     */
    public void unAttention(TextView tv, String followingId) {
        String ids = App.getFollowingIds();
        if (ids != null && followingId != null) {
            // Pattern.quote keeps the id literal, and the lookahead removes it only where a comma
            // or the end follows. Example: from ",12,30,3", removing ",3" gives ",12,30", because
            // the ",3" inside ",30" is followed by 0.
            App.putFollowingIds(ids.replaceAll(Pattern.quote(followingId) + "(?=,|$)", ""));
        }
        ifAttention(false, tv);
    }

    /**
     * 设置关注按钮的文字、是否加粗和左右内边距（dp）
     */
    public void changeAttentionV2(Context context, TextView tv, String text, boolean visible, boolean bold, int paddingDp) {
        if (tv == null) return;
        tv.setText(text);
        tv.setVisibility(visible ? View.VISIBLE : View.GONE);
        tv.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        // Converts dp to pixels with the screen density; for example, 12 dp at density 2 is 24 px.
        // Top and bottom padding are left as they were.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp,
                context.getResources().getDisplayMetrics());
        tv.setPadding(padding, tv.getPaddingTop(), padding, tv.getPaddingBottom());
    }

    public void initTablayoutTitiles(TabLayout tabLayout, String[] titles) {
        if (tabLayout == null || titles == null) return;
        for (String title : titles) {
            // Tabs are appended after any that are already present, so calling this twice
            // duplicates them.
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
    }

    /**
     * 在 parent 所在窗口底部弹出 contentView，弹出期间窗口变暗
     */
    public PopupWindow initBottomPopupWindow(final Activity activity, View parent, View contentView) {
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the popup is dismissed.
                setWindowAlpha(activity, 1f);
            }
        });
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // The window is dimmed only after showAtLocation, and the dismiss listener undoes it.
        setWindowAlpha(activity, 0.5f);
        return popupWindow;
    }

    private void setWindowAlpha(Activity activity, float alpha) {
        if (activity == null) return;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // The attributes are written back with setAttributes, since changing the returned params
        // alone does not update the window.
        activity.getWindow().setAttributes(params);
    }

    /**
     * 相册选图（多选，最多 maxNum 张），结果回到 activity 的 onActivityResult(CHOOSE_REQUEST)
     */
    public void initShowImgs(Activity activity, int maxNum) {
        // Uses four grid columns, a preview, no camera tile and compressed output; the Fragment
        // overload uses the same options.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxNum)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(false)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 相册选图，结果回到 fragment 的 onActivityResult(requestCode)
     */
    public void initShowImgs(Fragment fragment, int requestCode, int maxNum) {
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxNum)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(false)
                .compress(true)
                .forResult(requestCode);
    }

    /**
     * 相册选一个视频，isCamera 表示列表中是否带拍摄入口
     */
    public void initShowVideos(Activity activity, boolean isCamera) {
        // Multiple mode with maxSelectNum 1 still limits the pick to one video. Unlike the image
        // pickers, no compression is requested.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewVideo(true)
                .isCamera(isCamera)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void initShowVideos(Fragment fragment, int requestCode) {
        // Same as the Activity variant, but without a camera tile and with the caller's request
        // code.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewVideo(true)
                .isCamera(false)
                .forResult(requestCode);
    }

    /**
     * 拍一张照片
     */
    public void initShotImg(Activity activity) {
        // Uses the system compression mode, and the result comes back under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)
                .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 录一段视频：最长 seconds 秒，quality 为录像质量（-1 用默认）
     */
    public void initShotVideo(Activity activity, int seconds, int quality) {
        // seconds and quality are passed to PictureSelector unchanged, and the result comes back
        // under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofVideo())
                .recordVideoSecond(seconds)
                .videoQuality(quality)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
