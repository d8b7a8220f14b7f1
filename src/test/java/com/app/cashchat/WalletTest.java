/*
 * Exercises the wallet screens reached from MainActivity's drawer under Robolectric, and checks
 * both what the screens show (field text, toasts, SharedHelper keys) and the server-side records
 * in account, server.cash and server.storage. Each test opens a row, types into fields, clicks,
 * then polls with waitFor or waitForToast, because the answers arrive off the main thread. Several
 * tests first click while offline(true) to get the server_error toast, then repeat the same click
 * online. The assertions assume the signed-in account starts at 250.00 UGX and that its wallet PIN
 * is 4321, with 1111 refused.
 */
package com.app.cashchat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.activity.cash_chat.Login;
import com.app.cashchat.activity.cash_chat.WalletToWallet;
import com.app.cashchat.activity.cash_chat.Withdraw;
import com.app.cashchat.baseUtils.SharedHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.CashApi;

/**
 * Account, withdraw, wallet to wallet and airtime: screens opened from MainActivity's
 * drawer, against the stand-in's ledger.
 */
public class WalletTest extends SignedInTest {

    @Test
    public void accountScreenShowsTheRefreshedBalance() throws Exception {
        // Zeroing the saved balance means the 250.00 awaited below can only come from a fresh
        // load, not from the stored value.
        SharedHelper.putKey(context, "ACCOUNT_BALANCE", "0.00");
        MainActivity main = openRow(MY_ACCOUNT);
        assertEquals("My account", MainActivity.counterTextView.getText().toString());
        waitFor("the balance", () -> "250.00".equals(text(main, R.id.txtAmount)));
        assertEquals("Account balance (UGX)", text(main, R.id.txtBalanceCurrency));

        // gone from the screen, the account no longer reloads on the "refresh" broadcast
        openRow(DEPOSIT);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh"));
        idle();
        // Passes unless a progress dialog whose base context is the first MainActivity is showing,
        // so the broadcast must not make that account view reload once Deposit has replaced it.
        assertFalse(dialog() instanceof ProgressDialog && dialog().isShowing() && ((ContextWrapper) dialog().getContext()).getBaseContext() == main);
    }

    @Test
    public void withdrawAsksForTheRightPinThenChangesTheLedgerAndTheShownBalance() throws Exception {
        MainActivity main = openRow(MY_ACCOUNT);
        waitFor("the balance", () -> "250.00".equals(text(main, R.id.txtAmount)));
        click(main, R.id.txtWithdrawMoney);
        // Pauses and stops home as Android would while Withdraw covers it; the restart and resume
        // further down replay the return that reloads the balance.
        home.pause().stop();
        Withdraw withdraw = next(main);
        type(withdraw, R.id.etMobileNumber, "0772123456");
        type(withdraw, R.id.etAmount, "100");
        offline(true);
        click(withdraw, R.id.txtWithdraw);
        waitForToast(context.getString(R.string.server_error));
        offline(false);
        click(withdraw, R.id.txtWithdraw);
        waitForToast("Enter your wallet PIN to confirm");

        // An empty PIN is refused with no waiting, so the toast is already the latest one when the
        // next line checks it.
        confirmWithPin("");
        assertEquals(context.getString(R.string.please_enter_wallet_pin), ShadowToast.getTextOfLatestToast());
        confirmWithPin("1111");
        waitForToast("Wrong wallet PIN");
        // A wrong PIN leaves the ledger at 250.
        assertEquals(250, account.balance, 0);

        // After a refused PIN, the withdrawal has to be started again to get a new PIN prompt.
        click(withdraw, R.id.txtWithdraw);
        waitForToast("Enter your wallet PIN to confirm");
        confirmWithPin("4321");
        waitForToast("Withdrawal sent to 0772123456: 100.00 UGX");
        // 250 - 100 leaves 150, and the withdrawal total goes from 0 to 100.
        assertEquals(150, account.balance, 0);
        assertEquals(100, account.totalWithdraws, 0);
        assertEquals("", text(withdraw, R.id.etAmount));

        withdraw.finish();
        home.restart().start().resume();
        // Once resumed, the account screen must show the ledger's 150.00, not the 250.00 it showed
        // before leaving.
        waitFor("the new balance", () -> "150.00".equals(text(main, R.id.txtAmount)));
        assertEquals("100.00", text(main, R.id.txtTotalWithdraws));
    }

