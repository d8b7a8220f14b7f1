package com.app.cashchat.baseUtils;

import android.content.Context;

/**
 * String values kept in the app's shared preferences; a missing key reads as "".
 */
public class SharedHelper {

    /**
     * Every value lives in the one "Cache" file, private to this app.
     */
    private static final String PREFERENCES = "Cache";
    /**
     * The server's current time (ms), as the messenger server last told it.
     */
    public static final String SERVER_CURRENT_TIME = "server_current_time";

    public static void putKey(Context context, String key, String value) {
        // apply writes to disk in the background; a read right after it already sees the new
        // value.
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

    /**
     * The server's current time (ms) as last told, or this device's when none was told yet.
     */
    public static String getServerTime(Context context) {
        String time = getKey(context, SERVER_CURRENT_TIME);
        // An empty value counts as never told: on first launch the device clock is used.
        return time.isEmpty() ? String.valueOf(System.currentTimeMillis()) : time;
    }
}
