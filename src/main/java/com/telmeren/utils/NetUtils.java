/*
 * Reports connectivity by passing A.getApp() to NetworkUtils.isConnected.
 */
package com.telmeren.utils;

import com.calvono.qihuo.common.utils.NetworkUtils;

/**
 * 网络是否连接
 */
public class NetUtils {

    public static boolean isConnected() {
        return NetworkUtils.isConnected(A.getApp());
    }
}
