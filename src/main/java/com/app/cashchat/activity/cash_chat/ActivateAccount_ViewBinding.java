/*
 * Binds ActivateAccount's five view fields and routes clicks on txtSubmit and imgHome to their two
 * onViewClicked overloads, in the form used by ButterKnife. The clickable views are also kept in
 * fields of their own, so that unbind can detach the listeners as well as null out the activity's
 * fields.
 */
package com.app.cashchat.activity.cash_chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.cashchat.R;

public class ActivateAccount_ViewBinding implements Unbinder {
  private ActivateAccount target;

  /**
   * Kept only so that unbind can remove the click listeners it set.
   */
  private View txtSubmitView;
  private View imgHomeView;

  @UiThread
  public ActivateAccount_ViewBinding(ActivateAccount target) {
    // The decor view of the activity's window is the root under which all the required views must
    // exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivateAccount_ViewBinding(final ActivateAccount target, View source) {
    this.target = target;

    View view;
    target.etReferenceCode = Utils.findRequiredViewAsType(source, R.id.etReferenceCode, "field 'etReferenceCode'", EditText.class);
    // The description string names both the field and the method, which makes a missing view's
    // error report the click binding as well.
    view = Utils.findRequiredView(source, R.id.txtSubmit, "field 'txtSubmit' and method 'onViewClicked'");
    target.txtSubmit = Utils.castView(view, R.id.txtSubmit, "field 'txtSubmit'", TextView.class);
    txtSubmitView = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so a double tap on
    // submit does not fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgHome, "field 'imgHome' and method 'onViewClicked'");
    target.imgHome = Utils.castView(view, R.id.imgHome, "field 'imgHome'", ImageView.class);
    imgHomeView = view;
    // The back arrow calls the no-argument overload, which does no id check of its own.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.spPackage = Utils.findRequiredViewAsType(source, R.id.spPackage, "field 'spPackage'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivateAccount target = this.target;
    // A repeat call fails fast, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReferenceCode = null;
    target.txtSubmit = null;
    target.imgHome = null;
    target.txtTitle = null;
    target.spPackage = null;

    // The listeners are removed before the references are dropped, so the views no longer call
    // back into the activity.
    txtSubmitView.setOnClickListener(null);
    txtSubmitView = null;
    imgHomeView.setOnClickListener(null);
    imgHomeView = null;
  }
}
