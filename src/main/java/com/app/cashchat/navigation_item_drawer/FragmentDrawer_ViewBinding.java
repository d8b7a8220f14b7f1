/*
 * Looks up the drawer fragment's views in a given root view, stores them in the fragment's fields,
 * and sends clicks on six of them to the fragment's single onViewClicked method. The constructor
 * does all lookups and listener setup in one pass. Each clickable view is also kept in a field of
 * its own so that unbind can take its listener off again. unbind then clears every field the
 * constructor set and drops the fragment reference, so it may run only once per binding.
 */
package com.app.cashchat.navigation_item_drawer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.cashchat.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentDrawer_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here marks a binding that has
   * already been cleared.
   */
  private FragmentDrawer target;

  /**
   * The six view fields hold the clickable views only so unbind can detach their listeners; each
   * field pairs with exactly one clickable view and is used under its name as it stands.
   */
  private View view2131362711;

  private View view2131362998;

  private View view2131362956;

  private View view2131362997;

  private View view2131362975;

  private View view2131362955;

  /**
   * source must contain every listed id with the declared type: findRequiredView throws an
   * exception naming the field when an id is missing, and castView throws when the type differs,
   * so any layout change must keep these ids and types.
   */
  public FragmentDrawer_ViewBinding(final FragmentDrawer target, View source) {
    this.target = target;

    View view;
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
    // rlImage is fetched as a plain View first so the same object serves both the typed field and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.rlImage, "field 'rlImage' and method 'onViewClicked'");
    target.rlImage = Utils.castView(view, R.id.rlImage, "field 'rlImage'", RelativeLayout.class);
    view2131362711 = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables clicking, so
    // a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All six listeners call the same method with the clicked view, so onViewClicked has to
        // tell them apart by the view's id.
        target.onViewClicked(clicked);
      }
    });
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.rvDrawer = Utils.findRequiredViewAsType(source, R.id.rvDrawer, "field 'rvDrawer'", RecyclerView.class);
    target.txtUserStatus = Utils.findRequiredViewAsType(source, R.id.txtUserStatus, "field 'txtUserStatus'", TextView.class);
    target.txtUserID = Utils.findRequiredViewAsType(source, R.id.txtUserID, "field 'txtUserID'", TextView.class);
    target.txtUserMobileNumber = Utils.findRequiredViewAsType(source, R.id.txtUserMobileNumber, "field 'txtUserMobileNumber'", TextView.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'imgStatus'", ImageView.class);
    target.llUser = Utils.findRequiredViewAsType(source, R.id.llUser, "field 'llUser'", LinearLayout.class);
    target.llBottomView = Utils.findRequiredViewAsType(source, R.id.llBottomView, "field 'llBottomView'", LinearLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
    target.llUserStatus = Utils.findRequiredViewAsType(source, R.id.llUserStatus, "field 'llUserStatus'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txtBronzeRegistration, "field 'txtBronzeRegistration' and method 'onViewClicked'");
    target.txtBronzeRegistration = Utils.castView(view, R.id.txtBronzeRegistration, "field 'txtBronzeRegistration'", TextView.class);
    view2131362956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llAuthentication = Utils.findRequiredViewAsType(source, R.id.llAuthentication, "field 'llAuthentication'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.txtSignIn, "field 'txtSignIn' and method 'onViewClicked'");
    target.txtSignIn = Utils.castView(view, R.id.txtSignIn, "field 'txtSignIn'", TextView.class);
    view2131362997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSignUp, "field 'txtSignUp' and method 'onViewClicked'");
    target.txtSignUp = Utils.castView(view, R.id.txtSignUp, "field 'txtSignUp'", TextView.class);
    view2131362998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txtLogout, "field 'txtLogout' and method 'onViewClicked'");
    target.txtLogout = Utils.castView(view, R.id.txtLogout, "field 'txtLogout'", TextView.class);
    view2131362975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lbltxtAccess = Utils.findRequiredViewAsType(source, R.id.lbltxtAccess, "field 'lbltxtAccess'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtBoldCasher, "field 'txtBoldCasher' and method 'onViewClicked'");
    target.txtBoldCasher = Utils.castView(view, R.id.txtBoldCasher, "field 'txtBoldCasher'", TextView.class);
    view2131362955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // mViewBoldCasher is bound as a plain View, with no type check or cast.
    target.mViewBoldCasher = Utils.findRequiredView(source, R.id.mViewBoldCasher, "field 'mViewBoldCasher'");
  }

  @Override
  public void unbind() {
    FragmentDrawer target = this.target;
    // A second call to unbind fails here rather than writing to an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's hold on these views, so they can be garbage
    // collected once nothing else references them.
    target.imgProfile = null;
    target.rlImage = null;
    target.txtUserName = null;
    target.rvDrawer = null;
    target.txtUserStatus = null;
    target.txtUserID = null;
    target.txtUserMobileNumber = null;
    target.imgStatus = null;
    target.llUser = null;
    target.llBottomView = null;
    target.rlRoot = null;
    target.llUserStatus = null;
    target.txtBronzeRegistration = null;
    target.llAuthentication = null;
    target.mProgressBar = null;
    target.txtSignIn = null;
    target.txtSignUp = null;
    target.llMain = null;
    target.txtLogout = null;
    target.lbltxtAccess = null;
    target.txtBoldCasher = null;
    target.mViewBoldCasher = null;

    // The anonymous listeners capture target, so removing them from the views breaks the link from
    // the views back to the fragment.
    view2131362711.setOnClickListener(null);
    view2131362711 = null;
    view2131362956.setOnClickListener(null);
    view2131362956 = null;
    view2131362997.setOnClickListener(null);
    view2131362997 = null;
    view2131362998.setOnClickListener(null);
    view2131362998 = null;
    view2131362975.setOnClickListener(null);
    view2131362975 = null;
    view2131362955.setOnClickListener(null);
    view2131362955 = null;
  }
}
