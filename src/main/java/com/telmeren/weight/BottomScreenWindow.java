/*
 * A PopupWindow that, when built with MATCH_PARENT height, resizes itself on each four-argument
 * showAsDropDown so it spans from the anchor's bottom edge to the screen bottom.
 */
package com.telmeren.weight;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 在锚点下方铺满剩余屏幕的 PopupWindow（高度为 MATCH_PARENT 时按锚点底部重新计算）
 */
public class BottomScreenWindow extends PopupWindow {

    private final boolean mFillBelow;

    public BottomScreenWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        mFillBelow = height == ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (mFillBelow) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            // Height is the screen height minus the anchor's visible bottom, e.g. 1920 - 300 =
            // 1620, clamped to 0 when the anchor sits below the screen.
            setHeight(Math.max(screenHeight - rect.bottom, 0));
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
