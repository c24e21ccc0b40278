/*
 * Gives subclasses a window with no title bar and the fullscreen flag, both applied in onCreate
 * after the base creation.
 */
package com.calvono.qihuo.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 全屏（无标题栏、无状态栏）的Activity基类；子类自己 setContentView 并用 ButterKnife 绑定
 */
public class BaseFullScreenActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before the subclass's setContentView, which installs the decor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN is passed as both value and mask, so only that bit changes and the other
        // window flags keep their values.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
