/*
 * Shows a single ad image full-screen in a zoomable view and, depending on the "COME_FROM" extra,
 * sends one of two ad-visit events through ServiceClasss.Emitters. onCreate reads the image URL
 * and the ad, owner and user IDs from the launching intent, loads the image, then picks a branch.
 * As a VisitListener, the activity later receives getAdUserList, which reads the visitor list held
 * by the same emitters object and shows its size. The eye-icon arrow opens AdVisitByUserActivity
 * for the current ad.
 */
package com.app.cashchat.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.cashchat.R;
import com.app.cashchat.Service.ServiceClasss;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.baseUtils.ZoomView;
import com.app.cashchat.listeners.VisitListener;

public class Zoomable extends AppCompatActivity implements VisitListener {

    /**
     * Intent extra key under which callers pass the image URL that onCreate loads into imgZoom.
     */
    public static final String IMG_URL = "img_url";

    @BindView(R.id.imgZoom)
    ZoomView imgZoom;
    @BindView(R.id.mProgressBar)
    ProgressBar mProgressBar;
    String imgUrl = "";
    /**
     * These empty defaults stay empty when the extras have no non-empty "COME_FROM", and in that
     * case the visit-event block in onCreate is skipped.
     */
    String comeFrom = "", userID = "", ownerID = "", adID = "";
    Activity mActivity;
    Bundle mBundle;
    ImageView imgArrow;
    TextView txtVisitedCount;

    /**
     * Created in onCreate and read again in getAdUserList, so that callback depends on onCreate
     * having run first.
     */
    ServiceClasss.Emitters emitters;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoomable);
        ButterKnife.bind(this);
        mActivity = this;

        // Registration comes before the emitters object is built and before any emit call below.
        ServiceClasss.registerVisitStatusListeners(this);
        emitters = new ServiceClasss.Emitters(mActivity);

        imgArrow = findViewById(R.id.imgArrow);
        txtVisitedCount = findViewById(R.id.txtVisitedCount);

        mBundle = getIntent().getExtras();

        // The transition name is only set on API 21 and up, the level where shared-element
        // transitions exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgZoom.setTransitionName(getString(R.string.details_transition));
        }

        if (mBundle != null) {

            // The ad, owner and user IDs are read only when "COME_FROM" is present and non-empty;
            // otherwise they keep their "" defaults.
            if (mBundle.getString("COME_FROM") != null && !mBundle.getString("COME_FROM").equalsIgnoreCase("")) {
                comeFrom = mBundle.getString("COME_FROM");
                userID = mBundle.getString("USER_ID");
                ownerID = mBundle.getString("FROM_ID");
                adID = mBundle.getString("ADD_ID");
            }

            // The image is loaded whenever extras exist, even if IMG_URL is absent, in which case
            // imgUrl is null when passed on.
            imgUrl = mBundle.getString(IMG_URL);
            Utils.loadADImage(mActivity, imgUrl, imgZoom, mProgressBar);

        }

        if (comeFrom != null && !comeFrom.equalsIgnoreCase("")) {
            try {
                // The match ignores case, so "add_details" also takes this branch: the eye icon is
                // shown, the count stays hidden until getAdUserList reports at least one visitor,
                // and the visitor list for adID is requested. Any other non-empty source hides
                // both views and records a visit using the owner, ad and user IDs.
                if (comeFrom.equalsIgnoreCase("ADD_DETAILS")) {
                    imgArrow.setVisibility(View.VISIBLE);
                    imgArrow.setImageResource(R.drawable.eye_icon);
                    txtVisitedCount.setVisibility(View.GONE);
                    emitters.adVisitedUserListing(adID);
                } else {
                    imgArrow.setVisibility(View.GONE);
                    txtVisitedCount.setVisibility(View.GONE);
                    emitters.adVisitedByUser(ownerID, adID, userID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The listener is attached in every case, but the arrow is only made visible in the
        // ADD_DETAILS branch; the click passes adID on as "CURRENT_AD_ID".
        imgArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent mIntent = new Intent(mActivity, AdVisitByUserActivity.class);
                    mIntent.putExtra("CURRENT_AD_ID", adID);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startActivity(mIntent, ActivityOptions.makeSceneTransitionAnimation(mActivity).toBundle());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The count is the size of the emitters' user list, or 0 when it is null or empty. Example: 3
     * entries set the text to "3" and make it visible; with 0 the text becomes "0" but its
     * visibility is left unchanged.
     */
    @Override
    public void getAdUserList() {

        int adCount = 0;
        if (emitters.getUserAdArrayList() != null && emitters.getUserAdArrayList().size() > 0) {
            adCount = emitters.getUserAdArrayList().size();
        }
        txtVisitedCount.setText("" + adCount);
        if (adCount > 0) txtVisitedCount.setVisibility(View.VISIBLE);

    }

    /**
     * Status updates need no handling on this screen, so the callback does nothing.
     */
    @Override
    public void getStatusUserList() {

    }
}
