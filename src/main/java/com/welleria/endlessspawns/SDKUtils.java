/*
 * Bridges Unity and the WeChat login web API. Public entry points start background threads that
 * call GetData, which performs an HTTP GET and then handles the response body according to an
 * integer type code. Responses can chain into further requests: a token exchange leads to a
 * user-info fetch, and a failed token check leads to a refresh. Tokens are stored and read back
 * through Utils.ShareUtils under three keys. Most outcomes reach Unity as CallBackInfo JSON
 * through UnitySendMessage.Send; the login code and token-exchange errors use
 * UnityPlayer.UnitySendMessage directly.
 */
package com.welleria.endlessspawns;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.welleria.endlessspawns.Bean.CallBackInfo;
import com.welleria.endlessspawns.Bean.WXAccessTokenInfo;
import com.welleria.endlessspawns.Bean.WXErrorInfo;
import com.welleria.endlessspawns.Bean.WXUserInfo;
import com.welleria.endlessspawns.Utils.UnitySendMessage;
import com.welleria.endlessspawns.Utils.WechatShareManager;
import com.welleria.endlessspawns.wxapi.AppConst;
import com.welleria.endlessspawns.wxapi.WXEntryActivity;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SDKUtils {

    /**
     * These are the values the type 2 branch of GetData passes to getUserInfo.
     */
    private static String accessToken = "";
    private static String openid = "";
    /**
     * Created on the first ShareWechat call and reused afterwards.
     */
    private static WechatShareManager wechatMgr = null;
    private static String data;
    /**
     * saveAccessInfotoLocation writes all three keys; the callback and refresh paths read them
     * back, with "" as the default when a key is absent.
     */
    private static final String WEIXIN_OPENID_KEY = "wx_openid_key";
    private static final String WEIXIN_ACCESS_TOKEN_KEY = "wx_access_token_key";
    private static final String WEIXIN_REFRESH_TOKEN_KEY = "wx_refresh_token_key";

    /**
     * 显示返回值
     */
    public static void ShowResult(String data) {
        // Only logs the value; nothing is sent back to Unity.
        System.out.println("Unity返回数据:" + data);


    }

    /**
     * 进行微信的分享
     */
    public static void ShareWechat(String content) {
        if (wechatMgr == null)
            wechatMgr = WechatShareManager.getInstance(MainActivity.m_context);

        wechatMgr.shareByWebchat(
                wechatMgr.getShareContentText(content), 2);
    }

    /**
     * 发送微信登录的请求
     */
    public static void LoginToWeChat() {
        // The code arrives through the WeChatCode callback and is sent unchanged to OnIOSRecvMsg
        // on the Unity object WXSdkAndroidConnector; no token exchange happens here.
        WXEntryActivity.loginWeixin(MainActivity.m_context, WXEntryActivity.api,
                new WXEntryActivity.WeChatCode() {
                    @Override
                    public void getResponse(String code) {

                        //处理返回值
                        UnityPlayer.UnitySendMessage("WXSdkAndroidConnector", "OnIOSRecvMsg", code);
                    }
                });
    }

    /**
     * Unity passes 'access_token&openid'. The check runs on a new thread because GetData blocks on
     * network I/O, and its response is handled by the type 3 branch.
     */
    public static void CheckIsInvalidLogin(final String data1) {
        data = data1;
        new Thread() {
            @Override
            public void run() {
                // If the string has no '&', arr[1] throws on the worker thread, so the caller
                // never sees the exception and Unity gets no callback.
                String[] arr = data1.split("&");
                String access_token = arr[0];
                String opid = arr[1];

                GetData(AppConst.WEIXIN_API_BASE + "/sns/auth?access_token=" + access_token + "&openid=" + opid, 3);
            }
        }.start();

    }

    /**
     * Exchanges a login code for tokens; the response is handled by the type 0 branch, which calls
     * processGetAccessTokenResult.
     */
    private static void getAccessToken(final String code) {
        new Thread() {
            @Override
            public void run() {
                GetData(AppConst.WEIXIN_API_BASE + "/sns/oauth2/access_token?appid=" +
                        AppConst.WEIXIN_APP_ID + "&secret=" +
                        AppConst.WEIXIN_APP_SECRET + "&code=" + code + "&grant_type=authorization_code", 0);
            }
        }.start();
    }

    /**
     * On success the tokens are saved before user info is requested (type 1), so the type 1 branch
     * can attach the stored access token. On failure the errmsg goes to WeiXinCallBack on the
     * Unity object Driver, and a new WeChat login is started.
     */
    public static void processGetAccessTokenResult(String response) {
        boolean success = validateSuccess(response);
        if (success) {
            WXAccessTokenInfo tokenInfo = new Gson().fromJson(response, WXAccessTokenInfo.class);
            saveAccessInfotoLocation(tokenInfo);

            // 2, 获取个人信息
            getUserInfo(tokenInfo.getAccess_token(), tokenInfo.getOpenid());
        } else {
            UnityPlayer.UnitySendMessage("Driver", "WeiXinCallBack", new Gson().fromJson(response, WXErrorInfo.class).getErrmsg());
            LoginToWeChat();
        }
    }

    /**
     * Fully qualified because this package has its own, unrelated ShareUtils class.
     */
    private static void saveAccessInfotoLocation(WXAccessTokenInfo tokenInfo) {
        com.welleria.endlessspawns.Utils.ShareUtils.saveValue(MainActivity.m_context, WEIXIN_OPENID_KEY, tokenInfo.getOpenid());
        com.welleria.endlessspawns.Utils.ShareUtils.saveValue(MainActivity.m_context, WEIXIN_ACCESS_TOKEN_KEY, tokenInfo.getAccess_token());
        com.welleria.endlessspawns.Utils.ShareUtils.saveValue(MainActivity.m_context, WEIXIN_REFRESH_TOKEN_KEY, tokenInfo.getRefresh_token());
    }

    /**
     * Success means only that the substring 'errcode' does not occur anywhere in the body:
     * '{"access_token":"x"}' passes, while '{"errcode":1}' fails.
     */
    private static boolean validateSuccess(String response) {
        final String ERRCODE = "errcode";
        return !response.contains(ERRCODE);
    }

    /**
     * Unlike validateSuccess, this parses the body as WXErrorInfo and treats errcode 0 as valid;
     * the /sns/auth checks (types 2 and 3) use it.
     */
    private static boolean isAccessTokenSuccess(String response) {
        WXErrorInfo info = new Gson().fromJson(response, WXErrorInfo.class);
        return info.getErrcode() ==0;
    }

    private static void isExpireAccessToken(final String accessToken, final String openid) {
        new Thread() {
            @Override
            public void run() {
                GetData(AppConst.WEIXIN_API_BASE + "/sns/auth?access_token=" + accessToken + "&openid=" + openid, 2);
            }
        }.start();
    }

    /**
     * type chooses the GetData branch for the refresh response. 4 reports the outcome as
     * WX_CHECK_VALIDATE. 0 goes through processGetAccessTokenResult, which saves the new tokens
     * and fetches user info again.
     */
    private static void refreshAccessToken(final int type) {
        final String refreshToken = (String) com.welleria.endlessspawns.Utils.ShareUtils.getValue(MainActivity.m_context, WEIXIN_REFRESH_TOKEN_KEY, "");
        // With no stored refresh token nothing is requested. Only type 4 reports this, as
        // CallBackType 1 with the stored access token; type 0 returns without notifying Unity.
        if (TextUtils.isEmpty(refreshToken)){
            if (type == 4){
                CallBackInfo info = new CallBackInfo();
                info.setCallBackType("WX_CHECK_VALIDATE");
                info.setJson("{\"CallBackType\":1,\"Json\":\"" + com.welleria.endlessspawns.Utils.ShareUtils.getValue(MainActivity.m_context, WEIXIN_ACCESS_TOKEN_KEY, "") + "\"}");
                UnitySendMessage.Send(new Gson().toJson(info));
            }
        }else {
            new Thread() {
                @Override
                public void run() {
                    GetData(AppConst.WEIXIN_API_BASE + "/sns/oauth2/refresh_token?appid=" +
                            AppConst.WEIXIN_APP_ID + "&grant_type=refresh_token&refresh_token=" + refreshToken, type);
                }
            }.start();
        }
    }

    /**
     * 获取个人信息
     * @param access_token
     * @param openid
     */
    private static void getUserInfo(final String access_token,final String openid) {

        // The response is handled by the type 1 branch of GetData.
        new Thread() {
            @Override
            public void run() {
                GetData(AppConst.WEIXIN_API_BASE + "/sns/userinfo?access_token=" + access_token + "&openid=" + openid, 1);
            }
        }.start();
    }

    /*
     * 发送http get请求，按type处理返回的字符串
     */
    public static void GetData(String urlStr, int type) {
        //代表页面所有数据
        String resultData = "";
        // Blocks on network I/O, so every caller shown here runs it on its own thread; on Android
        // it cannot run on the main thread.
        URL url;
        try {
            url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 设置http请求方式
            conn.setRequestMethod("GET");
            // 判断是否请求成功，只有请求成功才返回数据
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 获取一个输入流
                InputStream is = conn.getInputStream();
                // Without an explicit charset, InputStreamReader decodes the body with the
                // platform default.
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader bufferReader = new BufferedReader(isr);
                String inputLine = "";
                // 循环读取每次读取一样,然后赋给inputLine，条件是inputLine不等于null则循环
                while ((inputLine = bufferReader.readLine()) != null) {
                    // 添加到字符串末尾
                    resultData += inputLine + "\n";
                }
                // The whole body is buffered before the switch, and each line keeps a trailing
                // newline, so parsing works on the complete string.
                bufferReader.close();
                // Type codes: 0 is a token exchange or a refresh result, 1 is user info, 2 and 3
                // are /sns/auth validity checks, and 4 is a refresh after a failed check.
                switch (type) {
                    case 0:
                        processGetAccessTokenResult(resultData);
                        break;
                    case 1:
                        // A body without an openid, such as an error body, takes the else branch
                        // and retries through refreshAccessToken(0).
                        WXUserInfo userInfo = new Gson().fromJson(resultData, WXUserInfo.class);
                        // 3, 获取个人信息结束
                        if (null != userInfo && !TextUtils.isEmpty(userInfo.getOpenid())) {
                            // The user-info response carries no access token, so the stored one is
                            // attached before the object goes to Unity as WX_LOGIN_CALLBACK.
                            userInfo.setAccess_token((String) com.welleria.endlessspawns.Utils.ShareUtils.getValue(MainActivity.m_context, WEIXIN_ACCESS_TOKEN_KEY, ""));
                            CallBackInfo info = new CallBackInfo();
                            info.setCallBackType("WX_LOGIN_CALLBACK");
                            info.setJson(new Gson().toJson(userInfo));
                            UnitySendMessage.Send(new Gson().toJson(info));
                        } else {
                            refreshAccessToken(0);
                        }

                        System.out.println("获取用户信息String是：" + resultData);
                        break;
                    case 2:
                        // A valid token leads to a user-info fetch; otherwise a refresh runs, and
                        // its result flows through type 0 back to user info.
                        if (isAccessTokenSuccess(resultData)) {
                            // 1，获取个人信息
                            getUserInfo(accessToken, openid);
                        } else {
                            // 2，刷新令牌
                            refreshAccessToken(0);
                        }
                        break;
                    case 3:
                        // A valid token is reported as CallBackType 0 with the stored access
                        // token; an invalid one triggers refreshAccessToken(4), whose result lands
                        // in case 4.
                        if (isAccessTokenSuccess(resultData)) {
                            CallBackInfo infoTrue = new CallBackInfo();
                            infoTrue.setCallBackType("WX_CHECK_VALIDATE");
                            infoTrue.setJson("{\"CallBackType\":0,\"Json\":\"" + com.welleria.endlessspawns.Utils.ShareUtils.getValue(MainActivity.m_context, WEIXIN_ACCESS_TOKEN_KEY, "") + "\"}");
                            UnitySendMessage.Send(new Gson().toJson(infoTrue));
                        } else {
                            refreshAccessToken(4);
                        }
                        break;
                    // On success the new tokens are saved first, so CallBackType 0 carries the
                    // fresh access token; on failure CallBackType 1 carries the previously stored
                    // one.
                    case 4:
                        CallBackInfo refCheck = new CallBackInfo();
                        refCheck.setCallBackType("WX_CHECK_VALIDATE");
                        if(validateSuccess(resultData)){
                            WXAccessTokenInfo tokenInfo = new Gson().fromJson(resultData, WXAccessTokenInfo.class);
                            saveAccessInfotoLocation(tokenInfo);
                            refCheck.setJson("{\"CallBackType\":0,\"Json\":\"" + com.welleria.endlessspawns.Utils.ShareUtils.getValue(MainActivity.m_context, WEIXIN_ACCESS_TOKEN_KEY, "") + "\"}");
                        }else {
                            refCheck.setJson("{\"CallBackType\":1,\"Json\":\"" + com.welleria.endlessspawns.Utils.ShareUtils.getValue(MainActivity.m_context, WEIXIN_ACCESS_TOKEN_KEY, "") + "\"}");
                        }
                        UnitySendMessage.Send(new Gson().toJson(refCheck));

                    default:
                        break;
                }
            } else {
                // Any status other than 200 is reported to Unity as WX_ERROR without reading the
                // body.
                CallBackInfo info = new CallBackInfo();
                info.setCallBackType("WX_ERROR");
                info.setJson("{\"ErrorMsg\":\"联网获取用户信息失败\"}");
                UnitySendMessage.Send(new Gson().toJson(info));
            }
            conn.disconnect();
        } catch (IOException e) {
            // IOExceptions, such as no network, are printed and also reach Unity as WX_ERROR.
            e.printStackTrace();
            CallBackInfo info = new CallBackInfo();
            info.setCallBackType("WX_ERROR");
            info.setJson("{\"ErrorMsg\":\"联网获取用户信息失败\"}");
            UnitySendMessage.Send(new Gson().toJson(info));
        }

    }

    /**
     * Uses MyApplication's context rather than MainActivity's and sends the registration id,
     * unwrapped, as the Json field of a WX_PUSH_CALLBACK message.
     */
    public static void GetPushID() {
        String registrationId = JPushInterface.getRegistrationID(MyApplication.mContext);
        System.out.println("Unity调用请求ID_____________" + registrationId);
        CallBackInfo info = new CallBackInfo();
        info.setCallBackType("WX_PUSH_CALLBACK");
        info.setJson(registrationId);
        UnitySendMessage.Send(new Gson().toJson(info));
        System.out.println("发送完成_____________WX_PUSH_CALLBACK");
    }

}
