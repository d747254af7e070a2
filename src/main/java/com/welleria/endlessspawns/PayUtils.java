/*
 * Turns an '&'-joined prepay string from Unity into a WeChat PayReq and sends it through the
 * shared api instance held by WXEntryActivity.
 */
package com.welleria.endlessspawns;

import com.welleria.endlessspawns.wxapi.AppConst;
import com.welleria.endlessspawns.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;

public class PayUtils {

    /**
     * 微信支付入口
     */
    public static void PayWX(String info) {
        // Expects "prepay_id&sign&mch_id&nonceStr&timestamp"; fewer than five parts throw
        // ArrayIndexOutOfBoundsException.
        String[] arr = info.split("&");
        String prepay_id = arr[0];
        String sign = arr[1];
        String mch_id = arr[2];
        String nonceStr = arr[3];
        String time = arr[4];

        // Each field is copied from one split part; partnerId takes the merchant id from the third
        // part, and appId comes from AppConst rather than the input string.
        PayReq req = new PayReq();
        req.appId = AppConst.WEIXIN_APP_ID;
        req.partnerId = mch_id;
        req.prepayId = prepay_id;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = time;
        req.sign = sign;
        // The app id is registered on the shared api right before sendReq; no payment result is
        // returned from this method.
        WXEntryActivity.api.registerApp(AppConst.WEIXIN_APP_ID);
        WXEntryActivity.api.sendReq(req);
    }
}
