/*
 * Binds the airtime fragment's views. The constructor looks up each view by id in the inflated
 * layout, assigns it to the matching fragment field, and throws if a required view is missing or
 * of the wrong type. The txtWithdraw view also gets a debouncing click listener that calls the
 * fragment's onViewClicked. unbind clears those fields and the listener and may run only once.
 */
package com.app.cashchat.activity.cash_chat;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.cashchat.R;

public class AirtImeTopUp_ViewBinding implements Unbinder {
  private AirtImeTopUp target;

  /**
   * Kept here so unbind can detach the click listener after the fragment's own field has been
   * nulled.
   */
  private View txtWithdrawView;

  public AirtImeTopUp_ViewBinding(final AirtImeTopUp target, View source) {
    this.target = target;

    View view;
    target.etMobileNumber = Utils.findRequiredViewAsType(source, R.id.etMobileNumber, "field 'etMobileNumber'", EditText.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtWithdraw, "field 'txtWithdraw' and method 'onViewClicked'");
    target.txtWithdraw = Utils.castView(view, R.id.txtWithdraw, "field 'txtWithdraw'", TextView.class);
    txtWithdrawView = view;
    // The debouncing listener drops clicks that come in quick succession before passing one on to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.toolbarActionbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbarActionbar'", Toolbar.class);
    target.txtMobileNumber = Utils.findRequiredViewAsType(source, R.id.txtMobileNumber, "field 'txtMobileNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    AirtImeTopUp target = this.target;
    // Clearing target first makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobileNumber = null;
    target.etAmount = null;
    target.txtWithdraw = null;
    target.toolbarActionbar = null;
    target.txtMobileNumber = null;

    txtWithdrawView.setOnClickListener(null);
    txtWithdrawView = null;
  }
}
