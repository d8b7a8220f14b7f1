package com.app.cashchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.activity.cash_chat.ActivateAccount;
import com.app.cashchat.activity.cash_chat.AdBankOTP;
import com.app.cashchat.activity.cash_chat.BronzeRegistration;
import com.app.cashchat.baseUtils.SharedHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CashApi;

/**
 * Deposit, savings, package payment, activation, bronze, and the card page of
 * AdBankOTP. Money from outside goes through the billing stand-in, unpaid unless the test marks it.
 */
public class PaymentsTest extends SignedInTest {

    /**
     * The id must name an EditText inside the dialog; otherwise the cast or the setText call
     * throws.
     */
    private static void fill(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Opens the option's dialog, types a fixed mobile number, adds the amount unless it is null,
     * and submits.
     */
    private void payFromMobile(MainActivity main, int option, String amount) {
        click(main, option);
        Dialog dialog = dialog();
        fill(dialog, R.id.etMobileMoneyNumber, "0772123456");
        if (amount != null) {
            fill(dialog, R.id.etAmountMobile, amount);
        }
        click(dialog.findViewById(R.id.txtMakePayment));
    }

    @Test
    public void depositFromMobileMoneyAddsTheAmountOnlyWhenPaid() throws Exception {
        MainActivity main = openRow(DEPOSIT);
        assertEquals("Deposit", MainActivity.counterTextView.getText().toString());
        // The first attempt is made offline and fails with server_error; the second, online but
        // unpaid, is refused. After both, the balance is still 250.
        offline(true);
        payFromMobile(main, R.id.txtPayFromMobile, "40");
        waitForToast(context.getString(R.string.server_error));
        offline(false);
        payFromMobile(main, R.id.txtPayFromMobile, "40");
        waitForToast("The mobile money payment was not completed");
        assertEquals(250, account.balance, 0);

        // The purpose string for a deposit is "depositfrommobile"; savings use "savefrommobile".
        server.cash.billing.markPaid(account.userID, "depositfrommobile");
        payFromMobile(main, R.id.txtPayFromMobile, "40");
        waitForToast("Deposited 40.00 UGX");
        // 250 + 40 = 290. The stored ACCOUNT_BALANCE follows as "290.00", with two decimals.
        assertEquals(290, account.balance, 0);
        waitFor("the refreshed balance", () -> "290.00".equals(SharedHelper.getKey(context, "ACCOUNT_BALANCE")));
    }

    @Test
    public void savingsFromMobileMoneyOnlyWhenPaidAndFromTheWallet() throws Exception {
        MainActivity main = openRow(SAVINGS);
        payFromMobile(main, R.id.txtPayFromMobile, "30");
        waitForToast("The mobile money payment was not completed");
        assertEquals(0, account.totalSavings, 0);

        // The first savings attempt was unpaid, so only this 30 and the later wallet 50 count.
        server.cash.billing.markPaid(account.userID, "savefrommobile");
        payFromMobile(main, R.id.txtPayFromMobile, "30");
        waitForToast("Saved 30.00 UGX");

        click(main, R.id.txtPayFromWallet);
        fill(dialog(), R.id.etAmountMobile, "50");
        click(dialog().findViewById(R.id.txtMakePayment));
        waitForToast("Saved 50.00 UGX");
        // 30 + 50 = 80 saved, and only the wallet payment leaves the balance: 250 - 50 = 200.
        assertEquals(80, account.totalSavings, 0);
        assertEquals(200, account.balance, 0);
        waitFor("the new total", () -> "80.00".equals(text(main, R.id.txtTotalSavings)));
    }

    @Test
    public void packagePaymentByWalletActivatesWhileMobileMoneyAndCardStayUnpaid() throws Exception {
        MainActivity main = openRow(PAYMENTS);
        click(main, R.id.txtPayFromMobile);
        fill(dialog(), R.id.etMobileMoneyNumber, "0772123456");
        click(dialog().findViewById(R.id.txtMakePayment));
        waitForToast("The mobile money payment was not completed");

        int before = server.requestCount();
        click(main, R.id.txtPayFromBank);
        Dialog card = dialog();
        fill(card, R.id.etAmount, "10");
        fill(card, R.id.etFullName, "Ada Okello");
        fill(card, R.id.etCardNumber, "4111111111111111");
        fill(card, R.id.etCvv, "123");
        // The expiry field opens a picker alert, and accepting it writes a month/year text such as
        // one or two digits, a slash and four digits.
        click(card.findViewById(R.id.etMonth));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String month = ((TextView) card.findViewById(R.id.etMonth)).getText().toString();
        assertEquals(true, month.matches("\\d{1,2}/\\d{4}"));
        click(card.findViewById(R.id.txtMakePayment));
        waitFor("the card answer", () -> server.requestCount() > before);
        Thread.sleep(200);
        // The card payment stays unpaid: status is still "1" and the balance is still 250.
        assertEquals("1", account.accStatus);
        assertEquals(250, account.balance, 0);

        click(main, R.id.txtPayFromWallet);
        click(dialog().findViewById(R.id.txtMakePayment));
        waitForToast("Paid ordinary package");
        // The wallet payment takes 10: 250 becomes 240, and the status moves from "1" to "0".
        assertEquals(240, account.balance, 0);
        assertEquals("0", account.accStatus);
    }

    @Test
    public void activationWithARefusedReferenceLeavesTheAccountInactive() throws Exception {
        // USER_ACTIVE starts as "1" so the test can show that a refused reference leaves it
        // unchanged.
        SharedHelper.putKey(context, "USER_ACTIVE", "1");
        MainActivity main = openRow(PAYMENTS);
        click(main, R.id.txtActivateAccount);
        ActivateAccount activate = next(main);
        type(activate, R.id.etReferenceCode, "REF-123");
        click(activate, R.id.txtSubmit);
        waitForToast("Payment reference not found");
        assertEquals("1", SharedHelper.getKey(context, "USER_ACTIVE"));
        assertEquals("1", account.accStatus);
    }

    @Test
    public void bronzeRegistrationTakesAnotherAccountsIdAsSponsor() throws Exception {
        CashApi.Account sponsor = server.cash.addAccount("Sam", "Otieno", "sponsor" + System.nanoTime() + "@mail.example", "Kenya", "0700000000", "pw");
        click(home.get(), R.id.txtBronzeRegistration);
        BronzeRegistration bronze = next(home.get());
        // The account's own id is refused as sponsor. Another account's id is then accepted, and
        // the field is cleared.
        type(bronze, R.id.etSponsorCode, account.userID);
        click(bronze, R.id.txtSubmit);
        waitForToast("Invalid sponsor code");
        assertEquals("0", account.bronzeStatus);

        type(bronze, R.id.etSponsorCode, sponsor.userID);
        click(bronze, R.id.txtSubmit);
        waitForToast("Registered as bronze member");
        assertEquals("1", account.bronzeStatus);
        assertEquals("", text(bronze, R.id.etSponsorCode));
    }

    @Test
    public void cardPageReportsOnlyTheSuccessCallbackAsPaid() throws Exception {
        // Only the Status value at the end of this callback differs between the two pages.
        String callback = "https://pesamoni.com/api/live/v1/visausercallback?Status=";
        AdBankOTP paid = launch(new Intent(context, AdBankOTP.class).putExtra(AdBankOTP.KEY_RESPONSE, "<html><body>3-D Secure</body></html>"));
        WebView page = paid.findViewById(R.id.mWebView);
        // The callback goes straight to the web view client: SUCCESS finishes with RESULT_OK,
        // FAILED with RESULT_CANCELED.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback + "SUCCESS");
        waitFor("the success", paid::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        assertEquals("Transaction Successful", ShadowToast.getTextOfLatestToast());

        AdBankOTP failed = launch(new Intent(context, AdBankOTP.class).putExtra(AdBankOTP.KEY_RESPONSE, "<html><body>3-D Secure</body></html>"));
        page = failed.findViewById(R.id.mWebView);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback + "FAILED");
        waitFor("the failure", failed::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
        assertEquals("Transaction Failed", ShadowToast.getTextOfLatestToast());
    }
}
