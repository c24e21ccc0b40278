/*
 * Starts the third-party libraries the app uses: the IM helper, notifications, image loading for
 * the nine-grid views and Bugly crash reporting. release undoes only the IM helper's observer
 * setup.
 */
package com.telmeren.init;

import com.hss01248.notifyutil.NotifyUtil;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewV2;
import com.tencent.bugly.crashreport.CrashReport;
import com.telmeren.helper.NimHelper;
import com.telmeren.utils.A;
import com.calvono.qihuo.common.imageloader.GlideImageLoader;
import com.calvono.qihuo.common.imageloader.GlideImageLoaderV2;

public class ThirdPartyConfig {

    public static void init() {
        // 云信初始化
        NimHelper.initYunXin();

        // NotifyUtil needs the application object, which A.getApp() supplies here and to the crash
        // reporter below.
        NotifyUtil.init(A.getApp());

        // 九宫格
        initNineGridView();

        // Bugly初始化
        CrashReport.initCrashReport(A.getApp(), "YOUR_BUGLY_APP_ID", true);

        //极光推送
        initJPush();
    }

    /**
     * Only the IM helper is released; the other libraries started in init stay running.
     */
    public static void release(){
        NimHelper.releaseObserve();
    }

    /**
     * Each grid view variant gets its own Glide-based loader, set through a static setter rather
     * than per view.
     */
    private static void initNineGridView() {
        NineGridView.setImageLoader(new GlideImageLoader());
        NineGridViewV2.setImageLoader(new GlideImageLoaderV2());
    }

    private static void initJPush(){
    }
}
