/*
 * A Dialog with no title bar and a transparent window background, whose content is inflated from
 * the layout id it is given.
 */
package com.calvono.qihuo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 居中、无标题、透明背景的对话框，内容为给定布局
 */
public class IOSDialog extends Dialog {

    public IOSDialog(Context context, int layoutId) {
        super(context);
        // The title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
