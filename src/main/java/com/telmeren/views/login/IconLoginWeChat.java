/*
 * A login-option tile that starts the WeChat authorization flow through the WeChat open SDK. The
 * API handle is created and registered when the view is attached and released when it is detached,
 * so clicks only work while the view is attached. If WeChat is not installed when the view is
 * attached, the tile hides itself. A tap sends an auth request asking for user-info scope.
 */
package com.telmeren.views.login;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telmeren.utils.ToastUtils;
import com.calvono.qihuo.R;

public class IconLoginWeChat extends IconLoginWay {
    public IconLoginWeChat(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setDrawableAndText(R.drawable.login_btn_wetchat,"微信登录");
        setOnClickListener(click);
    }

    private OnClickListener click=new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stops before building the request and shows an install prompt when WeChat is
            // missing.
            if(!isWeChatInstalled())return;
            ToastUtils.msg("跳转中..");
            final SendAuth.Req req = new SendAuth.Req();
            // Asks for user-info scope. The state value goes out with the request, so the reply
            // can be matched to this login.
            req.scope = "snsapi_userinfo";
            req.state = "app_login";
            mWeixinAPI.sendReq(req);
        }
    };

    /**
     * Non-null only between onAttachedToWindow and onDetachedFromWindow.
     */
    private IWXAPI mWeixinAPI;

    private boolean isWeChatInstalled() {
        final boolean r = mWeixinAPI.isWXAppInstalled();
        if (!r) {
            ToastUtils.msg("请先安装微信");
        }
        return r;
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mWeixinAPI = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
        mWeixinAPI.registerApp("YOUR_WECHAT_APP_ID");
        // The tile is hidden once, at attach time, when the app is absent.
        if(!mWeixinAPI.isWXAppInstalled()){
            setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the SDK handle before the base class tears down the view. The field is nulled
        // so no stale handle survives a later reattach.
        mWeixinAPI.detach();
        mWeixinAPI=null;
        super.onDetachedFromWindow();
    }
}
