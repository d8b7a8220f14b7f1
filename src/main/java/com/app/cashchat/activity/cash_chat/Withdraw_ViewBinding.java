/*
 * Assigns Withdraw's annotated view fields from its layout and routes clicks on the withdraw
 * button and home icon to onViewClicked. The one-argument constructor uses the window's decor view
 * as the source, so it must run after setContentView. A missing view or one of the wrong type
 * makes the lookup throw, and the quoted field description appears in that error. unbind reverses
 * every assignment and listener.
 */
package com.app.cashchat.activity.cash_chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.cashchat.R;

public class Withdraw_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private Withdraw target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View txtWithdrawView;
  private View imgHomeView;

  @UiThread
  public Withdraw_ViewBinding(Withdraw target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Withdraw_ViewBinding(final Withdraw target, View source) {
    this.target = target;

    View view;
    target.etMobileNumber = Utils.findRequiredViewAsType(source, R.id.etMobileNumber, "field 'etMobileNumber'", EditText.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtWithdraw, "field 'txtWithdraw' and method 'onViewClicked'");
    target.txtWithdraw = Utils.castView(view, R.id.txtWithdraw, "field 'txtWithdraw'", TextView.class);
    txtWithdrawView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, which limits duplicate withdraw requests from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgHome, "field 'imgHome' and method 'onViewClicked'");
    target.imgHome = Utils.castView(view, R.id.imgHome, "field 'imgHome'", ImageView.class);
    imgHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtMobileNumber = Utils.findRequiredViewAsType(source, R.id.txtMobileNumber, "field 'txtMobileNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Withdraw target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobileNumber = null;
    target.etAmount = null;
    target.txtWithdraw = null;
    target.imgHome = null;
    target.txtTitle = null;
    target.txtMobileNumber = null;

    // Clearing the listeners stops the views from keeping a reference to the activity through the
    // click callbacks.
    txtWithdrawView.setOnClickListener(null);
    txtWithdrawView = null;
    imgHomeView.setOnClickListener(null);
    imgHomeView = null;
  }
}
