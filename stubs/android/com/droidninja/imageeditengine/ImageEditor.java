// Stand-in for the unserved ImageEditEngine library (see README): opens the image editor.
package com.droidninja.imageeditengine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

/**
 * The editor without an editing screen: opening it hands the image back unchanged, as an editor
 * whose user saved at once would. The result, RESULT_OK with the image's path under
 * EXTRA_EDITED_PATH and request code 52, reaches the fragment's onActivityResult from the main
 * thread's queue.
 */
public final class ImageEditor {

    public static final String EXTRA_EDITED_PATH = "EXTRA_EDITED_PATH";

    private static final int RC_IMAGE_EDITOR = 52;

    private ImageEditor() {
    }

    public static class Builder {

        private final Fragment fragment;
        private final String imagePath;

        public Builder(Activity activity, Fragment fragment, String imagePath) {
            this.fragment = fragment;
            this.imagePath = imagePath;
        }

        /** The asset folder the editor's stickers come from; this editor offers none. */
        public Builder setStickerAssets(String folderName) {
            return this;
        }

        public void open() {
            final Intent result = new Intent();
            result.putExtra(EXTRA_EDITED_PATH, imagePath);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (fragment.isAdded()) {
                        fragment.onActivityResult(RC_IMAGE_EDITOR, Activity.RESULT_OK, result);
                    }
                }
            });
        }
    }
}
