/*
 * Unity's host activity. On creation it stores itself in the static m_context, then creates and
 * registers the WeChat API object that WXEntryActivity uses to decode WeChat's answers.
 */
package com.welleria.endlessspawns;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayerActivity;
import com.welleria.endlessspawns.wxapi.AppConst;
import com.welleria.endlessspawns.wxapi.WXEntryActivity;

public class MainActivity extends UnityPlayerActivity {

    public static Context m_context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_context = this;
        // This must run before WeChat starts WXEntryActivity, because its onCreate calls
        // api.handleIntent on this static field.
        WXEntryActivity.api = WXAPIFactory.createWXAPI(this, AppConst.WEIXIN_APP_ID, true);
        WXEntryActivity.api.registerApp(AppConst.WEIXIN_APP_ID);
    }
}
