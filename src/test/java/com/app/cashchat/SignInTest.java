package com.app.cashchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.activity.UrlWebViewActivity;
import com.app.cashchat.activity.cash_chat.ForgotPassword;
import com.app.cashchat.activity.cash_chat.Login;
import com.app.cashchat.activity.cash_chat.Signup;
import com.app.cashchat.baseUtils.SharedHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.CashApi;

/**
 * Sign in, register, forgot password and the web page.
 */
public class SignInTest extends AppTest {

    /**
     * The application context whose shared preferences and strings the assertions read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void registerFillsCountriesCreatesTheAccountAndSignsIn() throws Exception {
        Signup signup = launch(new Intent(context, Signup.class));
        Spinner countries = signup.findViewById(R.id.spCountry);
        waitFor("the country list", () -> countries.getAdapter() != null);
        assertEquals("Uganda", countries.getAdapter().getItem(0));
        countries.setSelection(1);
        fill(signup, "Grace", "grace@mail.example", "s3cret");
        click(signup, R.id.txtSignUp);
        waitFor("MainActivity", signup::isFinishing);

        CashApi.Account account = server.cash.account("grace@mail.example");
        assertEquals("Kenya", account.country);
        assertEquals(account.userID, SharedHelper.getKey(context, "USER_ID"));
        assertEquals("KES", SharedHelper.getKey(context, "CURRENCY"));
        MainActivity main = next(signup);
        // The shown name joins the typed first name with the helper's fixed last name, "Wanjiru".
        assertEquals("Grace Wanjiru", ((TextView) main.findViewById(R.id.txtUserName)).getText().toString());

        Signup again = launch(new Intent(context, Signup.class));
        waitFor("the country list", () -> ((Spinner) again.findViewById(R.id.spCountry)).getAdapter() != null);
        fill(again, "Other", "GRACE@mail.example", "x");
        click(again, R.id.txtSignUp);
        waitFor("the refusal", () -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signUpWithoutTheCountryListIsRefused() throws Exception {
        // Offline, the country list fails with one server_error toast, and submitting shows one
        // more, so the count is 2.
        offline(true);
        Signup signup = launch(new Intent(context, Signup.class));
        waitForToast(context.getString(R.string.server_error));
        fill(signup, "Joy", "joy@mail.example", "pw");
        click(signup, R.id.txtSignUp);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void signUpFromALoginAskedForAResultAnswersThroughLogin() throws Exception {
        // Opened with type "fromEarning", Login starts sign-up for a result. The test launches
        // that screen itself and hands its result code back, after which Login must finish with
        // RESULT_OK.
        Login login = launch(new Intent(context, Login.class).putExtra("type", "fromEarning"));
        click(login, R.id.txtSignUp);
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        Signup signup = launch(asked.intent);
        waitFor("the country list", () -> ((Spinner) signup.findViewById(R.id.spCountry)).getAdapter() != null);
        fill(signup, "Joy", "joy" + System.nanoTime() + "@mail.example", "pw");
        click(signup, R.id.txtSignUp);
        waitFor("sign-up", signup::isFinishing);
        shadowOf(login).receiveResult(asked.intent, shadowOf(signup).getResultCode(), null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /**
     * Password and confirmation are always typed the same, so only the other inputs vary between
     * tests.
     */
    private static void fill(Signup signup, String firstName, String email, String password) {
        type(signup, R.id.etFirstName, firstName);
        type(signup, R.id.etLastName, "Wanjiru");
        type(signup, R.id.etEmail, email);
        type(signup, R.id.etMobileMoneyNumber, "0712345678");
        type(signup, R.id.etSponsor, "100001");
        type(signup, R.id.etPassword, password);
        type(signup, R.id.etCPassword, password);
    }

    @Test
    public void signInSavesTheProfileAndOpensMainActivityWithTheNameAndWebPage() throws Exception {
        CashApi.Account account = server.cash.addAccount("Ada", "Okello", "ada@mail.example", "Uganda", "0772123456", "pass1");
        Login login = launch(new Intent(context, Login.class));
        type(login, R.id.etEmail, "ada@mail.example");
        type(login, R.id.etPassword, "pass1");
        click(login, R.id.txtSignIn);
        waitFor("sign-in", login::isFinishing);

        assertEquals(account.userID, SharedHelper.getKey(context, "USER_ID"));
        assertEquals("0772123456", SharedHelper.getKey(context, "MOBILE_NUMBER"));
        MainActivity main = next(login);
        assertEquals("Ada Okello", ((TextView) main.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals(account.userID, ((TextView) main.findViewById(R.id.txtUserID)).getText().toString());

        UrlWebViewActivity page = launch(new Intent(context, UrlWebViewActivity.class));
        assertEquals("CashChat help", ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(server.url() + "/help", shadowOf((android.webkit.WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        server.cash.addAccount("Sam", "Otieno", "sam@mail.example", "Kenya", "0700000000", "right");
        Login login = launch(new Intent(context, Login.class));
        type(login, R.id.etEmail, "sam@mail.example");
        type(login, R.id.etPassword, "wrong");
        click(login, R.id.txtSignIn);
        waitFor("the refusal", () -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, USER_ID stays empty and no screen is started.
        assertEquals("", SharedHelper.getKey(context, "USER_ID"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyOrMalformedEmailIsRefusedWithoutARequest() throws Exception {
        Login login = launch(new Intent(context, Login.class));
        // The request count is taken before any click so the final comparison can show that
        // neither refusal reached the server.
        int before = server.requestCount();
        type(login, R.id.etPassword, "pass");
        click(login, R.id.txtSignIn);
        // An empty email is reported first, with please_enter_email; a malformed one gets
        // please_enter_valid_email_address.
        assertEquals(context.getString(R.string.please_enter_email), ShadowToast.getTextOfLatestToast());
        type(login, R.id.etEmail, "not-an-email");
        click(login, R.id.txtSignIn);
        assertEquals(context.getString(R.string.please_enter_valid_email_address), ShadowToast.getTextOfLatestToast());
        // The sleep gives any request started in the background time to arrive before the counts
        // are compared.
        Thread.sleep(200);
        assertEquals(before, server.requestCount());
    }

    @Test
    public void forgotPasswordLoadsItsPage() throws Exception {
        Login login = launch(new Intent(context, Login.class));
        click(login, R.id.txtForgotPassword);
        ForgotPassword forgot = next(login);
        assertEquals("https://portal.example/fpass.php", shadowOf((android.webkit.WebView) forgot.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void webPageWithoutSchemeLoadsOverHttps() throws Exception {
        SharedHelper.putKey(context, "TITLE", "Offers");
        SharedHelper.putKey(context, "URL", "portal.example/offers");
        UrlWebViewActivity page = launch(new Intent(context, UrlWebViewActivity.class));
        assertEquals("https://portal.example/offers", shadowOf((android.webkit.WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());
        // Clicking rlMain finishes the page.
        click(page, R.id.rlMain);
        assertEquals(true, page.isFinishing());
    }
}
