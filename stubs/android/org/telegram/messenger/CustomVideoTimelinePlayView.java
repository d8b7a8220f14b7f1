// Stand-in for the unserved Telegram timeline view (see README): a video timeline with trim handles.
package org.telegram.messenger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

/**
 * A video's timeline: a strip of the video's frames (a plain track until they are loaded, or when
 * they cannot be) with a start and an end handle that the user drags, and a play head. Progress
 * values run from 0 (the video's start) to 1 (its end); the start never passes the end, and the
 * play head stays between them.
 */
public class CustomVideoTimelinePlayView extends View {

    /** Told of the user's changes, on the main thread. */
    public interface VideoTimelineViewDelegate {

        void onLeftProgressChanged(float progress);

        void onRightProgressChanged(float progress);

        /** The play head was moved because a handle passed it. */
        void onPlayProgressChanged(float progress);

        void didStartDragging();

        void didStopDragging();
    }

    private static final int FRAME_COUNT = 8;
    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    private final Paint trackPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final Paint gripPaint = new Paint();
    private final Paint playPaint = new Paint();
    private final RectF rect = new RectF();
    private float density;

    private float leftProgress = 0f;
    private float rightProgress = 1f;
    private float playProgress = 0f;
    private int dragging = NONE;
    private float grabOffset;
    private VideoTimelineViewDelegate delegate;

    private Bitmap[] frames;
    private int framesGeneration;

    public CustomVideoTimelinePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(0xff3a3a3a);
        dimPaint.setColor(0x99000000);
        handlePaint.setColor(0xffffffff);
        gripPaint.setColor(0xff5d5d5d);
        playPaint.setColor(0xffffffff);
    }

    public void setDelegate(VideoTimelineViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Shows this video: the handles go back to its start and end, the play head to its start, and
     * its frames are read off the main thread.
     */
    public void setVideoPath(final String path) {
        leftProgress = 0f;
        rightProgress = 1f;
        playProgress = 0f;
        frames = null;
        final int generation = ++framesGeneration;
        final int frameHeight = Math.round(dp(64));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap[] loaded = loadFrames(path, frameHeight);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A later video's frames replace these.
                        if (generation == framesGeneration) {
                            frames = loaded;
                            invalidate();
                        }
                    }
                });
            }
        }, "timeline-frames").start();
        invalidate();
    }

    public float getLeftProgress() {
        return leftProgress;
    }

    public float getRightProgress() {
        return rightProgress;
    }


    /** FRAME_COUNT frames spread over the video, scaled to the height; null if none can be read. */
    private static Bitmap[] loadFrames(String path, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationUs = duration == null ? 0 : Long.parseLong(duration) * 1000;
            Bitmap[] result = new Bitmap[FRAME_COUNT];
            boolean any = false;
            for (int i = 0; i < FRAME_COUNT; i++) {
                long timeUs = durationUs * (2 * i + 1) / (2 * FRAME_COUNT);
                Bitmap frame = retriever.getFrameAtTime(timeUs,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null && frame.getHeight() > 0) {
                    int width = Math.max(1, frame.getWidth() * height / frame.getHeight());
                    result[i] = Bitmap.createScaledBitmap(frame, width, height, true);
                    if (result[i] != frame) {
                        frame.recycle();
                    }
                    any = true;
                }
            }
            return any ? result : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                // Nothing more to free.
            }
        }
    }

    private float dp(float value) {
        return value * density;
    }

    private float handleWidth() {
        return dp(12);
    }

    private float trackLeft() {
        return getPaddingLeft() + handleWidth();
    }

    private float trackWidth() {
        return getWidth() - getPaddingRight() - handleWidth() - trackLeft();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(Math.round(dp(48)) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = trackLeft();
        float width = trackWidth();
        if (width <= 0) {
            return;
        }
        float right = left + width;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        Bitmap[] shown = frames;
        canvas.drawRect(left, top, right, bottom, trackPaint);
        if (shown != null) {
            for (int i = 0; i < shown.length; i++) {
                if (shown[i] != null) {
                    rect.set(left + width * i / shown.length, top,
                            left + width * (i + 1) / shown.length, bottom);
                    canvas.drawBitmap(shown[i], null, rect, framePaint);
                }
            }
        }
        float startX = left + width * leftProgress;
        float endX = left + width * rightProgress;
        float line = dp(2);
        float handle = handleWidth();
        // Outside the selection the track is dimmed; the selection is framed in white.
        canvas.drawRect(left, top, startX, bottom, dimPaint);
        canvas.drawRect(endX, top, right, bottom, dimPaint);
        canvas.drawRect(startX, top, endX, top + line, handlePaint);
        canvas.drawRect(startX, bottom - line, endX, bottom, handlePaint);
        canvas.drawRect(startX - handle, top, startX, bottom, handlePaint);
        canvas.drawRect(endX, top, endX + handle, bottom, handlePaint);
        float gripTop = top + (bottom - top) / 3;
        float gripBottom = bottom - (bottom - top) / 3;
        canvas.drawRect(startX - handle / 2 - line / 2, gripTop, startX - handle / 2 + line / 2,
                gripBottom, gripPaint);
        canvas.drawRect(endX + handle / 2 - line / 2, gripTop, endX + handle / 2 + line / 2,
                gripBottom, gripPaint);
        float playX = left + width * playProgress;
        canvas.drawRect(playX - line / 2, top, playX + line / 2, bottom, playPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = trackWidth();
        if (!isEnabled() || width <= 0) {
            return false;
        }
        float x = event.getX();
        float startX = trackLeft() + width * leftProgress;
        float endX = trackLeft() + width * rightProgress;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle whose middle is nearer is grabbed where it was touched.
                float handle = handleWidth();
                if (Math.abs(x - (startX - handle / 2)) <= Math.abs(x - (endX + handle / 2))) {
                    dragging = LEFT;
                    grabOffset = x - startX;
                } else {
                    dragging = RIGHT;
                    grabOffset = x - endX;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (delegate != null) {
                    delegate.didStartDragging();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != NONE) {
                    moveHandle((x - grabOffset - trackLeft()) / width);
                }
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                stopDragging();
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopDragging();
                return true;
            default:
                return true;
        }
    }

    private void stopDragging() {
        if (dragging != NONE) {
            dragging = NONE;
            if (delegate != null) {
                delegate.didStopDragging();
            }
        }
    }

    private void moveHandle(float progress) {
        progress = Math.max(0f, Math.min(1f, progress));
        if (dragging == LEFT) {
            progress = Math.min(progress, rightProgress);
            if (progress != leftProgress) {
                leftProgress = progress;
                if (delegate != null) {
                    delegate.onLeftProgressChanged(progress);
                }
            }
        } else {
            progress = Math.max(progress, leftProgress);
            if (progress != rightProgress) {
                rightProgress = progress;
                if (delegate != null) {
                    delegate.onRightProgressChanged(progress);
                }
            }
        }
        float play = Math.max(leftProgress, Math.min(rightProgress, playProgress));
        if (play != playProgress) {
            playProgress = play;
            if (delegate != null) {
                delegate.onPlayProgressChanged(play);
            }
        }
        invalidate();
    }
}
