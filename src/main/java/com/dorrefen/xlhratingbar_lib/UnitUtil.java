/*
 * Converts dp and sp sizes to pixels using the display metrics of the given context or resources.
 */
package com.dorrefen.xlhratingbar_lib;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class UnitUtil {


    /**
     * 将dp转换为px
     */
    public static float dp2Px(Context context, float dp) {
        // A null context gives 0 instead of failing.
        if (context == null) {
            return 0;
        }
        TypedValue typedValue = new TypedValue();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());

    }

    /**
     * 将sp转换为px
     */
    public static float sp2Px(Context context, float sp) {
        TypedValue value = new TypedValue();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * 将dp转换成为px
     */
    public static int dpToPx(float dp, Resources res) {
        // The cast truncates, so 1.5 dp at a density of 1.5 gives 2.25 px and returns 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
