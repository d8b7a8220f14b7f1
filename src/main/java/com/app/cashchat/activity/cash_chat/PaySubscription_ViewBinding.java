/*
 * Connects PaySubscription's four option texts to their views. The constructor looks each one up
 * by id in the given root, stores it in the fragment and routes its clicks to onViewClicked. The
 * only constructor takes an explicit root, so the caller supplies the inflated view, as
 * onCreateView does. unbind clears the fields and listeners once, and a second call throws.
 */
package com.app.cashchat.activity.cash_chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.cashchat.R;

public class PaySubscription_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a repeated call.
   */
  private PaySubscription target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View txtPayFromMobileView;

  private View txtPayFromWalletView;

  private View txtPayFromBankView;

  private View txtActivateAccountView;

  @UiThread
  public PaySubscription_ViewBinding(final PaySubscription target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing from the root, so the layout must contain all four
    // ids.
    view = Utils.findRequiredView(source, R.id.txtPayFromMobile, "field 'txtPayFromMobile'");
    target.txtPayFromMobile = Utils.castView(view, R.id.txtPayFromMobile, "field 'txtPayFromMobile'", TextView.class);
    txtPayFromMobileView = view;
    // Debouncing drops taps that arrive while an earlier one is still being handled, so a quick
    // double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtPayFromWallet, "field 'txtPayFromWallet'");
    target.txtPayFromWallet = Utils.castView(view, R.id.txtPayFromWallet, "field 'txtPayFromWallet'", TextView.class);
    txtPayFromWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtPayFromBank, "field 'txtPayFromBank'");
    target.txtPayFromBank = Utils.castView(view, R.id.txtPayFromBank, "field 'txtPayFromBank'", TextView.class);
    txtPayFromBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtActivateAccount, "field 'txtActivateAccount'");
    target.txtActivateAccount = Utils.castView(view, R.id.txtActivateAccount, "field 'txtActivateAccount'", TextView.class);
    txtActivateAccountView = view;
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
    PaySubscription target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPayFromMobile = null;
    target.txtPayFromWallet = null;
    target.txtPayFromBank = null;
    target.txtActivateAccount = null;

    // Detaching the listeners drops their references to the fragment.
    txtPayFromMobileView.setOnClickListener(null);
    txtPayFromMobileView = null;
    txtPayFromWalletView.setOnClickListener(null);
    txtPayFromWalletView = null;
    txtPayFromBankView.setOnClickListener(null);
    txtPayFromBankView = null;
    txtActivateAccountView.setOnClickListener(null);
    txtActivateAccountView = null;
  }
}
