/*
 * Parameterless callback, invoked when an operation finishes with nothing to report.
 */
package com.calvono.qihuo.business.controller.callback;

/**
 * 常规回调
 */

public interface NormalCallBack {
    void callBack();
}
