/*
 * Connects StatusFragment's view fields and click handling to views found under a layout root, and
 * later disconnects them. The constructor looks up each required view in source, casts it to the
 * field's type and stores it on the target. Five clickable views also get a debouncing listener
 * that forwards to target.onViewClicked, and each is kept in its own field here so unbind can
 * detach it. Call unbind once, after construction; a second call throws.
 */
package com.app.cashchat.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.cashchat.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class StatusFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind, which also marks the binding as
   * already cleared.
   */
  private StatusFragment target;

  /**
   * Each view* field holds one clickable view so unbind can remove its listener after the target's
   * fields are nulled.
   */
  private View view2131362407;

  private View view2131362405;

  private View view2131362406;

  private View view2131362402;

  private View view2131362309;

  /**
   * Every listed id must exist under source: findRequiredView throws an IllegalStateException
   * quoting the description string if one is missing, and castView throws if the view has the
   * wrong type.
   */
  public StatusFragment_ViewBinding(final StatusFragment target, View source) {
    this.target = target;

    View view;
    // The untyped lookup is used instead of findRequiredViewAsType because the same View is both
    // cast into the field and stored for listener removal.
    view = Utils.findRequiredView(source, R.id.llMyStatus, "field 'llMyStatus' and method 'onViewClicked'");
    target.llMyStatus = Utils.castView(view, R.id.llMyStatus, "field 'llMyStatus'", LinearLayout.class);
    view2131362407 = view;
    // Passing the clicked view p0 lets the single onViewClicked tell the five views apart; the
    // debouncing base class drops a repeat click that arrives before it resets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are bound by type in one step and get no listener or saved reference.
    target.txtMyStatus = Utils.findRequiredViewAsType(source, R.id.txtMyStatus, "field 'txtMyStatus'", TextView.class);
    target.txtRecentUpdates = Utils.findRequiredViewAsType(source, R.id.txtRecentUpdates, "field 'txtRecentUpdates'", TextView.class);
    target.rvRecentUpdates = Utils.findRequiredViewAsType(source, R.id.rvRecentUpdates, "field 'rvRecentUpdates'", RecyclerView.class);
    target.llRecentUpdate = Utils.findRequiredViewAsType(source, R.id.llRecentUpdate, "field 'llRecentUpdate'", LinearLayout.class);
    target.tabAdStatus = Utils.findRequiredViewAsType(source, R.id.tabAdStatus, "field 'tabAdStatus'", TabLayout.class);
    target.mProgressBarAd = Utils.findRequiredViewAsType(source, R.id.mProgressBarAd, "field 'mProgressBarAd'", ProgressBar.class);
    target.imgMyAd = Utils.findRequiredViewAsType(source, R.id.imgMyAd, "field 'imgMyAd'", CircleImageView.class);
    target.imgAd = Utils.findRequiredViewAsType(source, R.id.imgAd, "field 'imgAd'", ImageView.class);
    target.txtMyAd = Utils.findRequiredViewAsType(source, R.id.txtMyAd, "field 'txtMyAd'", TextView.class);
    target.txtMyAdDes = Utils.findRequiredViewAsType(source, R.id.txtMyAdDes, "field 'txtMyAdDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llMyAd, "field 'llMyAd' and method 'onViewClicked'");
    target.llMyAd = Utils.castView(view, R.id.llMyAd, "field 'llMyAd'", LinearLayout.class);
    view2131362405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtAdContactName = Utils.findRequiredViewAsType(source, R.id.txtAdContactName, "field 'txtAdContactName'", TextView.class);
    target.rvAdUpdate = Utils.findRequiredViewAsType(source, R.id.rvAdUpdate, "field 'rvAdUpdate'", RecyclerView.class);
    target.llAdUpdate = Utils.findRequiredViewAsType(source, R.id.llAdUpdate, "field 'llAdUpdate'", LinearLayout.class);
    target.llAd = Utils.findRequiredViewAsType(source, R.id.llAd, "field 'llAd'", LinearLayout.class);
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.llStatus, "field 'llStatus'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llMyEarning, "field 'llMyEarning' and method 'onViewClicked'");
    target.llMyEarning = Utils.castView(view, R.id.llMyEarning, "field 'llMyEarning'", LinearLayout.class);
    view2131362406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLive, "field 'llLive' and method 'onViewClicked'");
    target.llLive = Utils.castView(view, R.id.llLive, "field 'llLive'", LinearLayout.class);
    view2131362402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // imgMore is bound only for its click, with no target field, so view2131362309 is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.imgMore, "method 'onViewClicked'");
    view2131362309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StatusFragment target = this.target;
    // The null check rejects a repeated unbind, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown so any later call fails at the guard above.
    this.target = null;

    // Releases every bound view from the fragment so it no longer holds the layout after
    // unbinding.
    target.llMyStatus = null;
    target.txtMyStatus = null;
    target.txtRecentUpdates = null;
    target.rvRecentUpdates = null;
    target.llRecentUpdate = null;
    target.tabAdStatus = null;
    target.mProgressBarAd = null;
    target.imgMyAd = null;
    target.imgAd = null;
    target.txtMyAd = null;
    target.txtMyAdDes = null;
    target.llMyAd = null;
    target.txtAdContactName = null;
    target.rvAdUpdate = null;
    target.llAdUpdate = null;
    target.llAd = null;
    target.llStatus = null;
    target.llMyEarning = null;
    target.llLive = null;

    // Listeners are removed because each anonymous listener captures target, so the views would
    // otherwise keep calling into and referencing the fragment.
    view2131362407.setOnClickListener(null);
    view2131362407 = null;
    view2131362405.setOnClickListener(null);
    view2131362405 = null;
    view2131362406.setOnClickListener(null);
    view2131362406 = null;
    view2131362402.setOnClickListener(null);
    view2131362402 = null;
    view2131362309.setOnClickListener(null);
    view2131362309 = null;
  }
}
