package com.app.cashchat.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.cashchat.R;

/**
 * The earnings screen that sign-up opens when it was started from there; nothing in the app
 * describes its content, so it only shows its title.
 */
public class MyEarningActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set, so the screen shows nothing but this title.
        setTitle(R.string.my_earnings);
    }
}
