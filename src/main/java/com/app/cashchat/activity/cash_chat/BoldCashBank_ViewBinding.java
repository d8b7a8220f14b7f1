/*
 * Binds the account fragment's views. The constructor finds each required view by id, assigns it
 * to the fragment's field, and throws if a view is missing or has the wrong type. The
 * withdraw-money and wallet-to-wallet views each get a debouncing click listener that calls the
 * same onViewClicked method, which then switches on the clicked view's id. The binder keeps its
 * own references to those two clickable views so unbind can remove their listeners after nulling
 * the fragment's fields. unbind may run only once, and a second call throws IllegalStateException.
 */
package com.app.cashchat.activity.cash_chat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.cashchat.R;

public class BoldCashBank_ViewBinding implements Unbinder {
  private BoldCashBank target;

  /**
   * Held only so unbind can detach this view's click listener.
   */
  private View withdrawMoneyView;

  /**
   * Held only so unbind can detach this view's click listener.
   */
  private View walletToWalletView;

  public BoldCashBank_ViewBinding(final BoldCashBank target, View source) {
    this.target = target;

    View view;
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
    // findRequiredView throws if the id is absent, and castView then checks the type before the
    // field is assigned.
    view = Utils.findRequiredView(source, R.id.txtWithdrawMoney, "field 'txtWithdrawMoney' and method 'onViewClicked'");
    target.txtWithdrawMoney = Utils.castView(view, R.id.txtWithdrawMoney, "field 'txtWithdrawMoney'", TextView.class);
    withdrawMoneyView = view;
    // Clicks arriving in quick succession are dropped before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtWalletToWallet, "field 'txtWalletToWallet' and method 'onViewClicked'");
    target.txtWalletToWallet = Utils.castView(view, R.id.txtWalletToWallet, "field 'txtWalletToWallet'", TextView.class);
    walletToWalletView = view;
    // The same target method as the first button, so onViewClicked has to tell the two apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.txtBalanceCurrency = Utils.findRequiredViewAsType(source, R.id.txtBalanceCurrency, "field 'txtBalanceCurrency'", TextView.class);
    target.txtTotalEarnings = Utils.findRequiredViewAsType(source, R.id.txtTotalEarnings, "field 'txtTotalEarnings'", TextView.class);
    target.txtEarningCurrency = Utils.findRequiredViewAsType(source, R.id.txtEarningCurrency, "field 'txtEarningCurrency'", TextView.class);
    target.txtTotalWithdraws = Utils.findRequiredViewAsType(source, R.id.txtTotalWithdraws, "field 'txtTotalWithdraws'", TextView.class);
    target.txtWithdrawCurrency = Utils.findRequiredViewAsType(source, R.id.txtWithdrawCurrency, "field 'txtWithdrawCurrency'", TextView.class);
  }

  @Override
  public void unbind() {
    BoldCashBank target = this.target;
    // The null check makes unbinding twice fail loudly instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAmount = null;
    target.txtWithdrawMoney = null;
    target.txtWalletToWallet = null;
    target.txtBalanceCurrency = null;
    target.txtTotalEarnings = null;
    target.txtEarningCurrency = null;
    target.txtTotalWithdraws = null;
    target.txtWithdrawCurrency = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer refer to it.
    withdrawMoneyView.setOnClickListener(null);
    withdrawMoneyView = null;
    walletToWalletView.setOnClickListener(null);
    walletToWalletView = null;
  }
}
