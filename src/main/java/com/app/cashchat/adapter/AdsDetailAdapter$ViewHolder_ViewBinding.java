/*
 * Looks up the eleven views of an AdsDetailAdapter row by id inside a given root view and stores
 * each one in the matching field of the row's holder. unbind later sets all of those fields back
 * to null. The constructor must run first. unbind may run only once per binding, because it clears
 * its own target reference and a second call throws IllegalStateException.
 */
package com.app.cashchat.adapter;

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

public class AdsDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets it to null, which marks the binding as cleared.
   */
  private AdsDetailAdapter.ViewHolder target;

  /**
   * Every lookup is required: findRequiredViewAsType throws, naming the quoted field, if the id is
   * missing from source or the view is not of the given class, so a layout lacking any of these
   * ids cannot be bound.
   */
  @UiThread
  public AdsDetailAdapter$ViewHolder_ViewBinding(AdsDetailAdapter.ViewHolder target, View source) {
    this.target = target;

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
    target.txtMobileNumber = Utils.findRequiredViewAsType(source, R.id.txtMobileNumber, "field 'txtMobileNumber'", TextView.class);
  }

  /**
   * Copies the target to a local before clearing the field, so the null check and the field resets
   * act on the same holder.
   */
  @Override
  public void unbind() {
    AdsDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view references stops the holder from keeping the row's views reachable after
    // unbinding.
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
    target.txtMobileNumber = null;
  }
}
