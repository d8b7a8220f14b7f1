/*
 * Links the six view fields of StatusListAdapter.ViewHolder to views in a row and clears them
 * again. Each lookup fails with a message naming the field if its id is absent or the view has
 * another type. unbind nulls all six fields and can run only once per binding.
 */
package com.app.cashchat.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.cashchat.R;
import com.app.cashchat.baseUtils.stories.MyStrokeCircleView;

import de.hdodenhof.circleimageview.CircleImageView;

public class StatusListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StatusListAdapter.ViewHolder target;

  @UiThread
  public StatusListAdapter$ViewHolder_ViewBinding(StatusListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.strokeCircle = Utils.findRequiredViewAsType(source, R.id.strokeCircle, "field 'strokeCircle'", MyStrokeCircleView.class);
    // The field circularImage is bound to the id circular_image, so the Java field name and the
    // layout id differ.
    target.circularImage = Utils.findRequiredViewAsType(source, R.id.circular_image, "field 'circularImage'", CircleImageView.class);
    target.statusDescriptiontxtView = Utils.findRequiredViewAsType(source, R.id.statusDescriptiontxtView, "field 'statusDescriptiontxtView'", TextView.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contactName, "field 'contactName'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBar, "field 'mProgressBar'", ProgressBar.class);
    target.ivChat = Utils.findRequiredViewAsType(source, R.id.ivChat, "field 'ivChat'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.strokeCircle = null;
    target.circularImage = null;
    target.statusDescriptiontxtView = null;
    target.contactName = null;
    target.mProgressBar = null;
    target.ivChat = null;
  }
}
