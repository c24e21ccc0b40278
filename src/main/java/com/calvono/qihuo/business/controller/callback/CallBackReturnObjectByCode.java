/*
 * Generic callback that delivers a result code together with one result object.
 */
package com.calvono.qihuo.business.controller.callback;

/**
 * 返回码和数据的回调 例如
 */

public interface CallBackReturnObjectByCode<T> {
    void callBack(int code , T t);
}
