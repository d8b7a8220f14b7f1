package com.app.cashchat.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * A chat's screen, which nothing in the app describes: it shows the chat's name (the user_name
 * extra) as its title.
 */
public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // openChat always sets user_name; a launch from a shortcut passes on whatever extras the
        // shortcut carried.
        setTitle(getIntent().getStringExtra("user_name"));
    }
}
