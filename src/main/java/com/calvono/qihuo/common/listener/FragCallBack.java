/*
 * Callback that hands an int position and a Bundle of values to its implementer.
 */
package com.calvono.qihuo.common.listener;

import android.os.Bundle;

public interface FragCallBack {
    public void callBack(int position, Bundle value);
}
