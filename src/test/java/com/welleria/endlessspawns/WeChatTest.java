/*
 * Tests the WeChat calls the game makes: sign-in, payment, the four ways to share, and local
 * notifications. Each call is recorded in WeChatStandIn.requests. answerFromWeChat then creates
 * the activity that WeChat's answer starts, and what reached the game is read from
 * UnityPlayer.messages. The game's input arrives as &-joined fields, and malformed input must
 * throw before anything is sent.
 */
package com.welleria.endlessspawns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WeChatStandIn;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class WeChatTest extends AppTestBase {

    /**
     * Asserts that exactly one request went to the given scene, then clears the list so the next
     * share in the same test is checked on its own.
     */
    private static SendMessageToWX.Req shared(int scene) {
        assertEquals(1, WeChatStandIn.requests.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WeChatStandIn.requests.get(0);
        assertEquals(scene, req.scene);
        WeChatStandIn.requests.clear();
        return req;
    }

    @Test
    public void loginBringsWeChatsCodeToTheGame() throws Exception {
        SDKUtils.LoginToWeChat();
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WeChatStandIn.requests.get(0)).scope);
        // The activity handling the answer must close itself.
        assertTrue(answerFromWeChat().isFinishing());
        // The code is random for each request, so only a non-empty message is checked.
        assertFalse(message("WXSdkAndroidConnector", "OnIOSRecvMsg", "").isEmpty());
    }

    @Test
    public void payReportsWeChatsAnswer() throws Exception {
        // Five &-joined fields; the first must become prepayId and the third partnerId.
        PayUtils.PayWX("wx201&SIGN&1900000109&n0nce&1700000000");
        PayReq req = (PayReq) WeChatStandIn.requests.get(0);
        assertEquals("wx201", req.prepayId);
        assertEquals("1900000109", req.partnerId);
        assertTrue(answerFromWeChat().isFinishing());
        // startApp sets payErrCode to -2, so this payment is reported as CallBackType -2.
        assertTrue(callback("WX_PAYCALLBACK").contains("\"CallBackType\":-2"));

        UnityPlayer.messages.clear();
        // With 0, the next answer is a successful payment.
        WeChatStandIn.payErrCode = 0;
        PayUtils.PayWX("wx202&SIGN&1900000109&n0nce&1700000001");
        // Creating the activity delivers the answer; its finishing was already checked above.
        answerFromWeChat();
        assertTrue(callback("WX_PAYCALLBACK").contains("\"CallBackType\":0"));
    }

    @Test
    public void payWithFewerThanFivePartsSendsNothing() {
        // With only four fields the split runs past its end and throws, and no request may have
        // been sent before that.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> PayUtils.PayWX("wx201&SIGN&1900000109&n0nce"));
        assertTrue(WeChatStandIn.requests.isEmpty());
    }

    @Test
    public void eachShareSendsItsContentToTheSceneGiven() {
        // The single text argument is expected to go to scene 2.
        SDKUtils.ShareWechat("I reached wave 40");
        assertEquals("I reached wave 40", ((WXTextObject) shared(2).message.mediaObject).text);

        // The last field is the scene (0 here, 1 for the image, 2 for the page); the fields before
        // it are the content.
        ShareUtils.WXShareText("Join me&0".getBytes());
        assertEquals("Join me", ((WXTextObject) shared(0).message.mediaObject).text);

        ShareUtils.WXShareImg("/sdcard/shot.png&1".getBytes());
        assertEquals("/sdcard/shot.png", ((WXImageObject) shared(1).message.mediaObject).imagePath);

        // The page must still be sent although the thumbnail path names no file.
        ShareUtils.WXShareWebPage("Endless&Play now&https://example.com/game&/sdcard/none.png&2".getBytes());
        SendMessageToWX.Req page = shared(2);
        assertEquals("Endless", page.message.title);
        assertEquals("Play now", page.message.description);
        assertEquals("https://example.com/game", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
    }

    @Test
    public void sceneThatIsNotANumberSendsNothing() {
        // A scene that isn't a number throws NumberFormatException, and nothing is sent.
        assertThrows(NumberFormatException.class, () -> ShareUtils.WXShareText("Join me&moments".getBytes()));
        assertTrue(WeChatStandIn.requests.isEmpty());
    }

    @Test
    public void notificationIdIsZeroOrTheThirdPart() {
        ShadowNotificationManager manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
        // With two fields, the notification takes id 0.
        ShareUtils.ShowNotifacation("Energy full&Come back and play");
        Notification first = manager.getNotification(0);
        assertEquals("Energy full", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and play", first.extras.getString(Notification.EXTRA_TEXT));

        // A third field sets the id, here 7, so both notifications remain, two in all.
        ShareUtils.ShowNotifacation("Chest ready&Open it&7");
        assertEquals("Chest ready", manager.getNotification(7).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, manager.size());
    }
}
