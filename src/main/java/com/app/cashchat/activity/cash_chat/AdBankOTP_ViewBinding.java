/*
 * Binds AdBankOTP's mWebView and progressBar fields to their views, and clears them in unbind, in
 * the form used by ButterKnife.bind.
 */
package com.app.cashchat.activity.cash_chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.cashchat.R;

public class AdBankOTP_ViewBinding implements Unbinder {
  private AdBankOTP target;

  @UiThread
  public AdBankOTP_ViewBinding(AdBankOTP target) {
    // With no view given, the window's decor view is the root searched for both required views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdBankOTP_ViewBinding(AdBankOTP target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdBankOTP target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.progressBar = null;
  }
}
