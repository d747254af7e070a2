/*
 * Application entry point. It keeps itself in the static mContext and starts push registration
 * through JPushInterface.init before any activity is created.
 */
package com.welleria.endlessspawns;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        JPushInterface.init(this);
    }
}
