/*
 * Connects a BronzeRegistration screen to its layout for ButterKnife. The constructor looks up the
 * sponsor-code field, submit button, home icon and title by id, stores them in the target's fields
 * and routes clicks on submit and home to the target's onViewClicked(View). unbind later clears
 * those fields and listeners.
 */
package com.app.cashchat.activity.cash_chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.cashchat.R;

public class BronzeRegistration_ViewBinding implements Unbinder {
  private BronzeRegistration target;

  private View txtSubmitClickView;

  private View imgHomeClickView;

  /**
   * Used for an activity: the window's decor view is the root that every id is searched under.
   */
  public BronzeRegistration_ViewBinding(BronzeRegistration target) {
    this(target, target.getWindow().getDecorView());
  }

  public BronzeRegistration_ViewBinding(final BronzeRegistration target, View source) {
    this.target = target;

    View view;
    target.etSponsorCode = Utils.findRequiredViewAsType(source, R.id.etSponsorCode, "field 'etSponsorCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtSubmit, "field 'txtSubmit' and method 'onViewClicked'");
    target.txtSubmit = Utils.castView(view, R.id.txtSubmit, "field 'txtSubmit'", TextView.class);
    txtSubmitClickView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous handled click has
    // been reset on the main thread, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgHome, "field 'imgHome' and method 'onViewClicked'");
    target.imgHome = Utils.castView(view, R.id.imgHome, "field 'imgHome'", ImageView.class);
    imgHomeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BronzeRegistration target = this.target;
    // Calling unbind a second time throws. The target reference is dropped first, so this binding
    // no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSponsorCode = null;
    target.txtSubmit = null;
    target.imgHome = null;
    target.txtTitle = null;

    txtSubmitClickView.setOnClickListener(null);
    txtSubmitClickView = null;
    imgHomeClickView.setOnClickListener(null);
    imgHomeClickView = null;
  }
}
