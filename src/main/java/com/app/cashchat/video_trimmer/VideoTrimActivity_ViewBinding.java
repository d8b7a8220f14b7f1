/*
 * Connects a VideoTrimActivity to its layout. The constructor looks up each required view by id
 * under a root view, casts it, and stores it in the activity's fields. It also routes clicks on
 * the video wrapper and trim button to activity methods. unbind undoes all of this and may run
 * only once.
 */
package com.app.cashchat.video_trimmer;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.cashchat.R;

import org.telegram.messenger.CustomVideoTimelinePlayView;

public class VideoTrimActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which is how a second unbind call is detected.
	 */
	private VideoTrimActivity target;
	/**
	 * Kept only so unbind can detach its click listener.
	 */
	private View videoViewWrapperView;
	private View trimBtnView;

	public VideoTrimActivity_ViewBinding(VideoTrimActivity activity) {
		// Uses the window's decor view as the search root, so every bound id must be in the
		// activity's content.
		this(activity, activity.getWindow().getDecorView());
	}

	public VideoTrimActivity_ViewBinding(final VideoTrimActivity target, View source) {
		this.target = target;
		// Throws if the id is absent; the description string names the field and method in that
		// error.
		View view = Utils.findRequiredView(source, R.id.videoViewWrapper, 
      "field 'videoViewWrapper' and method 'videoViewWrapper'");
		target.videoViewWrapper = Utils.castView(view, R.id.videoViewWrapper, 
      "field 'videoViewWrapper'", FrameLayout.class);
		this.videoViewWrapperView = view;
		// Debounced listener, so rapid repeated taps don't trigger several wrapper actions.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.videoViewWrapper();
			}
		});
		target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
		target.playBtn = Utils.findRequiredViewAsType(source, R.id.playBtn, "field 'playBtn'", ImageView.class);
		target.trimDurAndSizeTxt = Utils.findRequiredViewAsType(source, R.id.trimDurAndSizeTxt, "field 'trimDurAndSizeTxt'", TextView.class);
		target.trimDurRangeTxt = Utils.findRequiredViewAsType(source, R.id.trimDurRangeTxt, "field 'trimDurRangeTxt'", TextView.class);
		target.timelineView = Utils.findRequiredViewAsType(source, R.id.timelineView, "field 'timelineView'", CustomVideoTimelinePlayView.class);
		// Reuses the local view variable for the second clickable view.
		view = Utils.findRequiredView(source, R.id.trimBtn, "field 'trimBtn' and method 'trimBtn'");
		target.trimBtn = Utils.castView(view, R.id.trimBtn, "field 'trimBtn'", FloatingActionButton.class);
		this.trimBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.trimBtn();
			}
		});
	}

	@Override
	public void unbind() {
		VideoTrimActivity target = this.target;
		if (target == null) {
			// Calling unbind twice fails here instead of clearing already-null fields.
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.target = null;
			target.videoViewWrapper = null;
			target.videoView = null;
			target.playBtn = null;
			target.trimDurAndSizeTxt = null;
			target.trimDurRangeTxt = null;
			target.timelineView = null;
			target.trimBtn = null;
			// Listeners are detached so views that outlive this binding no longer call into the
			// activity.
			this.videoViewWrapperView.setOnClickListener(null);
			this.videoViewWrapperView = null;
			this.trimBtnView.setOnClickListener(null);
			this.trimBtnView = null;
		}
	}
}
