/*
 * Connects Signup's annotated fields to the views in its layout and routes clicks on the sign-up
 * text and the back icon to Signup.onViewClicked. The constructor fills every field and installs
 * both listeners. unbind reverses this by clearing the fields and the listeners, and it may run
 * only once.
 */
package com.app.cashchat.activity.cash_chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.cashchat.R;

public class Signup_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the check there relies on that null to detect a repeated call.
   */
  private Signup target;

  /**
   * Kept only so that unbind can remove the click listener set on this view.
   */
  private View txtSignUpView;
  private View imgHomeView;

  @UiThread
  public Signup_ViewBinding(Signup target) {
    // Starts the search at the window's decor view, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Signup_ViewBinding(final Signup target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field from the description string, if the id is absent or the
    // view has a different type.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.spCountry = Utils.findRequiredViewAsType(source, R.id.spCountry, "field 'spCountry'", Spinner.class);
    target.etSponsor = Utils.findRequiredViewAsType(source, R.id.etSponsor, "field 'etSponsor'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etCPassword = Utils.findRequiredViewAsType(source, R.id.etCPassword, "field 'etCPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtSignUp, "field 'txtSignUp' and method 'onViewClicked'");
    target.txtSignUp = Utils.castView(view, R.id.txtSignUp, "field 'txtSignUp'", TextView.class);
    txtSignUpView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etMobileMoneyNumber = Utils.findRequiredViewAsType(source, R.id.etMobileMoneyNumber, "field 'etMobileMoneyNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgHome, "field 'imgHome' and method 'onViewClicked'");
    target.imgHome = Utils.castView(view, R.id.imgHome, "field 'imgHome'", ImageView.class);
    imgHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Signup target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.etEmail = null;
    target.spCountry = null;
    target.etSponsor = null;
    target.etPassword = null;
    target.etCPassword = null;
    target.txtSignUp = null;
    target.etMobileMoneyNumber = null;
    target.imgHome = null;

    // Removing the listeners drops the link the anonymous listeners hold from the views back to
    // the activity.
    txtSignUpView.setOnClickListener(null);
    txtSignUpView = null;
    imgHomeView.setOnClickListener(null);
    imgHomeView = null;
  }
}
