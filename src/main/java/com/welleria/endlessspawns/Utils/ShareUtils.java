/*
 * Saves every value as a string in the private preferences file share_data.
 */
package com.welleria.endlessspawns.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's SharedPreferences.
 */
public class ShareUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    public static void saveValue(Context context, String key, Object value) {
        // String.valueOf turns any value into text, so null is saved as "null"; commit writes
        // synchronously.
        preferences(context).edit().putString(key, String.valueOf(value)).commit();
    }

    /**
     * Always returns a String; a missing key gives String.valueOf(defaultValue), so a default of 0
     * comes back as "0".
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        return preferences(context).getString(key, String.valueOf(defaultValue));
    }
}
