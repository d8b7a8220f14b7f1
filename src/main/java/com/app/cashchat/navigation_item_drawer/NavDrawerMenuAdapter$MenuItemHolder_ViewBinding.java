/*
 * Fills a drawer menu row holder's three view fields from the row's root view and clears them
 * again on unbind; no click handling is set up here.
 */
package com.app.cashchat.navigation_item_drawer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.cashchat.R;

public class NavDrawerMenuAdapter$MenuItemHolder_ViewBinding implements Unbinder {
  private NavDrawerMenuAdapter.MenuItemHolder target;

  /**
   * Each lookup throws, naming the field, when the row layout lacks the id or the view has another
   * type.
   */
  public NavDrawerMenuAdapter$MenuItemHolder_ViewBinding(NavDrawerMenuAdapter.MenuItemHolder target,
      View source) {
    this.target = target;

    target.txtMenuItem = Utils.findRequiredViewAsType(source, R.id.txtMenuItem, "field 'txtMenuItem'", TextView.class);
    target.rlMenuItem = Utils.findRequiredViewAsType(source, R.id.rlMenuItem, "field 'rlMenuItem'", RelativeLayout.class);
    target.llItemRow1 = Utils.findRequiredViewAsType(source, R.id.llItemRow1, "field 'llItemRow1'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NavDrawerMenuAdapter.MenuItemHolder target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMenuItem = null;
    target.rlMenuItem = null;
    target.llItemRow1 = null;
  }
}
