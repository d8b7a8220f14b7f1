package com.app.cashchat.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.cashchat.R;

/**
 * A screen that the app starts by name and that nothing in it describes: it only shows its title.
 */
public class NewGroup_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set, so the screen shows only this title.
        setTitle(R.string.new_group);
    }
}
