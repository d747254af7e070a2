// Stand-in for WeChat's SDK (see openapi/WeChatStandIn): the WeChat app's answer to a request.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    /** 0 ok, -1 error, -2 cancelled by the user. */
    public int errCode;
    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
