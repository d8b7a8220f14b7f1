/*
 * Builds the home screen and exposes its toolbar and title view through static fields, which
 * adapters such as ChatsAdapter rewrite during selection. Choosing a tab first pops every wallet
 * screen that showFragment pushed, then puts ChatFragment or a new StatusFragment in the
 * container. On restart, a stored USER_ID triggers a profile reload. A successful reload is
 * written to SharedHelper, shown in the drawer and announced with a local refresh broadcast.
 * Permission results for requests made through the activity go on to the current StatusFragment.
 */
package com.app.cashchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.app.cashchat.R;
import com.app.cashchat.Service.ServiceClasss;
import com.app.cashchat.api.APIClient;
import com.app.cashchat.baseUtils.LogUtils;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.fragment.ChatFragment;
import com.app.cashchat.fragment.StatusFragment;
import com.app.cashchat.models.CashbankModel;
import com.app.cashchat.navigation_item_drawer.FragmentDrawer;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The home screen: the toolbar, the Chats and Status tabs and the navigation drawer.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static so adapters can swap its menu; it holds the view set by the most recent onCreate.
     */
    public static Toolbar toolbar;
    /**
     * The toolbar's title: the app name, a screen's title, or the count of selected chats.
     */
    public static TextView counterTextView;
    /**
     * Asked to redraw the profile after each successful balance reload.
     */
    private FragmentDrawer drawerFragment;
    /**
     * The StatusFragment on show, or null while Chats is shown; only this fragment receives
     * forwarded permission results.
     */
    private StatusFragment statusFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is drawn by counterTextView instead of the action bar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        counterTextView = findViewById(R.id.counterTextView);
        counterTextView.setText(R.string.app_name);
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(findViewById(R.id.drawer_layout), toolbar);
        // Runs on each create; starting a service that is already running delivers another start
        // command to it instead of creating a second one.
        startService(new Intent(this, ServiceClasss.class));
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting also rebuilds the page, so tapping the current tab while a wallet
                // screen is on top returns to the tab.
                showTab(tab.getPosition());
            }
        });
        // The listener is not called for the tab selected at start, so the first page is shown
        // directly.
        showTab(0);
    }

    /**
     * Shows a tab's page in the content area, in place of any wallet screen.
     */
    private void showTab(int position) {
        // A null name with POP_BACK_STACK_INCLUSIVE empties the whole back stack, so wallet
        // screens added by showFragment go before the tab page replaces them.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // A fresh StatusFragment each time Status is chosen; Chats sets the field to null so
        // results are not forwarded to a removed fragment.
        statusFragment = position == 1 ? new StatusFragment() : null;
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                position == 0 ? ChatFragment.getInstanceOfChatFragment() : statusFragment).commit();
        // The add-status button belongs to the Status tab only.
        findViewById(R.id.fabAdStatus).setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The Status tab asks for some permissions through this activity: their answers go back to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requests the fragment made itself carry its index in the high bits and reach it already.
        if (statusFragment != null && (requestCode >> 16) == 0) {
            // For example, code 3 reaches statusFragment, while 65539, which is 1 shifted left by
            // 16 plus 3, does not.
            statusFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public TextView getTxtTitle() {
        return counterTextView;
    }

    /**
     * Shows a wallet screen in the content area; Back returns to what was there.
     */
    public void showFragment(Fragment fragment) {
        // Each call adds one back-stack entry, so Back undoes them one at a time, while showTab
        // drops them all at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from a wallet screen such as Withdraw: show the balance it left.
        if (!SharedHelper.getKey(this, "USER_ID").isEmpty()) {
            loginWithUserIDToUpdateBalance();
        }
    }

    /**
     * Reloads the wallet profile by USER_ID, saves it, and tells the open wallet screens
     * ("refresh") and the drawer to show it.
     */
    public void loginWithUserIDToUpdateBalance() {
        // The request runs on the io scheduler and the callbacks on the main thread, since onNext
        // updates the drawer.
        APIClient.getInstance().signInWithUserID("refresh", SharedHelper.getKey(this, "USER_ID"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CashbankModel>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.LOGD("COMPLETED====>>", "======loginWithUserIDToUpdateBalance======");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged, and the stored values and views keep what they
                        // had.
                        LogUtils.LOGE("loginWithUserIDToUpdateBalance===ERROR====>>", e.getMessage());
                    }

                    @Override
                    public void onNext(CashbankModel model) {
                        // Only a success value of 0 stores the profile; any other value leaves
                        // everything unchanged.
                        if (model.getSuccess() == 0) {
                            SharedHelper.putKey(MainActivity.this, "FIRST_NAME", model.getFirstName());
                            SharedHelper.putKey(MainActivity.this, "LAST_NAME", model.getLastName());
                            SharedHelper.putKey(MainActivity.this, "PROFILE_PICTURE", model.getImageString());
                            SharedHelper.putKey(MainActivity.this, "ACCOUNT_BALANCE", model.getAccBalance());
                            SharedHelper.putKey(MainActivity.this, "USER_ACTIVE", model.getAccStatus());
                            SharedHelper.putKey(MainActivity.this, "CURRENCY", model.getCurrency());
                            // Numeric totals are stored as strings.
                            SharedHelper.putKey(MainActivity.this, "TOTAL_EARNING", String.valueOf(model.getTotalEarnings()));
                            SharedHelper.putKey(MainActivity.this, "TOTAL_WITHDRAWS", String.valueOf(model.getTotalWithdraws()));
                            SharedHelper.putKey(MainActivity.this, "MOBILE_NUMBER", model.getPhoneNumber());
                            SharedHelper.putKey(MainActivity.this, "TOTAL_SAVINGS", String.valueOf(model.getTotalSavings()));
                            SharedHelper.putKey(MainActivity.this, "BRONZE_STATUS", String.valueOf(model.getBronzeStatus()));
                            // Runs after every putKey, so the drawer reads the values just saved.
                            drawerFragment.showProfile();
                            // Sent last, so receivers of refresh find the new values already
                            // stored.
                            LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("refresh"));
                        }
                    }
                });
    }
}
