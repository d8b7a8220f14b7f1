// Stand-in for the unserved ExoMedia library (see README): told when a video is ready to play.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {

    /** Called on the main thread once the video is prepared. */
    void onPrepared();
}
