/*
 * Drives the launcher entry and the home screen's drawer under Robolectric, checking what the
 * drawer offers with and without a stored profile in SharedHelper. The first test resolves the
 * package's own launcher intent and follows the activity it starts on to MainActivity. The second
 * starts MainActivity directly with profile keys in place, taps the last drawer row and then logs
 * out. Keys are always written before the first activity is launched, so the assertions see
 * screens built from those values.
 */
package com.app.cashchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.activity.UrlWebViewActivity;
import com.app.cashchat.activity.cash_chat.Login;
import com.app.cashchat.baseUtils.SharedHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Start, the home screen and the drawer.
 */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainActivityWithDrawerOfferingSignIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only the "sign" key is stored here, with no USER_ID, so the drawer is expected in its
        // signed-out form; launch returns the launcher's activity and next follows the activity
        // that one started, typed here as MainActivity.
        SharedHelper.putKey(context, "sign", "true");
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity main = next(launch(launcher));
        // counterTextView is a static field, read without the instance, and is expected to show
        // the app's own name.
        assertEquals("CashChat", MainActivity.counterTextView.getText().toString());
        // Signed out, the authentication block is shown and the logout entry is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.llAuthentication).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txtLogout).getVisibility());

        click(main, R.id.txtSignIn);
        // The sign-in tap is checked only by the class named in the next started intent; Login
        // itself is never run.
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInDrawerShowsProfileOpensWebPageAndLogsOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // USER_ID marks the account as signed in, while TITLE and URL supply the label and target
        // of the drawer's web row.
        SharedHelper.putKey(context, "USER_ID", "100001");
        SharedHelper.putKey(context, "FIRST_NAME", "Ada");
        SharedHelper.putKey(context, "LAST_NAME", "Okello");
        SharedHelper.putKey(context, "MOBILE_NUMBER", "0772123456");
        SharedHelper.putKey(context, "TITLE", "CashChat help");
        SharedHelper.putKey(context, "URL", "portal.example/help");
        MainActivity main = launch(new Intent(context, MainActivity.class));
        // The shown name joins FIRST_NAME and LAST_NAME with one space.
        assertEquals("Ada Okello", ((TextView) main.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("0772123456", ((TextView) main.findViewById(R.id.txtUserMobileNumber)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.llAuthentication).getVisibility());

        RecyclerView rows = main.findViewById(R.id.rvDrawer);
        // The web row is taken to be the final adapter item, so with five rows its index is 4.
        int web = rows.getAdapter().getItemCount() - 1;
        tapRow(rows, web);
        assertEquals("CashChat help", ((TextView) rows.getChildAt(web).findViewById(R.id.txtMenuItem)).getText().toString());
        assertEquals(UrlWebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(main, R.id.txtLogout);
        // Logout is expected to blank USER_ID to an empty string, bring back the sign-in block and
        // leave the same adapter with no rows.
        assertEquals("", SharedHelper.getKey(context, "USER_ID"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llAuthentication).getVisibility());
        assertTrue(rows.getAdapter().getItemCount() == 0);
    }
}
