package com.app.cashchat.baseUtils.stories;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Instagram-style story progress: a horizontal row of segment bars, one per story. The segment of
 * the current story fills from left to right over the story duration; when it is full the view
 * moves to the next story and reports it through {@link StoriesListener#onNext(int)}, and after the
 * last one it reports {@link StoriesListener#onComplete()}. Stories before the current one are
 * drawn full, stories after it empty.
 * <p>
 * Timing runs on a main-thread Handler against {@link SystemClock#uptimeMillis()}: the end of a
 * segment is posted for the exact remaining time, and a frame ticker only redraws the bar. Pausing
 * keeps the elapsed time, resuming continues from it.
 */
public class StoryProgressView extends LinearLayout {

    /**
     * Receives the moves of the progress view. Every callback is made on the main thread, as the
     * last thing the view does, so a listener may call back into the view (pause, startStoryProgress,
     * resume ...) from inside it.
     */
    public interface StoriesListener {

        /**
         * The view moved forward to the story at {@code index} (the previous one finished or was
         * skipped) and has started filling its segment.
         */
        void onNext(int index);

        /**
         * The view moved back to the story at {@code index} (reverse()) and has restarted its segment
         * from empty. On the first story {@code index} is 0 and that story restarts.
         */
        void onPrev(int index);

        /**
         * The last story's segment finished (or was skipped).
         */
        void onComplete();

        /**
         * startStories(int) began a run of the stories: the segments are set up and the first one
         * to show is filling.
         */
        void onLoad();
    }

    private static final long DEFAULT_STORY_DURATION = 3000L;
    private static final long FRAME_MILLIS = 16L;
    private static final int BACKGROUND_COLOR = 0x66FFFFFF;
    private static final int PROGRESS_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_BAR_HEIGHT_DP = 2;
    private static final int GAP_DP = 4;

    /**
     * Index of the current story: the one filling, paused, or last finished. It is 0 before any
     * story starts and never leaves 0..count-1 while there are stories (after onComplete it stays
     * on the last story).
     */
    public int current = 0;

    private final List<Segment> segments = new ArrayList<>();
    /**
     * Main looper: the timers and so every listener callback run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private StoriesListener storiesListener;
    private long storyDuration = DEFAULT_STORY_DURATION;

    /** True while a segment is started (running or paused) and has not finished. */
    private boolean running;
    private boolean paused;
    private boolean complete;
    /** Duration of the running segment, fixed when it started. */
    private long runDuration;
    /** Time already filled before the latest (re)start of the timer. */
    private long elapsedBefore;
    /** uptimeMillis when the timer was last (re)started. */
    private long resumedAt;

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            onSegmentFinished();
        }
    };

    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            // The ticker stops rescheduling itself once the segment is paused or stopped.
            if (running && !paused) {
                updateCurrentBar();
                handler.postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public StoryProgressView(Context context) {
        this(context, null);
    }

    public StoryProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public StoryProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Rebuilds the bar with {@code storiesCount} empty segments, stopping any running story.
     * {@link #current} goes back to 0.
     */
    public void setStoriesCount(int storiesCount) {
        // Pending timers are removed first so a finish posted for the old segments cannot fire on
        // the new ones.
        stopTimer();
        running = false;
        paused = false;
        complete = false;
        current = 0;
        segments.clear();
        removeAllViews();
        int gap = dp(GAP_DP);
        for (int i = 0; i < storiesCount; i++) {
            Segment segment = new Segment(getContext());
            // Zero width with weight 1 gives every segment an equal share of the width.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            if (i > 0) {
                lp.leftMargin = gap;
            }
            addView(segment.container, lp);
            segments.add(segment);
        }
    }


    /**
     * Duration of one story in milliseconds. It applies to segments started after this call; a
     * segment already filling keeps the duration it started with.
     */
    public void setStoryDuration(long duration) {
        // A negative duration is treated as 0 when a segment starts, so it finishes at once.
        storyDuration = duration;
    }


    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    /**
     * Starts the stories at the first one.
     */
    public void startStories() {
        startStories(0);
    }

    /**
     * Starts a run of the stories at {@code from}: the segments before it are drawn full, those
     * after it empty, and {@code from} starts filling (not paused). Calls onLoad(). An index outside
     * the stories does nothing.
     */
    public void startStories(int from) {
        if (from < 0 || from >= segments.size()) {
            return;
        }
        complete = false;
        // Unlike startStoryProgress(), a fresh run always starts unpaused.
        paused = false;
        startSegment(from);
        if (storiesListener != null) {
            // onLoad comes last, after the segment is filling, so the listener may call back into
            // the view.
            storiesListener.onLoad();
        }
    }

    /**
     * Restarts the fill of the story at {@code index} from empty and makes it current; the segments
     * before it are drawn full, those after it empty. A pause in effect is kept, so a caller that
     * paused while the story's content was loading calls {@link #resume()} afterwards. An index
     * outside the stories does nothing.
     */
    public void startStoryProgress(int index) {
        if (index < 0 || index >= segments.size()) {
            return;
        }
        complete = false;
        startSegment(index);
    }

    /**
     * Holds the current segment where it is. Does nothing when no segment is filling.
     */
    public void pause() {
        if (!running || paused) {
            return;
        }
        // Elapsed time is read before paused is set, because currentElapsed() returns only
        // elapsedBefore once paused.
        elapsedBefore = currentElapsed();
        paused = true;
        stopTimer();
        updateCurrentBar();
    }

    /**
     * Continues a paused segment from where it stopped. Does nothing when not paused.
     */
    public void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        // Paused with no segment started: only the flag clears, and the next segment starts
        // unpaused.
        if (running) {
            startTimer();
        }
    }



    /**
     * Finishes the current segment at once and moves on, as if it had filled: onNext with the next
     * index, or onComplete after the last story. Does nothing before the stories start or after they
     * are complete.
     */
    public void skip() {
        if (!running || complete) {
            return;
        }
        // Also works while paused; onSegmentFinished() clears the pause.
        onSegmentFinished();
    }

    /**
     * Goes back one story: the current segment empties, the previous one restarts from empty and
     * onPrev reports its index. On the first story that story restarts and onPrev(0) is called.
     * Does nothing before the stories start or after they are complete.
     */
    public void reverse() {
        if (!running || complete || segments.isEmpty()) {
            return;
        }
        int target = current > 0 ? current - 1 : 0;
        // Going back always resumes filling, even if the view was paused.
        paused = false;
        startSegment(target);
        if (storiesListener != null) {
            storiesListener.onPrev(target);
        }
    }

    /**
     * Stops all progress and timers; nothing is reported afterwards until the stories are started
     * again. Safe to call more than once.
     */
    public void destroy() {
        stopTimer();
        running = false;
        // complete and current are left as they are; startStories() or startStoryProgress() resets
        // them.
        paused = false;
    }

    /**
     * Fill fraction (0..1) of the segment at {@code index}.
     */
    public float getProgress(int index) {
        if (index < 0 || index >= segments.size()) {
            return 0f;
        }
        return segments.get(index).progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content or unspecified height: a thin bar, limited by an AT_MOST bound if there is
        // one.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // wrap_content: a thin bar rather than matching whatever height is on offer.
            int height = dp(DEFAULT_BAR_HEIGHT_DP) + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void startSegment(int index) {
        // The old segment's timers go first so its pending finish cannot move past the new current
        // index.
        stopTimer();
        current = index;
        for (int i = 0; i < segments.size(); i++) {
            segments.get(i).setProgress(i < index ? 1f : 0f);
        }
        running = true;
        // The duration is fixed here; a later setStoryDuration() does not change this segment.
        runDuration = Math.max(0L, storyDuration);
        elapsedBefore = 0L;
        // Started while paused, the segment stays empty until resume() starts its timer.
        if (!paused) {
            startTimer();
        }
    }

    private void onSegmentFinished() {
        stopTimer();
        if (current >= 0 && current < segments.size()) {
            segments.get(current).setProgress(1f);
        }
        // The next segment starts unpaused even if the finished one was skipped while paused.
        paused = false;
        int next = current + 1;
        if (next < segments.size()) {
            startSegment(next);
            if (storiesListener != null) {
                // The listener is told only after the next segment is set up, so it can pause or
                // restart it.
                storiesListener.onNext(next);
            }
        } else {
            running = false;
            complete = true;
            if (storiesListener != null) {
                storiesListener.onComplete();
            }
        }
    }

    private void startTimer() {
        resumedAt = SystemClock.uptimeMillis();
        // Example: duration 3000 ms with 1200 ms already filled posts the finish in 1800 ms.
        long remaining = Math.max(0L, runDuration - elapsedBefore);
        // The end gets its own exact post, so finishing never waits for a frame tick.
        handler.postDelayed(finishRunnable, remaining);
        handler.postDelayed(frameRunnable, FRAME_MILLIS);
        updateCurrentBar();
    }

    private void stopTimer() {
        handler.removeCallbacks(finishRunnable);
        handler.removeCallbacks(frameRunnable);
    }

    private long currentElapsed() {
        if (!running) {
            return 0L;
        }
        if (paused) {
            return elapsedBefore;
        }
        return elapsedBefore + (SystemClock.uptimeMillis() - resumedAt);
    }

    private void updateCurrentBar() {
        if (!running || current < 0 || current >= segments.size()) {
            return;
        }
        // A zero duration shows full; otherwise e.g. 1500 of 3000 ms gives 0.5, clamped to 0..1.
        float fraction = runDuration <= 0 ? 1f : (float) currentElapsed() / (float) runDuration;
        segments.get(current).setProgress(Math.min(1f, Math.max(0f, fraction)));
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /**
     * One bar: a translucent white track with a white fill scaled horizontally from the left edge.
     */
    private static class Segment {

        final FrameLayout container;
        final View fill;
        float progress;

        Segment(Context context) {
            container = new FrameLayout(context);
            View track = new View(context);
            track.setBackgroundColor(BACKGROUND_COLOR);
            container.addView(track, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            fill = new View(context);
            fill.setBackgroundColor(PROGRESS_COLOR);
            // Pivot at the left edge, so scaling by progress fills the bar from left to right.
            fill.setPivotX(0f);
            container.addView(fill, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.START));
            setProgress(0f);
        }

        void setProgress(float value) {
            progress = value;
            fill.setPivotX(0f);
            fill.setScaleX(value);
        }
    }
}
