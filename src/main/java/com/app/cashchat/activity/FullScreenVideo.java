package com.app.cashchat.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.app.cashchat.R;

/**
 * Plays a video ad (the video_url extra) full screen, with Zoomable's visits: a contact's visit is
 * recorded, and the owner's own ad offers the eye icon that lists its visitors.
 */
public class FullScreenVideo extends Zoomable {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the ad is the video: Zoomable loads no picture
        getIntent().removeExtra(IMG_URL);
        // This must come after the removal above, so that Zoomable's onCreate never sees IMG_URL.
        super.onCreate(savedInstanceState);
        VideoView video = findViewById(R.id.videoView);
        video.setVisibility(View.VISIBLE);
        video.setMediaController(new MediaController(this));
        // Uri.parse needs a non-null string, so the video_url extra must be set.
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("video_url")));
        video.start();
    }
}
