// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): WeChat is not installed, nothing is sent, no one signs in or pays; called members only.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
