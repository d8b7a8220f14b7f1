/*
 * An activity that shows ContactFragment in its content container under a toolbar, with two
 * tappable rows. One row opens NewGroup_activity after setting ChatFragment's static isGroup and
 * isSchedule fields to "false" and passing a forward_msg extra of "false". The other row opens the
 * system screen for inserting a new contact.
 */
package com.app.cashchat.activity.cash_chat;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.app.cashchat.R;
import com.app.cashchat.activity.NewGroup_activity;
import com.app.cashchat.fragment.ChatFragment;
import com.app.cashchat.fragment.ContactFragment;

/**
 * Activity class for App contact.
 */
public class AppContactActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both rows use this activity as their click listener, and onClick tells them apart by view
     * id.
     */
    private LinearLayout groupeLL, contactLL;
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_contact_activity);
        // The same toolbar is installed as the action bar and also kept in the public field.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        toolbar = findViewById(R.id.toolbar);
        groupeLL = findViewById(R.id.groupeLL);
        groupeLL.setOnClickListener(this);
        contactLL = findViewById(R.id.contactLL);
        contactLL.setOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // Replace rather than add, so a container that already holds a fragment, as after
        // recreation, ends up with one ContactFragment, not a stack.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentContainer, new ContactFragment());
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.groupeLL:
                Intent grpIntent_forward = new Intent(this, NewGroup_activity.class);
                // These are static fields, so the "false" values are seen by everything in the
                // process that reads them from now on, not just the screen started here.
                ChatFragment.isGroup = "false";
                grpIntent_forward.putExtra("forward_msg", "false");
                ChatFragment.isSchedule = "false";
                // If NewGroup_activity is already in the task, the activities above it are cleared
                // instead of a second copy being stacked.
                grpIntent_forward.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(grpIntent_forward);
                break;
            case R.id.contactLL:
                // ACTION_INSERT on the contacts content URI asks a contacts app to open a blank
                // new-contact editor. If no app handles it, startActivity throws
                // ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI));
                break;
        }
    }
}
