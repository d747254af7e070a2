/*
 * Sends WeChat's sign-in request and receives WeChat's answers. loginWeixin stores the callback
 * statically and sends the auth request. WeChat then starts this activity, and onCreate or
 * onNewIntent hands the intent to the static api set in MainActivity, which calls onResp. Only a
 * successful auth answer reaches the callback, and every answer closes the activity.
 */
package com.welleria.endlessspawns.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static IWXAPI api;
    private static WeChatCode weChatCode;

    public interface WeChatCode {
        void getResponse(String code);
    }

    /**
     * 微信授权登录，授权码交给 weChatCode
     */
    public static void loginWeixin(Context context, IWXAPI api, WeChatCode code) {
        weChatCode = code;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = context.getPackageName();
        api.sendReq(req);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest answer when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 1: WeChat auth response
        if (baseResp.getType() == 1 && baseResp.errCode == 0 && weChatCode != null) {
            // The callback is never cleared, so later successful auth answers reach it too.
            weChatCode.getResponse(((SendAuth.Resp) baseResp).code);
        }
        finish();
    }
}
