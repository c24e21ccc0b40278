package com.calvono.qihuo.business.controller.callback;

/**
 * 返回码和数据的回调 例如
 * @param <T> 返回数据的类型
 */

public interface CallBackWithReturnObject<T> {
    /**
     * Called with a status code and one result of type T.
     */
    void callBack(int code , T t);
}
