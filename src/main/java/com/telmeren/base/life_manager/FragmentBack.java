package com.telmeren.base.life_manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 由栈中的Fragment实现，决定后退键的处理
 */
public interface FragmentBack {
    /**
     * @return true 允许后退；false 由Fragment自己处理了这次后退
     */
    boolean onBack();

    /**
     * @return 一次后退要弹出的层数
     */
    int backTime();

    /**
     * @return 后退之后要打开的Fragment，null 表示不打开
     */
    Fragment getSwitchFragment();

    /**
     * @return 交给 getSwitchFragment() 的参数，null 表示不设置
     */
    Bundle getSwitchBundle();
}
