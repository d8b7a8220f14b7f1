package com.app.cashchat.agora.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.cashchat.R;

/**
 * The live streaming screen, which nothing in the app describes: it only shows its title.
 */
public class RoleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set, so the screen shows only the title from R.string.live.
        setTitle(R.string.live);
    }
}
