/*
 * Checks start-up and push handling. The application and the main activity record their contexts
 * and create the WeChat API. ShowResult prints its text, GetPushID sends the push registration id
 * to the game, and a custom push broadcast becomes a notification.
 */
package com.welleria.endlessspawns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.welleria.endlessspawns.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import cn.jpush.android.api.JPushInterface;

public class StartTest extends AppTestBase {

    @Test
    public void startRunsApplicationThenMainActivity() {
        // The manifest's application runs first, and its static context is the same object
        // Robolectric reports.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.mContext);
        assertTrue(MainActivity.m_context instanceof MainActivity);
        assertNotNull(WXEntryActivity.api);
    }

    @Test
    public void showResultPrintsWhatUnityReturned() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output goes to a buffer and is restored in finally, so a failed call can't leave later
        // tests printing into it.
        System.setOut(new PrintStream(printed, true));
        try {
            SDKUtils.ShowResult("level 3 done");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("level 3 done"));
    }

    @Test
    public void getPushIdSendsTheRegistrationId() throws InterruptedException {
        SDKUtils.GetPushID();
        String id = callback("WX_PUSH_CALLBACK");
        assertFalse(id.isEmpty());
        // The id sent must equal the one JPushInterface.init stored at start-up.
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), id);
    }

    @Test
    public void customPushMessageIsShownAsNotification() {
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's package so that the app's own receiver gets it.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "Event").putExtra(JPushInterface.EXTRA_MESSAGE, "Double spawns"));
        // Idling the main looper runs the receiver before the notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A push message is expected to be shown under notification id 0.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Event", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Double spawns", shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
