package com.telmeren.base.life_manager;

/**
 * 由Activity实现，处理Fragment栈已退到底时的后退键
 */
public interface ActivityBack {
    /**
     * @return true 表示Activity自己处理后退，不退出
     */
    boolean interceptBack();

    /**
     * @return true 表示需要连按两次后退才退出
     */
    boolean needDoubleClick();
}
