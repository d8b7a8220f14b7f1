/*
 * Links the three view fields of MyStatusDetailAdapter.ViewHolder to views in a row and clears
 * them again. The constructor looks up each id in source and fails with a message naming the field
 * if the view is absent or has another type. unbind nulls the holder fields and can run only once
 * per binding.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class MyStatusDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyStatusDetailAdapter.ViewHolder target;

  @UiThread
  public MyStatusDetailAdapter$ViewHolder_ViewBinding(MyStatusDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'imgStatus'", CircleImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBar, "field 'mProgressBar'", ProgressBar.class);
    target.myStatusTime = Utils.findRequiredViewAsType(source, R.id.myStatusTime, "field 'myStatusTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStatusDetailAdapter.ViewHolder target = this.target;
    // target was set to null by the first unbind, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgStatus = null;
    target.mProgressBar = null;
    target.myStatusTime = null;
  }
}
