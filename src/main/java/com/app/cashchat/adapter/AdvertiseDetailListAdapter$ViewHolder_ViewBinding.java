/*
 * Finds the twelve views of an AdvertiseDetailListAdapter row by id inside a root view and assigns
 * them to the holder's fields. unbind later sets all twelve back to null. The surface view is
 * looked up without a type check and stored as a plain View, while the other eleven are checked
 * against their classes. unbind clears the target reference first, so a second call throws
 * IllegalStateException.
 */
package com.app.cashchat.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.cashchat.R;
import com.vanniktech.emoji.EmojiTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class AdvertiseDetailListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AdvertiseDetailListAdapter.ViewHolder target;

  @UiThread
  public AdvertiseDetailListAdapter$ViewHolder_ViewBinding(
      AdvertiseDetailListAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw with the quoted field name
    // in the message, so binding fails when the row is created rather than at first use.
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", CircleImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.llHeader, "field 'llHeader'", LinearLayout.class);
    target.txtCaption = Utils.findRequiredViewAsType(source, R.id.txtCaption, "field 'txtCaption'", EmojiTextView.class);
    target.imgBanner = Utils.findRequiredViewAsType(source, R.id.imgBanner, "field 'imgBanner'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressBarUser = Utils.findRequiredViewAsType(source, R.id.mProgressBarUser, "field 'mProgressBarUser'", ProgressBar.class);
    target.txtAdDuration = Utils.findRequiredViewAsType(source, R.id.txtAdDuration, "field 'txtAdDuration'", TextView.class);
    target.txtBuyTicket = Utils.findRequiredViewAsType(source, R.id.txtBuyTicket, "field 'txtBuyTicket'", TextView.class);
    // findRequiredView checks only that the view exists, so any view class is accepted here.
    target.mSurfaceView = Utils.findRequiredView(source, R.id.mSurfaceView, "field 'mSurfaceView'");
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.imgPlay, "field 'imgPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertiseDetailListAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUser = null;
    target.txtName = null;
    target.txtDate = null;
    target.llHeader = null;
    target.txtCaption = null;
    target.imgBanner = null;
    target.mProgressBar = null;
    target.mProgressBarUser = null;
    target.txtAdDuration = null;
    target.txtBuyTicket = null;
    target.mSurfaceView = null;
    target.imgPlay = null;
  }
}
