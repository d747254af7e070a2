// Stand-in for WeChat's SDK (see openapi/WeChatStandIn): the share request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /** 0 chat, 1 moments, 2 favourites. */
        public int scene;

        @Override
        public int getType() {
            return 2;
        }
    }
}
