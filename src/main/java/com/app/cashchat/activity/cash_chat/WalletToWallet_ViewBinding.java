/*
 * Links WalletToWallet's annotated fields to its layout views and forwards clicks on the send text
 * and the back icon to onViewClicked. unbind clears every field and both listeners, and throws if
 * called a second time.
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

public class WalletToWallet_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already released.
   */
  private WalletToWallet target;

  private View txtSendView;
  private View imgHomeView;

  @UiThread
  public WalletToWallet_ViewBinding(WalletToWallet target) {
    // Searches the whole window content, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletToWallet_ViewBinding(final WalletToWallet target, View source) {
    this.target = target;

    View view;
    target.etReceiverID = Utils.findRequiredViewAsType(source, R.id.etReceiverID, "field 'etReceiverID'", EditText.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtSend, "field 'txtSend' and method 'onViewClicked'");
    target.txtSend = Utils.castView(view, R.id.txtSend, "field 'txtSend'", TextView.class);
    txtSendView = view;
    // Debounced, so a quick double tap on send calls onViewClicked once instead of starting two
    // transfer requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgHome, "field 'imgHome' and method 'onViewClicked'");
    target.imgHome = Utils.castView(view, R.id.imgHome, "field 'imgHome'", ImageView.class);
    imgHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletToWallet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReceiverID = null;
    target.etAmount = null;
    target.txtSend = null;
    target.imgHome = null;
    target.txtTitle = null;

    // Removing the listeners breaks the link the anonymous listeners hold from the views back to
    // the activity.
    txtSendView.setOnClickListener(null);
    txtSendView = null;
    imgHomeView.setOnClickListener(null);
    imgHomeView = null;
  }
}
