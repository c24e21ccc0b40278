package com.calvono.qihuo.base;

/**
 * MVP 的视图接口，由 BaseMVPFragment 的子类实现
 */
public interface BaseView {
}
