/*
 * Dispatches JPush broadcast intents by action string. Registration, notification received and
 * notification opened only print a line. Unrecognized actions print the action. Custom messages
 * are reduced to one title-and-message string and passed to ShareUtils.ShowNotifacation.
 */
package com.welleria.endlessspawns.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welleria.endlessspawns.ShareUtils;

import cn.jpush.android.api.JPushInterface;

public class TalkReceiver extends BroadcastReceiver {
    private static final String TAG = "TalkReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Calling equals on the constant keeps a null action from throwing; it then falls through
        // to the final branch.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            System.out.println("JPush 用户注册成功");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            System.out.println("接受到推送下来的自定义消息");
            processCustomMessage(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            System.out.println("接受到推送下来的通知");

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            System.out.println("用户点击打开了通知");

        } else {
            System.out.println("Unhandled intent - " + intent.getAction());
        }
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        // Title and message are joined with "&", e.g. title "Sale" and message "Today" give
        // "Sale&Today"; a missing extra appears as "null" through string concatenation.
        ShareUtils.ShowNotifacation(bundle.getString(JPushInterface.EXTRA_TITLE) + "&" + bundle.getString(JPushInterface.EXTRA_MESSAGE));

    }

    private void unreadMessage(String keyCode, String value) {

    }
}
