/*
 * Maps a points total to a level from 1 to 5 by counting the thresholds it reaches. It then shows
 * that level either as the number of selected stars in a five-star rating bar, or as a tint on a
 * text view's drawable. Both display methods go through getLevel, so the two scales stay in step.
 */
package com.calvono.qihuo.helper;

import android.graphics.Color;

import com.dorrefen.xlhratingbar_lib.XLHRatingBar;
import com.xw.repo.VectorCompatTextView;

/**
 * 积分换算等级并显示：店铺为星级，用户为昵称旁图标的颜色
 */
public class IntegralManagerHelper {
    /** 各等级所需的最低积分，等级 = 达到的档数 */
    private static final int[] LEVEL_POINTS = {0, 100, 500, 2000, 10000};
    /**
     * One color per level, indexed by level minus one, so this array must keep the same length as
     * LEVEL_POINTS.
     */
    private static final int[] LEVEL_COLORS = {
            Color.parseColor("#9E9E9E"), Color.parseColor("#4CAF50"), Color.parseColor("#2196F3"),
            Color.parseColor("#9C27B0"), Color.parseColor("#FF9800")};
    private static volatile IntegralManagerHelper instance;

    private IntegralManagerHelper() {
    }

    public static IntegralManagerHelper getInstance() {
        if (instance == null) {
            synchronized (IntegralManagerHelper.class) {
                if (instance == null) instance = new IntegralManagerHelper();
            }
        }
        return instance;
    }

    /**
     * @return 1..LEVEL_POINTS.length
     */
    public int getLevel(int points) {
        // Example: 600 points reaches 0, 100 and 500, giving 3, and 10000 or more reaches all
        // five. Negative points reach no threshold, and the max below lifts the result to 1.
        int level = 0;
        for (int threshold : LEVEL_POINTS) {
            if (points >= threshold) level++;
        }
        return Math.max(1, level);
    }

    public void showStoreLevel(int points, XLHRatingBar ratingBar) {
        if (ratingBar == null) return;
        ratingBar.setCountNum(LEVEL_POINTS.length);
        ratingBar.setCountSelected(getLevel(points));
    }

    public void showUserLevel(int points, VectorCompatTextView view) {
        if (view == null) return;
        view.setDrawableCompatColor1(LEVEL_COLORS[getLevel(points) - 1]);
    }
}
