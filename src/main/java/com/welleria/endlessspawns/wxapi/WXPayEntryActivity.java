/*
 * Receives WeChat payment results. Each launching or new intent goes to the shared
 * WXEntryActivity.api, which calls back onResp. For pay responses the error code is mapped to a
 * fixed JSON string, wrapped in a CallBackInfo tagged WX_PAYCALLBACK, serialized with Gson, sent
 * to Unity, and the activity closes.
 */
package com.welleria.endlessspawns.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.welleria.endlessspawns.Bean.CallBackInfo;
import com.welleria.endlessspawns.Utils.UnitySendMessage;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXEntryActivity.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this newer intent instead of the one that first
        // started the activity.
        setIntent(intent);
        WXEntryActivity.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 5: WeChat pay response
        if (baseResp.getType() == 5) {
            CallBackInfo info = new CallBackInfo();
            info.setCallBackType("WX_PAYCALLBACK");
            // Any other error code leaves Json null, which Gson omits by default, so Unity gets
            // only the type.
            switch (baseResp.errCode) {
                case 0:
                    info.setJson("{\"CallBackType\":0,\"Json\":\"支付成功\"}");
                    break;
                case -1:
                    info.setJson("{\"CallBackType\":-1,\"Json\":\"支付错误\"}");
                    break;
                case -2:
                    info.setJson("{\"CallBackType\":-2,\"Json\":\"用户取消支付\"}");

                    break;
            }
            // Json stays a string inside the outer object, so the result arrives double-encoded,
            // e.g. {"CallBackType":"WX_PAYCALLBACK","Json":"{\"CallBackType\":0,...}"}.
            UnitySendMessage.Send(new Gson().toJson(info));
            finish();
        }
    }
}
