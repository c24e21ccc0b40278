// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): WeChat is not installed, nothing is sent, no one signs in or pays; called members only.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
