/*
 * Holds WeChat, QQ and Alipay app IDs and secrets plus the WeChat API base address as public
 * static non-final strings, reassignable at runtime.
 */
package com.welleria.endlessspawns.wxapi;

public class AppConst {

    // 微信开放平台，获取
    public static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
    // 微信接口地址
    public static String WEIXIN_API_BASE = "https://api.weixin.qq.com";

    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static String QQ_APP_SECRET = "YOUR_QQ_APP_SECRET";

    public static String Alipay_APP_ID = "YOUR_ALIPAY_APP_ID";
}