    @Test
    public void transferRefusesAShortBalanceThenMovesTheAmountToTheReceiver() throws Exception {
        // The nanoTime suffix gives each run an email no earlier account used.
        CashApi.Account receiver = server.cash.addAccount("Sam", "Otieno", "sam" + System.nanoTime() + "@mail.example", "Uganda", "0700000000", "pw");
        MainActivity main = openRow(MY_ACCOUNT);
        click(main, R.id.txtWalletToWallet);
        WalletToWallet transfer = next(main);
        type(transfer, R.id.etReceiverID, receiver.userID);
        // 900 is more than the 250 balance, so once online the send ends in "Insufficient
        // balance".
        type(transfer, R.id.etAmount, "900");
        offline(true);
        click(transfer, R.id.txtSend);
        waitForToast(context.getString(R.string.server_error));
        offline(false);
        click(transfer, R.id.txtSend);
        waitForToast("Insufficient balance");

        type(transfer, R.id.etAmount, "75");
        click(transfer, R.id.txtSend);
        waitForToast("Enter your wallet PIN to confirm");
        confirmWithPin("4321");
        waitForToast("Sent to Sam Otieno: 75.00 UGX");
        // 250 - 75 leaves 175 for the sender, and the new receiver ends with 75.
        assertEquals(175, account.balance, 0);
        assertEquals(75, receiver.balance, 0);
        // The saved balance is updated after the toast, so it is polled rather than read once.
        waitFor("the saved balance", () -> "175.00".equals(SharedHelper.getKey(context, "ACCOUNT_BALANCE")));
    }

    @Test
    public void airtimeTopUpIsPaidFromTheWalletWithThePin() throws Exception {
        MainActivity main = openRow(BUY_AIRTIME);
        assertEquals("Buy airtime", MainActivity.counterTextView.getText().toString());
        type(main, R.id.etMobileNumber, "0781234567");
        type(main, R.id.etAmount, "20");
        click(main, R.id.txtWithdraw);
        waitForToast("Enter your wallet PIN to confirm");
        confirmWithPin("4321");
        waitForToast("Airtime sent to 0781234567: 20.00 UGX");
        // 250 - 20 leaves 230.
        assertEquals(230, account.balance, 0);
        assertTrue(text(main, R.id.etAmount).isEmpty());
    }

    @Test
    public void airtimeLeftWhileTheTopUpIsPendingShowsNothingOfItAfterwards() throws Exception {
        MainActivity main = openRow(BUY_AIRTIME);
        type(main, R.id.etMobileNumber, "0781234567");
        type(main, R.id.etAmount, "20");
        int before = server.requestCount();
        // the stand-in holds its answer until the screen has gone
        synchronized (server.cash) {
            click(main, R.id.txtWithdraw);
            // Waiting for the count to rise makes sure the top-up reached the server before the
            // screen is destroyed while the lock is still held.
            waitFor("the request", () -> server.requestCount() > before);
            home.pause().stop().destroy();
        }
        // A new MainActivity takes the destroyed one's place, so openRow works on a live screen.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity again = openRow(MY_ACCOUNT);
        waitFor("the balance", () -> "250.00".equals(text(again, R.id.txtAmount)));
        // The balance is still 250.00 and no toast was shown, so the late answer reached no
        // screen.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerPictureFromTheGalleryIsUploadedShownAndSignedInWithAgain() throws Exception {
        MainActivity main = home.get();
        click(main, R.id.rlImage);
        // The picture tap asks for content for a result; the test answers it with a JPEG written
        // to the cache folder.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(context.getCacheDir(), "me.jpg");
        Files.write(photo.toPath(), jpeg());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor("the new picture", () -> !account.image.isEmpty() && ((ImageView) main.findViewById(R.id.imgProfile)).getDrawable() != null);
        assertEquals(account.image, SharedHelper.getKey(context, "PROFILE_PICTURE"));
        // The storage key is the image URL with the server's base URL cut off, and the stored
        // bytes must match the picked file.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.storage.objects.get(account.image.substring(server.url().length())));

        // Clearing the saved picture means only the sign-in below can put it back.
        SharedHelper.putKey(context, "PROFILE_PICTURE", "");
        Login login = launch(new Intent(context, Login.class));
        type(login, R.id.etEmail, account.email);
        type(login, R.id.etPassword, "pw");
        click(login, R.id.txtSignIn);
        // Login finishing marks the end of sign-in.
        waitFor("sign-in", login::isFinishing);
        assertEquals(account.image, SharedHelper.getKey(context, "PROFILE_PICTURE"));
    }
}
