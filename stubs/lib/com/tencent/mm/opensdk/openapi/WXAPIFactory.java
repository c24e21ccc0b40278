// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): WeChat is not installed, nothing is sent, no one signs in or pays; called members only.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalledWXAPI();
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NotInstalledWXAPI();
    }
}
