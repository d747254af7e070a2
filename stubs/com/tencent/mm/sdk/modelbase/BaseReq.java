// Stand-in for WeChat's SDK (see openapi/WeChatStandIn): a request to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** WeChat's type number: 1 auth, 2 share, 5 pay. */
    public abstract int getType();
}
