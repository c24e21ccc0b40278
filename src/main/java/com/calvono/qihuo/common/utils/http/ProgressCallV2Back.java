/*
 * Callback contract reporting progress for an indexed item, plus a finish call carrying an
 * Exception.
 */
package com.calvono.qihuo.common.utils.http;

public interface ProgressCallV2Back {
    public void progress(int index, int progress);

    public void finish(Exception e);
}
