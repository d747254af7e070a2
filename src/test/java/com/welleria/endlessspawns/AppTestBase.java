package com.welleria.endlessspawns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.tencent.mm.sdk.openapi.WeChatStandIn;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android would: the manifest's MyApplication, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startApp() {
        UnityPlayer.messages.clear();
        WeChatStandIn.requests.clear();
        WeChatStandIn.payErrCode = -2;
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Creates the activity that WeChat started with its answer, as Android would. */
    protected static Activity answerFromWeChat() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .create().get();
    }

    /** Waits for the first message to the game's object and method that contains the text. */
    protected static String message(String object, String method, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (String[] m : UnityPlayer.messages) {
                if (m[0].equals(object) && m[1].equals(method) && m[2].contains(text)) {
                    return m[2];
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + object + "." + method + " with " + text);
    }

    /** Waits for the callback of this type to "UI Root" and gives its Json. */
    protected static String callback(String type) throws InterruptedException {
        String json = message("UI Root", "OnRecvMsg", "\"CallBackType\":\"" + type + "\"");
        return JsonParser.parseString(json).getAsJsonObject().get("Json").getAsString();
    }
}
