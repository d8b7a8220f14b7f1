package com.app.cashchat.baseUtils.stories.glide_progress_bar;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that holds the decoded bitmap back for a fixed number of milliseconds and
 * then returns it unchanged. Put after a real transformation such as FitCenter, it keeps a loading
 * spinner on screen for at least that long. transform() runs on Glide's background thread, so the
 * sleep never blocks the UI.
 */
public class DelayBitmapTransformation extends BitmapTransformation {

    /**
     * Milliseconds to hold each bitmap back.
     */
    private final int delay;

    /**
     * @param delay how long transform() waits, in milliseconds; 0 or less means no wait
     */
    public DelayBitmapTransformation(int delay) {
        // The pool is never used: the bitmap is returned as it came, so Glide keeps the original
        // resource and nothing is obtained from or returned to a pool.
        super((BitmapPool) null);
        this.delay = delay;
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                // A cancelled load interrupts the thread: stop waiting and keep the flag set.
                Thread.currentThread().interrupt();
            }
        }
        // The same instance goes back, with no copy, so the decoded bitmap is what gets displayed.
        return toTransform;
    }

    @Override
    public String getId() {
        // The output does not depend on the delay, but the id must be stable for Glide's cache keys.
        return "com.app.cashchat.baseUtils.stories.glide_progress_bar.DelayBitmapTransformation";
    }
}
