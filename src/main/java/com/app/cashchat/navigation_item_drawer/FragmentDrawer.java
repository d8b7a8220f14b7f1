/*
 * Builds the drawer's content from the wallet keys saved through SharedHelper and handles taps on
 * it. onCreateView wires the menu list to menuItems, setUp must then attach the DrawerLayout and
 * toolbar, and each onResume calls showProfile, which decides the signed-in state from USER_ID,
 * switches the profile and sign-in views, and rebuilds the menu rows. A tap on a row goes through
 * openMenuItem and walletScreen, which rely on the row order showProfile uses. Logout blanks the
 * saved keys, and a picked profile picture is read into memory, Base64-encoded and uploaded, and
 * the URL the server returns is saved and shown.
 */
package com.app.cashchat.navigation_item_drawer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.cashchat.R;
import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.activity.UrlWebViewActivity;
import com.app.cashchat.api.APIClient;
import com.app.cashchat.activity.cash_chat.AirtImeTopUp;
import com.app.cashchat.activity.cash_chat.BoldCashBank;
import com.app.cashchat.activity.cash_chat.BronzeRegistration;
import com.app.cashchat.activity.cash_chat.Deposit;
import com.app.cashchat.activity.cash_chat.Login;
import com.app.cashchat.activity.cash_chat.PaySubscription;
import com.app.cashchat.activity.cash_chat.Savings;
import com.app.cashchat.activity.cash_chat.Signup;
import com.app.cashchat.baseUtils.LogUtils;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.baseUtils.VChatAnim;
import com.app.cashchat.models.cash_chat_model.ProfileImageModel;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import de.hdodenhof.circleimageview.CircleImageView;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * MainActivity's navigation drawer: the wallet profile that Login saves, sign in / sign up while
 * signed out; while signed in, the wallet screens, bronze registration, the web page and logout.
 */
public class FragmentDrawer extends Fragment {

    /**
     * The keys that Login saves for the wallet profile; Logout clears them.
     */
    private static final String[] PROFILE_KEYS = {"USER_ID", "FIRST_NAME", "LAST_NAME", "PROFILE_PICTURE", "ACCOUNT_BALANCE",
            "USER_ACTIVE", "CURRENCY", "TOTAL_EARNING", "TOTAL_WITHDRAWS", "MOBILE_NUMBER", "TOTAL_SAVINGS", "BRONZE_STATUS", "TITLE", "URL"};
    /**
     * The request code that onActivityResult checks so it only handles results of its own picture
     * pick.
     */
    private static final int PICK_PROFILE_PICTURE = 7;

    /**
     * showProfile reads these views on every resume, so they must refer to the inflated layout
     * before onResume runs.
     */
    CircleImageView imgProfile;
    RelativeLayout rlImage;
    RelativeLayout rlRoot;
    TextView txtUserName;
    TextView txtUserStatus;
    TextView txtUserID;
    TextView txtUserMobileNumber;
    TextView txtBronzeRegistration;
    TextView txtSignIn;
    TextView txtSignUp;
    TextView txtLogout;
    TextView lbltxtAccess;
    TextView txtBoldCasher;
    RecyclerView rvDrawer;
    ImageView imgStatus;
    LinearLayout llUser;
    LinearLayout llBottomView;
    LinearLayout llUserStatus;
    LinearLayout llAuthentication;
    LinearLayout llMain;
    ProgressBar mProgressBar;
    View mViewBoldCasher;

