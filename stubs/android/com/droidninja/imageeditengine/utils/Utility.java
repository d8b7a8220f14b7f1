// Stand-in for the unserved ImageEditEngine library (see README): file helpers of the editor.
package com.droidninja.imageeditengine.utils;

import android.content.Context;

import java.io.File;
import java.util.UUID;

public final class Utility {

    private Utility() {
    }

    /** A new JPEG file path in the app's cache folder; the file itself is not created. */
    public static String getCacheFilePath(Context context) {
        String name = "IMG_" + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".jpg";
        return new File(context.getCacheDir(), name).getAbsolutePath();
    }
}
