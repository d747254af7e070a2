// Stand-in for the WeChat app, its sign-in and its billing, which are not rebuilt. Each request is
// kept for a reader and answered as WeChat would: by starting the app's own wxapi.WXEntryActivity
// (auth, share) or wxapi.WXPayEntryActivity (pay) with the answer in the intent. Auth answers 0
// with a fresh code, share 0, pay unpaid (-2) unless a test sets payErrCode.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeChatStandIn implements IWXAPI {
    public static final List<BaseReq> requests = new CopyOnWriteArrayList<>();
    public static int payErrCode = -2;

    private static final String TYPE = "wechat.type", ERR_CODE = "wechat.errCode", CODE = "wechat.code";
    private final Context context;

    WeChatStandIn(Context context, String appId) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean registerApp(String appId) {
        return appId != null;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        requests.add(req);
        int type = req.getType();
        Intent answer = new Intent()
                .setClassName(context.getPackageName(), context.getPackageName()
                        + (type == 5 ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(TYPE, type)
                .putExtra(ERR_CODE, type == 5 ? payErrCode : 0);
        if (type == 1) {
            answer.putExtra(CODE, UUID.randomUUID().toString());
        }
        context.startActivity(answer);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (!intent.hasExtra(TYPE)) {
            return false;
        }
        int type = intent.getIntExtra(TYPE, 0);
        BaseResp resp;
        if (type == 1) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(CODE);
            resp = auth;
        } else {
            resp = new BaseResp(type);
        }
        resp.errCode = intent.getIntExtra(ERR_CODE, -1);
        handler.onResp(resp);
        return true;
    }
}
