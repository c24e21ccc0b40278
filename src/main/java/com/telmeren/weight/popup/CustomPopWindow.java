/*
 * Wraps the app's common CustomPopWindow and its builder, passing each call straight through. The
 * builder takes the content view and background-dimming settings, and create builds the wrapped
 * window. The returned object then shows that window under an anchor and dismisses it.
 */
package com.telmeren.weight.popup;

import android.content.Context;
import android.view.View;

/**
 * 交给 com.calvono.qihuo.widget.CustomPopWindow
 */
public class CustomPopWindow {

    private final com.calvono.qihuo.widget.CustomPopWindow mWindow;

    /**
     * Private, so a window is only made through PopupWindowBuilder.create.
     */
    private CustomPopWindow(com.calvono.qihuo.widget.CustomPopWindow window) {
        mWindow = window;
    }

    /**
     * Returns this so showing can be chained straight after create.
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    /**
     * The name follows the wrapped method's spelling, which it calls.
     */
    public void dissmiss() {
        mWindow.dissmiss();
    }

    public static class PopupWindowBuilder {
        private final com.calvono.qihuo.widget.CustomPopWindow.PopupWindowBuilder mBuilder;

        public PopupWindowBuilder(Context context) {
            mBuilder = new com.calvono.qihuo.widget.CustomPopWindow.PopupWindowBuilder(context);
        }

        public PopupWindowBuilder setView(View view) {
            mBuilder.setView(view);
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            mBuilder.enableBackgroundDark(dark);
            return this;
        }

        /**
         * The alpha goes straight to the wrapped builder; this wrapper does not check its range.
         */
        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            mBuilder.setBgDarkAlpha(alpha);
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(mBuilder.create());
        }
    }
}
