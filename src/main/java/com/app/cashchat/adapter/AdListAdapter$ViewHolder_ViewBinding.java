/*
 * Fills the five view fields of an AdListAdapter row holder from the row's layout; the
 * ViewHolder's ButterKnife.bind call creates it. No click listeners are set here, because the row
 * click is attached in the ViewHolder constructor. unbind sets the fields back to null and throws
 * if it is called again.
 */
package com.app.cashchat.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.cashchat.R;
import com.app.cashchat.baseUtils.stories.MyStrokeCircleView;

import de.hdodenhof.circleimageview.CircleImageView;

public class AdListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AdListAdapter.ViewHolder target;

  @UiThread
  public AdListAdapter$ViewHolder_ViewBinding(AdListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has a different type.
    target.strokeCircle = Utils.findRequiredViewAsType(source, R.id.strokeCircle, "field 'strokeCircle'", MyStrokeCircleView.class);
    target.circularImage = Utils.findRequiredViewAsType(source, R.id.circular_image, "field 'circularImage'", CircleImageView.class);
    target.statusDescriptiontxtView = Utils.findRequiredViewAsType(source, R.id.statusDescriptiontxtView, "field 'statusDescriptiontxtView'", TextView.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contactName, "field 'contactName'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.strokeCircle = null;
    target.circularImage = null;
    target.statusDescriptiontxtView = null;
    target.contactName = null;
    target.mProgressBar = null;
  }
}
