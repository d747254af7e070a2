/*
 * Entry points for Unity that take '&'-separated fields. Three of them decode a byte array and
 * pass the parts to WechatShareManager to share an image, a web page or text; one posts a local
 * notification that reopens MainActivity. Every method uses MainActivity.m_context. Too few parts
 * throw ArrayIndexOutOfBoundsException, and a non-numeric numeric field throws
 * NumberFormatException.
 */
package com.welleria.endlessspawns;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.welleria.endlessspawns.Utils.WechatShareManager;

public class ShareUtils {
    /**
     * 分享图片
     *
     * @param array
     */
    public static void WXShareImg(byte[] array) {
        // The bytes are decoded with the platform default charset. In 'picture&n', the first part
        // goes to getShareContentPicture together with -1, and n is parsed as an int for
        // sharePicture.
        String data = new String(array);
        String[] arrayData = data.split("&");
        WechatShareManager.getInstance(MainActivity.m_context).sharePicture(WechatShareManager.getInstance(MainActivity.m_context).getShareContentPicture(-1,
                arrayData[0]), Integer.parseInt(arrayData[1]));
    }

    public static void WXShareWebPage(byte[] array) {
        String data = new String(array);
        // Five parts are expected: the first four go to getShareContentWebpag in order, and the
        // fifth is parsed as an int for shareWebPage, e.g. 'a&b&c&d&1'.
        String[] arrayData = data.split("&");
        WechatShareManager.getInstance(MainActivity.m_context).shareWebPage(WechatShareManager.getInstance(MainActivity.m_context).
                        getShareContentWebpag(arrayData[0], arrayData[1], arrayData[2], arrayData[3]),
                Integer.parseInt(arrayData[4]));
    }


    public static void WXShareText(byte[] array) {
        String data = new String(array);
        String[] arrayData = data.split("&");
        WechatShareManager.getInstance(MainActivity.m_context).shareText(WechatShareManager.getInstance(MainActivity.m_context).
                        getShareContentText(arrayData[0]),
                Integer.parseInt(arrayData[1]));
    }


    public static void ShowNotifacation(String Message) {
        // The format is 'title&text' with an optional numeric third part used as the notification
        // id. Without that part, id 0 is used, so each such notification replaces the previous
        // one.
        String[] messages = Message.split("&");
        NotificationManager manager = (NotificationManager) MainActivity.m_context
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(MainActivity.m_context)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(messages[0])
                .setContentText(messages[1]);


        Notification notification = builder.build();

        // Plain assignment replaces any flags the builder set; the lights flag is then added with
        // |=.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.app_icon;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = 0x0ff0000f;
        notification.ledOnMS = 300;
        notification.ledOffMS = 300;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.audioStreamType = Notification.STREAM_DEFAULT;

        Intent notificationIntent = new Intent(MainActivity.m_context.getApplicationContext(), MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, all these notifications share one
        // PendingIntent that is updated in place.
        PendingIntent intent = PendingIntent.getActivity(MainActivity.m_context.getApplicationContext(), 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentIntent = intent;
        if (messages.length >= 3) {
            manager.notify(Integer.parseInt(messages[2]), notification);
        } else {
            manager.notify(0, notification);
        }
    }
}
