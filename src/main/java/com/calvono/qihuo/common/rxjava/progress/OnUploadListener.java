/*
 * Receives upload byte progress, or a notice when the body length is unknown.
 */
package com.calvono.qihuo.common.rxjava.progress;

/**
 * 上传进度回调
 */
public interface OnUploadListener {
    void onUpLoadProgress(ProgressInfo progressInfo);

    /**
     * 请求体长度未知，无法计算进度
     */
    void onUploadGetContentLengthFail(ProgressInfo progressInfo);
}
