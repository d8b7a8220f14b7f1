/*
 * Shows the users who viewed one status, with 300 ms slide transitions in and out. onCreate reads
 * the status ID from the intent, registers this activity as the visit listener and creates the
 * emitter. onResume then asks the emitter for that status's visitors, and the emitter reports back
 * through getStatusUserList, which fills the count and the list. The emitter must exist before
 * onResume runs, so onCreate creates it first.
 */
package com.app.cashchat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Slide;
import android.transition.Transition;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.app.cashchat.R;
import com.app.cashchat.Service.ServiceClasss;
import com.app.cashchat.adapter.UserStatusListingAdapter;
import com.app.cashchat.listeners.VisitListener;
import com.app.cashchat.models.BeanUserStatusListing;

import java.util.ArrayList;

public class StatusViewByUserActivity extends AppCompatActivity implements VisitListener {

    TextView txtViewUserCount;
    RecyclerView rViewUser;
    ArrayList<BeanUserStatusListing> arrayList = new ArrayList<>();
    Activity mActivity;
    ServiceClasss.Emitters emitters;

    String currentStatusID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        // set enter and exit transitions
        Transition transition = new Slide();
        transition.setDuration(300L);
        getWindow().setEnterTransition(transition);
        getWindow().setExitTransition(transition);

        setContentView(R.layout.activity_status_view_by_user);
        // This registration is what routes the visitor-list callback to getStatusUserList.
        ServiceClasss.registerVisitStatusListeners(StatusViewByUserActivity.this);

        if (getIntent() != null)
        {
            currentStatusID = getIntent().getStringExtra("CURRENT_STATUS_ID");
        }

        Log.i("CURRENT_STATUS_ID", currentStatusID);

        rViewUser = findViewById(R.id.rViewUser);
        mActivity = StatusViewByUserActivity.this;

        txtViewUserCount = findViewById(R.id.txtViewUserCount);

        new ServiceClasss();
        emitters = new ServiceClasss.Emitters(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // This runs on every resume, so the list is re-requested when the user returns; a
            // failure is only printed and the previous list stays on screen.
            emitters.statusVisitedUserListing(currentStatusID);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void getStatusUserList() {

        // An empty or null result leaves the current list and count unchanged, so the adapter
        // below rebinds the last list, or an empty one the first time.
        if (emitters.getUserArrayList() != null && emitters.getUserArrayList().size() > 0)
        {
            arrayList = emitters.getUserArrayList();
            txtViewUserCount.setText(""+arrayList.size());
        }

        rViewUser.setAdapter(new UserStatusListingAdapter(arrayList, mActivity));
        rViewUser.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void getAdUserList() {

    }
}
