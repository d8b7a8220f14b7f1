/*
 * Reports whether the given runtime permission is granted, comparing the support library's
 * self-check with PERMISSION_GRANTED.
 */
package com.app.cashchat.baseUtils.trimmer_util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Helpers of the video trimmer.
 */
public class Utils {

    public static boolean permissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
