/*
 * Connects TextStatusActivity to its layout: the constructor looks up each required view by id in
 * the source view, stores it in the activity's fields, and gives the three clickable views
 * listeners that forward to onViewClicked. unbind reverses this by nulling the activity's fields
 * and removing the listeners, and it may run only once per binding.
 */
package com.app.cashchat.activity;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.cashchat.R;
import com.app.cashchat.baseUtils.AutoFitEditText;

public class TextStatusActivity_ViewBinding implements Unbinder {
  private TextStatusActivity target;

  /**
   * Kept only so that unbind can detach the click listeners after the activity's own fields are
   * cleared.
   */
  private View bgChangeIVView;
  private View changeFontTVView;
  private View doneBtnView;

  public TextStatusActivity_ViewBinding(TextStatusActivity target) {
    // Without an explicit root, views are searched for in the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TextStatusActivity_ViewBinding(final TextStatusActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing from the layout, or is of another type, makes these lookups fail at
    // once, with the quoted field name in the message.
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.backgroundImageView, "field 'backgroundImageView'", ImageView.class);
    target.statusET = Utils.findRequiredViewAsType(source, R.id.statusET, "field 'statusET'", AutoFitEditText.class);
    view = Utils.findRequiredView(source, R.id.bgChangeIV, "field 'bgChangeIV' and method 'onViewClicked'");
    target.bgChangeIV = Utils.castView(view, R.id.bgChangeIV, "field 'bgChangeIV'", ImageView.class);
    bgChangeIVView = view;
    // The debouncing listener ignores a click that arrives again before the previous one has
    // settled; all three listeners pass the clicked view itself, so onViewClicked can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.changeFontTV, "field 'changeFontTV' and method 'onViewClicked'");
    target.changeFontTV = Utils.castView(view, R.id.changeFontTV, "field 'changeFontTV'", TextView.class);
    changeFontTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.done_btn, "field 'doneBtn' and method 'onViewClicked'");
    target.doneBtn = Utils.castView(view, R.id.done_btn, "field 'doneBtn'", FloatingActionButton.class);
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rootRL = Utils.findRequiredViewAsType(source, R.id.rootRL, "field 'rootRL'", RelativeLayout.class);
    target.parentControlRL = Utils.findRequiredViewAsType(source, R.id.parentControlRL, "field 'parentControlRL'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TextStatusActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundImageView = null;
    target.statusET = null;
    target.bgChangeIV = null;
    target.changeFontTV = null;
    target.doneBtn = null;
    target.rootRL = null;
    target.parentControlRL = null;

    bgChangeIVView.setOnClickListener(null);
    bgChangeIVView = null;
    changeFontTVView.setOnClickListener(null);
    changeFontTVView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
