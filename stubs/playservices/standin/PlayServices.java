package standin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Scope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Google Play services on the device, for tests and the start command; no part of
 * the app. The machines have no Play services, so its two shadows, registered with @Config (with
 * the packages com.google.android.gms.common and com.google.android.gms.auth instrumented), answer
 * in its place: Play services is available, and it hands out OAuth tokens for the device's Google
 * accounts. answer() gives what its screens, the account picker and Google sign-in, return when
 * the user chooses an account.
 */
public final class PlayServices {

    private PlayServices() {
    }

    @Implements(GoogleApiAvailability.class)
    public static class Availability {

        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            // Always SUCCESS here; the real class reports missing or outdated Play services.
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * The token for an account on the device names the account: the Drive stand-in keeps each
     * account's files under it.
     */
    @Implements(com.google.android.gms.auth.GoogleAuthUtil.class)
    public static class Tokens {

        @Implementation
        public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
            for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
                if (account.name.equals(accountName)) {
                    // Ignores the scope and returns the name, not an OAuth access token as the
                    // real call does.
                    return accountName;
                }
            }
            throw new GoogleAuthException("BadUsername");
        }
    }

    /**
     * The result of Play services' screen when the user chooses this account: the account
     * picker's name, or Google sign-in's account signed in with the scopes that it was asked for.
     */
    public static Intent answer(Intent screen, String accountName) throws JSONException {
        if ("com.google.android.gms.common.account.CHOOSE_ACCOUNT".equals(screen.getAction())) {
            return new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google");
        }
        SignInConfiguration asked = screen.getBundleExtra("config").getParcelable("config");
        JSONArray scopes = new JSONArray();
        for (Scope scope : asked.zzm().getScopes()) {
            scopes.put(scope.getScopeUri());
        }
        JSONObject account = new JSONObject().put("id", accountName).put("email", accountName).put("obfuscatedIdentifier", accountName)
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600)).put("grantedScopes", scopes);
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()));
    }
}
