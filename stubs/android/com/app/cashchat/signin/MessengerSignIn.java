// Stand-in for the messenger's phone-number sign-in (see README), which this app's sources do not
// hold: it signs this device's account in and hands on the account's profile.
package com.app.cashchat.signin;

import android.content.Context;

import com.app.cashchat.baseUtils.PostHelper;
import com.app.cashchat.baseUtils.SharedHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MessengerSignIn {

    public interface Listener {
        /**
         * The signed-in account's profile, or null when sign-in failed.
         */
        void onSignedIn(JSONObject profile);
    }

    /**
     * Asks the messenger server for the profile of the account whose phone number the
     * "cashchat.phone" setting names, and saves what the rest of the app reads: the user's id,
     * number (my_zoe_id, and mobile_no for the ads analytics), country code and Drive backup id.
     */
    public static void signIn(final Context context, final Listener listener) {
        try {
            JSONObject body = new JSONObject().put("mobileNumber", System.getProperty("cashchat.phone", ""));
            new PostHelper("https://web.messenger.example/user/signIn", body.toString(), 1, context, (response, code) -> {
                JSONObject profile = response == null ? null : response.optJSONObject("profile");
                if (profile != null) {
                    SharedHelper.putKey(context, "id", profile.optString("_id"));
                    SharedHelper.putKey(context, "my_zoe_id", profile.optString("zoechatid"));
                    SharedHelper.putKey(context, "mobile_no", profile.optString("zoechatid"));
                    SharedHelper.putKey(context, "country_code_default", profile.optString("countryCode"));
                    SharedHelper.putKey(context, "googleDriveFileId", profile.optString("driveId"));
                }
                listener.onSignedIn(profile);
            });
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
