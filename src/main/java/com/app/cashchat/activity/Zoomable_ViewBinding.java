/*
 * Binds the imgZoom and mProgressBar fields of Zoomable to their views and clears them again in
 * unbind, in the form used by ButterKnife.bind.
 */
package com.app.cashchat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.cashchat.R;
import com.app.cashchat.baseUtils.ZoomView;

public class Zoomable_ViewBinding implements Unbinder {
  private Zoomable target;

  @UiThread
  public Zoomable_ViewBinding(Zoomable target) {
    // With no view given, the window's decor view serves as the root that both views are found
    // under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Zoomable_ViewBinding(Zoomable target, View source) {
    this.target = target;

    target.imgZoom = Utils.findRequiredViewAsType(source, R.id.imgZoom, "field 'imgZoom'", ZoomView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Zoomable target = this.target;
    // A second unbind call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgZoom = null;
    target.mProgressBar = null;
  }
}
