/*
 * Connects a Login screen to its layout. The constructor looks up ten views by id and stores each
 * one in a field of the target. Clicks on the forgot-password, sign-in and sign-up texts all go to
 * the single target.onViewClicked handler. unbind must follow construction and may run only once;
 * it clears the target's view fields and detaches the three click listeners.
 */
package com.app.cashchat.activity.cash_chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.cashchat.R;

public class Login_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks bindings that were already
   * cleared.
   */
  private Login target;

  /**
   * The three clickable views are kept here as well, so unbind can still remove their listeners
   * after the target's fields are nulled.
   */
  private View txtForgotPasswordView;

  private View txtSignInView;

  private View txtSignUpView;

  @UiThread
  public Login_ViewBinding(Login target) {
    // Uses the window's decor view as the lookup root. The activity's content view must already be
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Login_ViewBinding(final Login target, View source) {
    this.target = target;

    View view;
    target.rlLogo = Utils.findRequiredViewAsType(source, R.id.rlLogo, "field 'rlLogo'", RelativeLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'tilPassword'", TextInputLayout.class);
    // Fetched as a plain View first because the same view both fills a field and gets a click
    // listener. The description names both uses so the error message is clear if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.txtForgotPassword, "field 'txtForgotPassword' and method 'onViewClicked'");
    target.txtForgotPassword = Utils.castView(view, R.id.txtForgotPassword, "field 'txtForgotPassword'", TextView.class);
    txtForgotPasswordView = view;
    // The debouncing listener drops clicks that arrive while an earlier one is still being
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three texts share this handler, which tells them apart by the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSignIn, "field 'txtSignIn' and method 'onViewClicked'");
    target.txtSignIn = Utils.castView(view, R.id.txtSignIn, "field 'txtSignIn'", TextView.class);
    txtSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txtSignUp, "field 'txtSignUp' and method 'onViewClicked'");
    target.txtSignUp = Utils.castView(view, R.id.txtSignUp, "field 'txtSignUp'", TextView.class);
    txtSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDown = Utils.findRequiredViewAsType(source, R.id.llDown, "field 'llDown'", RelativeLayout.class);
    target.activityEmail = Utils.findRequiredViewAsType(source, R.id.activity_email, "field 'activityEmail'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Login target = this.target;
    // A second unbind fails loudly instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLogo = null;
    target.etEmail = null;
    target.etPassword = null;
    target.tilPassword = null;
    target.txtForgotPassword = null;
    target.txtSignIn = null;
    target.llContent = null;
    target.txtSignUp = null;
    target.llDown = null;
    target.activityEmail = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which
    // reference target.
    txtForgotPasswordView.setOnClickListener(null);
    txtForgotPasswordView = null;
    txtSignInView.setOnClickListener(null);
    txtSignInView = null;
    txtSignUpView.setOnClickListener(null);
    txtSignUpView = null;
  }
}
