/*
 * Tests sign-in against a WeChatApiServer started for each test, whose address replaces the API
 * base. The cases are: exchanging a code for the user's info, an error answer, checking a stored
 * token with and without a refresh, and failures from an unknown path or a stopped server. Results
 * are read from the messages that SDKUtils sends to the game.
 */
package com.welleria.endlessspawns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WeChatStandIn;
import com.unity3d.player.UnityPlayer;
import com.welleria.endlessspawns.wxapi.AppConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URL;

import wechat.WeChatApiServer;

public class SignInTest extends AppTestBase {

    private WeChatApiServer weChatApi;

    @Before
    public void startWeChatApi() throws Exception {
        weChatApi = new WeChatApiServer();
        // Every URL below is built from this base, so each test talks only to its own server.
        AppConst.WEIXIN_API_BASE = weChatApi.address();
    }

    @After
    public void stopWeChatApi() {
        // unknownPathOrLostConnectionBringsError stops the server early as well, so this relies on
        // stop tolerating a second call.
        weChatApi.stop();
    }

    private static void exchangeCode(String code) {
        // An empty code makes the server answer with an error, which
        // errorAnswerGoesToDriverAndLogsInAgain expects.
        SDKUtils.GetData(AppConst.WEIXIN_API_BASE + "/sns/oauth2/access_token?appid=" + AppConst.WEIXIN_APP_ID
                + "&secret=" + AppConst.WEIXIN_APP_SECRET + "&code=" + code + "&grant_type=authorization_code", 0);
    }

    private static JsonObject login() throws InterruptedException {
        exchangeCode("code-1");
        // The user JSON is the Json field of the WX_LOGIN_CALLBACK message.
        return JsonParser.parseString(callback("WX_LOGIN_CALLBACK")).getAsJsonObject();
    }

    private static JsonObject check(String token, String openid) throws InterruptedException {
        // Clearing first stops callback from returning an earlier WX_CHECK_VALIDATE message, since
        // it takes the first match.
        UnityPlayer.messages.clear();
        // Token and openid travel as one string joined by &.
        SDKUtils.CheckIsInvalidLogin(token + "&" + openid);
        return JsonParser.parseString(callback("WX_CHECK_VALIDATE")).getAsJsonObject();
    }

    @Test
    public void codeBringsTheUsersInfoAndToken() throws InterruptedException {
        JsonObject user = login();
        assertTrue(user.get("openid").getAsString().startsWith("o"));
        assertFalse(user.get("access_token").getAsString().isEmpty());
        assertTrue(user.has("nickname"));
    }

    @Test
    public void errorAnswerGoesToDriverAndLogsInAgain() throws InterruptedException {
        exchangeCode("");
        // The server's error message is expected to reach Driver.WeiXinCallBack unchanged, and a
        // fresh auth request is expected to be sent.
        assertEquals("invalid code", message("Driver", "WeiXinCallBack", ""));
        assertTrue(WeChatStandIn.requests.get(0) instanceof SendAuth.Req);
    }

    @Test
    public void checkKeepsOrRefreshesTheToken() throws Exception {
        JsonObject user = login();
        String openid = user.get("openid").getAsString();
        String token = user.get("access_token").getAsString();
        // While the token is valid, the check answers 0 and returns the same token.
        JsonObject valid = check(token, openid);
        assertEquals(0, valid.get("CallBackType").getAsInt());
        assertEquals(token, valid.get("Json").getAsString());

        // Reads the refresh token that login stored, then calls the refresh endpoint directly.
        // After that, the next check must answer 0 with a different token, and the new token must
        // pass a check too.
        String refreshToken = (String) com.welleria.endlessspawns.Utils.ShareUtils.getValue(MainActivity.m_context, "wx_refresh_token_key", "");
        new URL(AppConst.WEIXIN_API_BASE + "/sns/oauth2/refresh_token?refresh_token=" + refreshToken).openStream().close();
        JsonObject refreshed = check(token, openid);
        assertEquals(0, refreshed.get("CallBackType").getAsInt());
        String newToken = refreshed.get("Json").getAsString();
        assertNotEquals(token, newToken);
        assertEquals(0, check(newToken, openid).get("CallBackType").getAsInt());
    }

    @Test
    public void checkWithoutStoredRefreshTokenAnswersOne() throws InterruptedException {
        // Preferences start empty in each test, so no refresh token is stored and an unknown token
        // must answer 1.
        assertEquals(1, check("stale", "o1").get("CallBackType").getAsInt());
    }

    @Test
    public void unknownPathOrLostConnectionBringsError() throws InterruptedException {
        SDKUtils.GetData(AppConst.WEIXIN_API_BASE + "/sns/unknown", 1);
        // A path the server doesn't know must produce a WX_ERROR carrying ErrorMsg.
        assertTrue(message("UI Root", "OnRecvMsg", "WX_ERROR").contains("ErrorMsg"));

        // Cleared so the second wait can't match the first WX_ERROR.
        UnityPlayer.messages.clear();
        weChatApi.stop();
        // With the server stopped the connection fails, and that must produce WX_ERROR too.
        SDKUtils.CheckIsInvalidLogin("token&o1");
        assertTrue(message("UI Root", "OnRecvMsg", "WX_ERROR").contains("ErrorMsg"));
    }
}
