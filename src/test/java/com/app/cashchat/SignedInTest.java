package com.app.cashchat;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.baseUtils.SharedHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.CashApi;

/**
 * A signed-in wallet account in the stand-in, and MainActivity open with its drawer rows.
 */
public abstract class SignedInTest extends AppTest {

    /**
     * Drawer row positions, as passed to openRow.
     */
    static final int MY_ACCOUNT = 0, PAYMENTS = 1, DEPOSIT = 2, SAVINGS = 3, BUY_AIRTIME = 4;

    protected final Context context = RuntimeEnvironment.getApplication();
    protected CashApi.Account account;
    protected ActivityController<MainActivity> home;

    /**
     * A signed-in account with 250 in its wallet and the PIN 4321, and MainActivity open.
     */
    @Before
    public void signIn() {
        account = server.cash.addAccount("Ada", "Okello", "ada" + System.nanoTime() + "@mail.example", "Uganda", "0772123456", "pw");
        account.balance = 250;
        server.cash.setWalletPin(account.email, "4321");
        // USER_ID is saved before MainActivity is built, so the activity starts as this account.
        SharedHelper.putKey(context, "USER_ID", account.userID);
        home = Robolectric.buildActivity(MainActivity.class).setup();
    }

    protected MainActivity openRow(int position) {
        tapRow(home.get().findViewById(R.id.rvDrawer), position);
        return home.get();
    }

    /**
     * Types the PIN into the latest dialog and presses confirm, so a dialog with etWalletPin must
     * already be open.
     */
    protected static void confirmWithPin(String pin) {
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.etWalletPin)).setText(pin);
        click(dialog.findViewById(R.id.txtConfirm));
    }

}
