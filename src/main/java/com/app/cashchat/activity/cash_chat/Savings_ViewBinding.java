/*
 * Connects Savings to its inflated views. The constructor looks up seven views by ID, stores them
 * in the fragment's fields, and puts click listeners on the three payment labels that forward to
 * onViewClicked. It keeps its own references to those three clickable views so unbind can detach
 * their listeners after the fragment's fields are cleared. unbind nulls the target and every
 * field, and a second call throws IllegalStateException.
 */
package com.app.cashchat.activity.cash_chat;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.cashchat.R;

public class Savings_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private Savings target;

  private View viewPayFromMobile;
  private View viewPayFromWallet;
  private View viewPayFromBank;

  @UiThread
  public Savings_ViewBinding(final Savings target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the ID is absent from source, and the field name goes into the
    // error message. castView then checks the view is a TextView.
    view = Utils.findRequiredView(source, R.id.txtPayFromMobile, "field 'txtPayFromMobile'");
    target.txtPayFromMobile = Utils.castView(view, R.id.txtPayFromMobile, "field 'txtPayFromMobile'", TextView.class);
    viewPayFromMobile = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    // Each doClick passes the clicked view so onViewClicked can switch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtPayFromWallet, "field 'txtPayFromWallet'");
    target.txtPayFromWallet = Utils.castView(view, R.id.txtPayFromWallet, "field 'txtPayFromWallet'", TextView.class);
    viewPayFromWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtPayFromBank, "field 'txtPayFromBank'");
    target.txtPayFromBank = Utils.castView(view, R.id.txtPayFromBank, "field 'txtPayFromBank'", TextView.class);
    viewPayFromBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers use findRequiredViewAsType, which does the lookup and the type
    // check in one call.
    target.txtActivateAccount = Utils.findRequiredViewAsType(source, R.id.txtActivateAccount, "field 'txtActivateAccount'", TextView.class);
    target.llSavings = Utils.findRequiredViewAsType(source, R.id.llSavings, "field 'llSavings'", LinearLayout.class);
    target.txtTotalSavings = Utils.findRequiredViewAsType(source, R.id.txtTotalSavings, "field 'txtTotalSavings'", TextView.class);
    target.txtSavingsCurrency = Utils.findRequiredViewAsType(source, R.id.txtSavingsCurrency, "field 'txtSavingsCurrency'", TextView.class);
  }

  @Override
  public void unbind() {
    Savings target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already-nulled view
    // references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPayFromMobile = null;
    target.txtPayFromWallet = null;
    target.txtPayFromBank = null;
    target.txtActivateAccount = null;
    target.llSavings = null;
    target.txtTotalSavings = null;
    target.txtSavingsCurrency = null;

    // Listeners are removed through the saved views because the target's fields were nulled above.
    viewPayFromMobile.setOnClickListener(null);
    viewPayFromMobile = null;
    viewPayFromWallet.setOnClickListener(null);
    viewPayFromWallet = null;
    viewPayFromBank.setOnClickListener(null);
    viewPayFromBank = null;
  }
}
