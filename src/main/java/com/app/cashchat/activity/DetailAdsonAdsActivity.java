/*
 * Shows the ads passed in the adsArray extra as a vertical list and scrolls it to the position
 * given by the counter extra, which AdsDetailAdapter also receives.
 */
package com.app.cashchat.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.app.cashchat.R;
import com.app.cashchat.adapter.AdsDetailAdapter;
import com.app.cashchat.models.AdsModel;

import java.util.ArrayList;

/**
 * The ads of the ads-on-ads player in detail (extras adsArray and counter, the one on show),
 * through AdsDetailAdapter.
 */
public class DetailAdsonAdsActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_ads_on_ads);
        // Without a counter extra the list starts at position 0.
        int counter = getIntent().getIntExtra("counter", 0);
        // The list arrives serialized, so the cast relies on the sender having put AdsModel.Result
        // elements in it.
        ArrayList<AdsModel.Result> ads = (ArrayList<AdsModel.Result>) getIntent().getSerializableExtra("adsArray");
        RecyclerView list = findViewById(R.id.rvAds);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AdsDetailAdapter(this, ads, counter));
        list.scrollToPosition(counter);
    }
}
