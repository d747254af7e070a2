/*
 * Extends JPush's message receiver with no overrides, so inherited behavior applies unchanged.
 */
package com.welleria.endlessspawns.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

public class PushReceiver extends JPushMessageReceiver {
}
