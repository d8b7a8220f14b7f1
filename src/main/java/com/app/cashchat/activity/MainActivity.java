package com.app.cashchat.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.app.cashchat.R;
import com.app.cashchat.navigation_item_drawer.FragmentDrawer;

/**
 * The home screen: the toolbar, the Chats and Status tabs and the navigation drawer.
 */
public class MainActivity extends AppCompatActivity {

    public static Toolbar toolbar;
    /**
     * The toolbar's title: the app name, a screen's title, or the count of selected chats.
     */
    public static TextView counterTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        counterTextView = findViewById(R.id.counterTextView);
        counterTextView.setText(R.string.app_name);
        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp((DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
    }

    public TextView getTxtTitle() {
        return counterTextView;
    }
}
