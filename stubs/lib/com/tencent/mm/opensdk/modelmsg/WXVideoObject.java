// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): WeChat is not installed, nothing is sent, no one signs in or pays; called members only.
package com.tencent.mm.opensdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
