// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): WeChat is not installed, nothing is sent, no one signs in or pays; called members only.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    void detach();
}
