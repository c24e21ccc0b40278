/*
 * Generic callback that delivers a result code together with a list of items.
 */
package com.calvono.qihuo.business.controller.callback;

import java.util.List;

/**
 *返回码和数据列表的回调 例如
 */

public interface CallBackReturnListByCode<T> {
    void callBack(int code , List<T> list);
}