    /**
     * Released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Set only by setUp, and needed by openMenuItem and the txtBoldCasher tap to close the drawer,
     * so setUp must run before any tap.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * The adapter keeps this same list, so showProfile rebuilds it in place and then notifies the
     * adapter instead of creating a new adapter.
     */
    private final ArrayList<BinDrawerMenu> menuItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        unbinder = ButterKnife.bind(this, view);
        rvDrawer.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDrawer.setAdapter(new NavDrawerMenuAdapter(getActivity(), menuItems));
        // A row tap hands its adapter position to openMenuItem; long presses do nothing.
        rvDrawer.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rvDrawer, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                openMenuItem(position);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        return view;
    }

    public void setUp(DrawerLayout drawerLayout, Toolbar toolbar) {
        mDrawerLayout = drawerLayout;
        // Ties the toolbar's drawer button to drawerLayout; syncState makes the icon match whether
        // the drawer is open right now.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a sign-in or sign-up finished in another activity
        // shows up here without extra calls.
        showProfile();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references when the view goes, while the fragment itself may live
        // on.
        unbinder.unbind();
    }

    /**
     * Shows the saved wallet profile, or the sign-in choices when there is none.
     */
    public void showProfile() {
        // An empty USER_ID means signed out, which is exactly what the Logout branch writes.
        boolean signedIn = !SharedHelper.getKey(getActivity(), "USER_ID").isEmpty();
        // These six views show or hide together with the signed-in state, and the sign-in choices
        // do the opposite.
        for (View view : new View[]{llUser, txtLogout, lbltxtAccess, txtBoldCasher, mViewBoldCasher, txtBronzeRegistration}) {
            view.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        }
        llAuthentication.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        // Only the exact string "0" shows as active; any other value, including an empty one,
        // shows inactive.
        txtUserStatus.setText("0".equals(SharedHelper.getKey(getActivity(), "USER_ACTIVE")) ? R.string.active : R.string.inactive);
        // When signed out both names are empty, leaving a single space, but llUser is hidden then.
        txtUserName.setText(SharedHelper.getKey(getActivity(), "FIRST_NAME") + " " + SharedHelper.getKey(getActivity(), "LAST_NAME"));
        txtUserID.setText(SharedHelper.getKey(getActivity(), "USER_ID"));
        txtUserMobileNumber.setText(SharedHelper.getKey(getActivity(), "MOBILE_NUMBER"));
        String picture = SharedHelper.getKey(getActivity(), "PROFILE_PICTURE");
        // An empty URL skips loading and leaves whatever image imgProfile already holds.
        if (!picture.isEmpty()) {
            Glide.with(this).load(picture).into(imgProfile);
        }
        // Cleared first so repeated resumes rebuild the rows instead of appending duplicates;
        // signed out, the menu stays empty.
        menuItems.clear();
        if (signedIn) {
            // This order fixes the positions walletScreen maps: my account 0, payments 1, deposit
            // 2, savings 3, airtime 4.
            for (int title : new int[]{R.string.my_account, R.string.payments, R.string.deposit, R.string.savings, R.string.buy_airtime}) {
                menuItems.add(new BinDrawerMenu(getString(title)));
            }
        }
        // A sixth row, titled by the saved TITLE, appears only when a URL is saved; at position 5
        // walletScreen returns null, so openMenuItem opens UrlWebViewActivity.
        if (signedIn && !SharedHelper.getKey(getActivity(), "URL").isEmpty()) {
            menuItems.add(new BinDrawerMenu(SharedHelper.getKey(getActivity(), "TITLE")));
        }
        rvDrawer.getAdapter().notifyDataSetChanged();
    }

    /**
     * The wallet screen of a menu row, in the order showProfile adds them; null for the web page.
     */
    private Fragment walletScreen(int position) {
        // For example, position 3 gives Savings, while 5, the web page row, falls to default and
        // returns null.
        switch (position) {
            case 0:
                return new BoldCashBank();
            case 1:
                return new PaySubscription();
            case 2:
                return new Deposit();
            case 3:
                return new Savings();
            case 4:
                return new AirtImeTopUp();
            default:
                return null;
        }
    }

    void openMenuItem(int position) {
        Fragment screen = walletScreen(position);
        // The cast requires the host activity to be MainActivity.
        if (screen != null) {
            ((MainActivity) getActivity()).showFragment(screen);
        } else {
            startActivity(new Intent(getActivity(), UrlWebViewActivity.class));
        }
        // The drawer closes after either branch, so the chosen screen is visible at once.
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlImage:
                // Picking a picture is offered only while signed in, since the upload is sent with
                // USER_ID.
                if (!SharedHelper.getKey(getActivity(), "USER_ID").isEmpty()) {
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PROFILE_PICTURE);
                }
                break;
            case R.id.txtSignIn:
                startActivity(new Intent(getActivity(), Login.class));
                VChatAnim.swipeLeft(getActivity());
                break;
            case R.id.txtSignUp:
                startActivity(new Intent(getActivity(), Signup.class));
                VChatAnim.swipeLeft(getActivity());
                break;
            case R.id.txtBoldCasher:
                ((MainActivity) getActivity()).showFragment(new BoldCashBank());
                mDrawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.txtBronzeRegistration:
                startActivity(new Intent(getActivity(), BronzeRegistration.class));
                VChatAnim.swipeLeft(getActivity());
                break;
            case R.id.txtLogout:
                // Logout writes an empty string under every profile key instead of removing it,
                // which the isEmpty checks in showProfile read as signed out.
                for (String key : PROFILE_KEYS) {
                    SharedHelper.putKey(getActivity(), key, "");
                }
                // Called directly because logging out stays on this screen and triggers no
                // onResume.
                showProfile();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result with no URI is ignored.
        if (requestCode == PICK_PROFILE_PICTURE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // try-with-resources closes the stream even when reading fails.
            try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The whole file is copied into memory in 8192-byte chunks: a 3,000,000-byte
                // picture becomes 4,000,000 Base64 characters, plus the line breaks that
                // Base64.DEFAULT inserts.
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    bos.write(buffer, 0, read);
                }
                uploadProfileImage(Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
            } catch (IOException e) {
                // A read failure is only logged, so the user sees no message and the old picture
                // stays.
                LogUtils.LOGE("uploadProfileImage", e.getMessage());
            }
        }
    }

    /**
     * Uploads the picked picture as the wallet profile picture, and shows the one the server
     * keeps.
     */
    private void uploadProfileImage(String imageString) {
        // Hidden again in onCompleted or onError, whichever ends the call.
        mProgressBar.setVisibility(View.VISIBLE);
        // The request runs on an io thread and its callbacks run on the main thread, where they
        // can update views.
        APIClient.getInstance().uploadProfileImage("profileimage", SharedHelper.getKey(getActivity(), "USER_ID"), imageString)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProfileImageModel>() {
                    @Override
                    public void onCompleted() {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressBar.setVisibility(View.GONE);
                        LogUtils.LOGE("uploadProfileImage===ERROR====>>", e.getMessage());
                    }

                    @Override
                    public void onNext(ProfileImageModel model) {
                        // success 0 means the server kept the picture: its URL is saved under
                        // PROFILE_PICTURE and showProfile loads it with Glide. Any other value
                        // shows the server's message and changes nothing.
                        if (model.getSuccess() == 0) {
                            SharedHelper.putKey(getActivity(), "PROFILE_PICTURE", model.getImageString());
                            showProfile();
                        } else {
                            Utils.showShortToast(model.getMessage(), getActivity());
                        }
                    }
                });
    }
}
