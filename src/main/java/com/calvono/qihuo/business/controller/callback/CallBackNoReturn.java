/*
 * Callback contract that passes only an integer result code back.
 */
package com.calvono.qihuo.business.controller.callback;

public interface CallBackNoReturn{
    void callBack(int code);
}
