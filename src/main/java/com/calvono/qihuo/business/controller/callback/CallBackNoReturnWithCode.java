/*
 * Callback contract for operations that report just a result code.
 */
package com.calvono.qihuo.business.controller.callback;

/**
 * 只有一个返回码的回调,没有其他返回值
 */

public interface CallBackNoReturnWithCode {
    void callBack(int code);
}
