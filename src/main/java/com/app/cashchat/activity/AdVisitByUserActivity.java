/*
 * Lists the users who visited one ad, identified by the "CURRENT_AD_ID" intent extra. onCreate
 * registers this activity with ServiceClasss as the visit listener and builds the emitters; each
 * onResume asks the emitters for that ad's visited-user listing. When the emitters call back
 * getAdUserList, the activity copies their list, shows its size and binds it to the RecyclerView.
 * The emitters must be built in onCreate before onResume uses them.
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
import com.app.cashchat.adapter.UserAdListingAdapter;
import com.app.cashchat.listeners.VisitListener;
import com.app.cashchat.models.BeanAdListing;

import java.util.ArrayList;

public class AdVisitByUserActivity extends AppCompatActivity implements VisitListener {

    RecyclerView rViewUser;
    Activity mActivity;
    ServiceClasss.Emitters emitters;
    ArrayList<BeanAdListing> arrayList = new ArrayList<>();
    String currentAdID = "";
    TextView txtViewUserCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content transitions must be requested before setContentView adds content; the same 300
        // ms slide is used for both entering and leaving.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        Transition slide = new Slide();
        slide.setDuration(300);
        getWindow().setEnterTransition(slide);
        getWindow().setExitTransition(slide);

        setContentView(R.layout.activity_ad_visit_by_user);

        // Lets ServiceClasss call getAdUserList and getStatusUserList back on this activity.
        ServiceClasss.registerVisitStatusListeners(AdVisitByUserActivity.this);

        if (getIntent() != null) {
            // currentAdID keeps its "" default only when there is no intent at all.
            currentAdID = getIntent().getStringExtra("CURRENT_AD_ID");
        }
        Log.i("CURRENT_AD_ID", currentAdID);

        rViewUser = findViewById(R.id.rViewUserAD);
        mActivity = this;
        txtViewUserCount = findViewById(R.id.txtViewUserCount);

        new ServiceClasss();
        emitters = new ServiceClasss.Emitters(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {

            // The request is sent again on every resume, so the list refreshes when the user comes
            // back; any exception is printed and otherwise ignored.
            emitters.adVisitedUserListing(currentAdID);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getStatusUserList() {

    }

    @Override
    public void getAdUserList() {

        // With a null or empty result, arrayList keeps its previous contents and the count text is
        // left unchanged, but the adapter below is still rebuilt.
        if (emitters.getUserAdArrayList() != null && emitters.getUserAdArrayList().size() > 0) {
            arrayList = emitters.getUserAdArrayList();
            txtViewUserCount.setText("" + arrayList.size());
        }


        rViewUser.setAdapter(new UserAdListingAdapter(arrayList, mActivity));
        rViewUser.setLayoutManager(new LinearLayoutManager(this));

    }
}
