// Stand-in for the unserved ExoMedia library (see README): a video view, here over Android's VideoView.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * Plays a video through the platform's android.widget.VideoView, centred in this layout.
 * stopPlayback() frees the player but getVideoUri() still tells the video; reset() and release()
 * also forget it. Playing again, after any of them, takes setVideoURI() and start().
 */
public class VideoView extends FrameLayout {

    private final android.widget.VideoView videoView;
    private Uri videoUri;
    private OnPreparedListener onPreparedListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new android.widget.VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    /** Plays this video from the start once prepared; null stops playback and forgets the video. */
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        if (uri == null) {
            videoView.stopPlayback();
        } else {
            videoView.setVideoURI(uri);
        }
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /** Starts playing, or starts once the video is prepared. */
    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /** Stops playing and frees the player; the video stays set. */
    public void stopPlayback() {
        videoView.stopPlayback();
    }

    /** Stops playing and forgets the video, ready for another. */
    public void reset() {
        videoView.stopPlayback();
        videoUri = null;
    }

    /** Frees the player and forgets the video. */
    public void release() {
        reset();
    }
}
