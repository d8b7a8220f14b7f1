/*
 * Attaches ForgotPassword's WebView, home icon and title from its layout and sends home-icon
 * clicks to the no-argument onViewClicked(). unbind releases the fields and the listener.
 */
package com.app.cashchat.activity.cash_chat;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.cashchat.R;

public class ForgotPassword_ViewBinding implements Unbinder {
  private ForgotPassword target;

  private View imgHomeClickView;

  /**
   * For an activity, the window decor view is the root that every id is looked up under.
   */
  public ForgotPassword_ViewBinding(ForgotPassword target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPassword_ViewBinding(final ForgotPassword target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.imgHome, "field 'imgHome' and method 'onViewClicked'");
    target.imgHome = Utils.castView(view, R.id.imgHome, "field 'imgHome'", ImageView.class);
    imgHomeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgotPassword target = this.target;
    // Guards against a second unbind; the target is cleared before its fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.imgHome = null;
    target.txtTitle = null;

    imgHomeClickView.setOnClickListener(null);
    imgHomeClickView = null;
  }
}
