/*
 * Decides at launch whether the user is signed in, by the sign key in SharedHelper being exactly
 * true. A signed-in launch forwards to a chat or to the home screen and closes. Otherwise
 * MessengerSignIn runs; its profile JSON is stored whole and passed field by field to
 * DownloadGoogleDriveFIle, which starts before this screen finishes.
 */
package com.app.cashchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.cashchat.R;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.signin.MessengerSignIn;

/**
 * The launcher. Signed in, it opens the home screen (or, from a chat's home-screen shortcut, that
 * chat); on the first run it signs the messenger account in and opens the restore screen.
 */
public class Splash_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other stored value takes the sign-in path below.
        if (SharedHelper.getKey(this, "sign").equals("true")) {
            if ("true".equals(getIntent().getStringExtra("appShortcut"))) {
                // Copies every extra of the shortcut intent, such as user_name, so ChatActivity
                // gets the room the shortcut was made for.
                startActivity(new Intent(this, ChatActivity.class).putExtras(getIntent()));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
            // The return keeps the sign-in below from running after finish.
            return;
        }
        MessengerSignIn.signIn(this, profile -> {
            // A null profile means sign-in failed: an error is shown and the splash closes without
            // opening anything.
            if (profile == null) {
                Utils.showShortToast(getString(R.string.server_error), this);
                finish();
                return;
            }
            SharedHelper.putKey(this, "responseProfile", profile.toString());
            // optString yields an empty string for any field the profile lacks, so every extra is
            // present even when the server omits it.
            startActivity(new Intent(this, DownloadGoogleDriveFIle.class)
                    .putExtra("driveId", profile.optString("driveId"))
                    .putExtra("driveLoginTime", profile.optString("driveLoginTime"))
                    .putExtra("isDriveLogin", profile.optString("isDriveLogin"))
                    .putExtra("messageCount", profile.optString("messageCount"))
                    .putExtra("id", profile.optString("_id"))
                    .putExtra("status", profile.optString("status"))
                    .putExtra("name", profile.optString("name"))
                    .putExtra("image", profile.optString("image"))
                    .putExtra("my_zoe_id", profile.optString("zoechatid")));
            finish();
        });
    }
}
