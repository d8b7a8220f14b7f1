package com.app.cashchat.baseUtils;

import android.content.Context;

/**
 * String values kept in the app's shared preferences; a missing key reads as "".
 */
public class SharedHelper {

    private static final String PREFERENCES = "Cache";

    public static void putKey(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getKey(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * A chat's header value (such as "header_time" + the room id), kept with the other values.
     */
    public static void putHeader(Context context, String key, String value) {
        putKey(context, key, value);
    }
}
