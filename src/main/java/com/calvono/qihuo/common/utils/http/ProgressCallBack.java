/*
 * Callback contract through which a caller reports one integer progress value per call.
 */
package com.calvono.qihuo.common.utils.http;

public interface ProgressCallBack {
    public void progress(int progress);
}
