/*
 * Snapshot of bytes written so far and total body length; UploadInterceptor builds a new one per
 * report, with a negative length when unknown.
 */
package com.calvono.qihuo.common.rxjava.progress;

public class ProgressInfo {
    private long contentLength;
    private long currentBytes;

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }
}
