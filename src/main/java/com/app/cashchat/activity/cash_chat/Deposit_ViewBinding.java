/*
 * Binds the Deposit fragment's four option TextViews from its inflated view and forwards clicks on
 * the mobile option to Deposit.onViewClicked(View). unbind clears the fields and that listener.
 */
package com.app.cashchat.activity.cash_chat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.cashchat.R;

public class Deposit_ViewBinding implements Unbinder {
  private Deposit target;

  private View txtPayFromMobileClickView;

  /**
   * Only this two-argument form exists, because a fragment has no window of its own; Deposit
   * passes the view it has just inflated as source.
   */
  public Deposit_ViewBinding(final Deposit target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txtPayFromMobile, "field 'txtPayFromMobile'");
    target.txtPayFromMobile = Utils.castView(view, R.id.txtPayFromMobile, "field 'txtPayFromMobile'", TextView.class);
    txtPayFromMobileClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These three views get no click listener, so clicks on them do not reach onViewClicked.
    target.txtPayFromWallet = Utils.findRequiredViewAsType(source, R.id.txtPayFromWallet, "field 'txtPayFromWallet'", TextView.class);
    target.txtPayFromBank = Utils.findRequiredViewAsType(source, R.id.txtPayFromBank, "field 'txtPayFromBank'", TextView.class);
    target.txtActivateAccount = Utils.findRequiredViewAsType(source, R.id.txtActivateAccount, "field 'txtActivateAccount'", TextView.class);
  }

  @Override
  public void unbind() {
    Deposit target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPayFromMobile = null;
    target.txtPayFromWallet = null;
    target.txtPayFromBank = null;
    target.txtActivateAccount = null;

    txtPayFromMobileClickView.setOnClickListener(null);
    txtPayFromMobileClickView = null;
  }
}
