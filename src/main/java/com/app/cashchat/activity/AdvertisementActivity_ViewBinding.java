/*
 * Links AdvertisementActivity's view fields to its layout and links the home icon's click to
 * onViewClicked; unbind clears both. ButterKnife.bind(this) in the activity creates it through the
 * first constructor, which searches from the window's decor view.
 */
package com.app.cashchat.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.cashchat.R;

public class AdvertisementActivity_ViewBinding implements Unbinder {
  private AdvertisementActivity target;

  private View homeView;

  public AdvertisementActivity_ViewBinding(AdvertisementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdvertisementActivity_ViewBinding(final AdvertisementActivity target, View source) {
    this.target = target;

    View view;
    // Throws if imgHome is not in the layout. The view is kept in homeView so unbind can remove
    // its listener later.
    view = Utils.findRequiredView(source, R.id.imgHome, "field 'imgHome' and method 'onViewClicked'");
    target.imgHome = Utils.castView(view, R.id.imgHome, "field 'imgHome'", ImageView.class);
    homeView = view;
    // Repeated clicks in quick succession are ignored, so a double tap calls onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.txtEmptyView = Utils.findRequiredViewAsType(source, R.id.txtEmptyView, "field 'txtEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    AdvertisementActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHome = null;
    target.txtTitle = null;
    target.rvList = null;
    target.txtEmptyView = null;

    homeView.setOnClickListener(null);
    homeView = null;
  }
}
