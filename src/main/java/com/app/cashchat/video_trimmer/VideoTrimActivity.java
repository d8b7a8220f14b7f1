/*
 * Copies a video picked by Uri into the app cache and shows it in a player and in a timeline with
 * two handles. On confirmation it cuts the span between the handles into a new MP4 with
 * MediaExtractor and MediaMuxer, and hands back the path. The handles are fractions from 0 to 1,
 * and they become times through durationMs. Only the player's prepared callback sets durationMs,
 * so until then the range reads "0s - 0s". A cut made before then gets an end of 0, which cut
 * treats as no end, so the whole video is copied.
 */
package com.app.cashchat.video_trimmer;

import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.cashchat.R;
import com.app.cashchat.baseUtils.LogUtils;

import org.telegram.messenger.CustomVideoTimelinePlayView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Locale;

import butterknife.ButterKnife;

/**
 * Trims a picked video (MAIN_OBJ, a Uri) to the part chosen on the timeline and returns it as
 * VIDEO_FILE (a path), with COMES_FROM (0 an ad, 1 a status) passed back as a String.
 */
public class VideoTrimActivity extends AppCompatActivity {

    FrameLayout videoViewWrapper;
    VideoView videoView;
    ImageView playBtn;
    TextView trimDurAndSizeTxt;
    TextView trimDurRangeTxt;
    CustomVideoTimelinePlayView timelineView;
    FloatingActionButton trimBtn;

    private File source;
    private long durationMs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);
        ButterKnife.bind(this);
        Uri uri = getIntent().getParcelableExtra("MAIN_OBJ");
        try {
            // The content Uri is copied to a real file first because the player, the timeline and
            // MediaExtractor are all given a path. If the copy fails, the activity ends without
            // setting a result, so the caller gets the default canceled result.
            source = copyToCache(uri);
        } catch (IOException e) {
            LogUtils.LOGE("VideoTrimActivity", e.getMessage());
            finish();
            return;
        }
        videoView.setVideoPath(source.getPath());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // getDuration is in milliseconds; the range is redrawn here because it reads 0s
                // until the duration is known.
                durationMs = mp.getDuration();
                showRange();
            }
        });
        timelineView.setVideoPath(source.getPath());
        timelineView.setDelegate(new CustomVideoTimelinePlayView.VideoTimelineViewDelegate() {
            @Override
            public void onLeftProgressChanged(float progress) {
                showRange();
            }

            @Override
            public void onRightProgressChanged(float progress) {
                showRange();
            }

            @Override
            public void onPlayProgressChanged(float progress) {
            }

            @Override
            public void didStartDragging() {
            }

            @Override
            public void didStopDragging() {
            }
        });
        // The size is that of the whole copied file: 1048576 bytes is one MB here, so a
        // 5,242,880-byte file shows "5.0 MB".
        trimDurAndSizeTxt.setText(String.format(Locale.getDefault(), "%.1f MB", source.length() / 1048576f));
    }

    private File copyToCache(Uri uri) throws IOException {
        // The millisecond time in the name keeps each pick in its own cache file.
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".mp4");
        // try-with-resources closes both streams even when a read or a write throws, and the
        // IOException goes on to onCreate.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private void showRange() {
        // Example: for a 90,000 ms video with handles at 0.25 and 0.5, this shows "22s - 45s",
        // because 22,500 ms is cut down to whole seconds.
        trimDurRangeTxt.setText(String.format(Locale.getDefault(), "%ds - %ds",
                (long) (timelineView.getLeftProgress() * durationMs) / 1000, (long) (timelineView.getRightProgress() * durationMs) / 1000));
    }

    void videoViewWrapper() {
        // Toggles playback, and shows the play icon only while paused.
        if (videoView.isPlaying()) {
            videoView.pause();
            playBtn.setVisibility(View.VISIBLE);
        } else {
            videoView.start();
            playBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Cuts the chosen part into a new file and returns it; a video the device cannot cut is
     * returned whole.
     */
    void trimBtn() {
        File out = new File(getCacheDir(), "trimmed_" + System.currentTimeMillis() + ".mp4");
        String path;
        try {
            // The handle fractions become milliseconds and then microseconds for MediaExtractor: a
            // handle at 0.5 on a 90,000 ms video gives 45,000 ms and then 45,000,000 µs.
            cut(source, out, (long) (timelineView.getLeftProgress() * durationMs) * 1000, (long) (timelineView.getRightProgress() * durationMs) * 1000);
            path = out.getPath();
        } catch (IOException | RuntimeException e) {
            LogUtils.LOGE("VideoTrimActivity", "not cut: " + e.getMessage());
            path = source.getPath();
        }
        // COMES_FROM arrives as an int that defaults to 1 and goes back as text, so 0 becomes "0".
        setResult(RESULT_OK, new Intent().putExtra("VIDEO_FILE", path)
                .putExtra("COMES_FROM", String.valueOf(getIntent().getIntExtra("COMES_FROM", 1))));
        finish();
    }

    /**
     * Copies the samples from startUs to endUs of every track into a new MP4.
     */
    private static void cut(File in, File out, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(in.getPath());
        MediaMuxer muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // tracks maps each extractor track index to the index the muxer gave it, and that mapping
        // is used when the samples are written.
        int[] tracks = new int[extractor.getTrackCount()];
        for (int i = 0; i < tracks.length; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            // Every track is selected, so readSampleData returns the samples of all tracks
            // interleaved in the order they are stored.
            extractor.selectTrack(i);
            tracks[i] = muxer.addTrack(format);
        }
        // All tracks must be added before start, and samples may only be written after it.
        muxer.start();
        // Reading starts at the sync sample at or before startUs, so the first frames written can
        // still be decoded.
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // readSampleData returns -1 at the end of the data. An endUs of 0 or less means no end, so
        // the rest of the file is copied.
        while ((info.size = extractor.readSampleData(buffer, 0)) >= 0 && (endUs <= 0 || extractor.getSampleTime() <= endUs)) {
            info.offset = 0;
            // Times are shifted so the cut starts at 0: a sample at 45,200,000 µs with startUs at
            // 45,000,000 is written at 200,000. Samples from before startUs, taken from the
            // earlier sync point, are clamped to 0.
            info.presentationTimeUs = Math.max(0, extractor.getSampleTime() - startUs);
            info.flags = extractor.getSampleFlags();
            // getSampleTrackIndex gives the extractor's index, which the tracks array turns into
            // the muxer's index.
            muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
            extractor.advance();
        }
        // stop finishes the MP4 file, and only after it are the muxer and the extractor released.
        muxer.stop();
        muxer.release();
        extractor.release();
    }
}
