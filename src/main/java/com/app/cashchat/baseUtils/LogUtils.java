package com.app.cashchat.baseUtils;

import android.util.Log;

/**
 * Log helpers; a null message (often e.getMessage()) is logged as "null" instead of throwing.
 */
public class LogUtils {

    /**
     * Prefills demo credentials on the sign-in screen; stays false.
     */
    public static boolean DUMMY_DATA_ENABLED = false;

    public static void LOGD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Used for caught exceptions, whose message may be null.
     */
    public static void LOGE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
