/*
 * Shows a fixed list of channel categories. onCreate tints the status bar, wires the back control,
 * builds seven category names and hands them to ChannelCategaryAdapter, which opens the matching
 * channel list when a card is tapped.
 */
package com.app.cashchat.channel;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.app.cashchat.R;

import java.util.ArrayList;

public class ChannelCategaryListActivity extends AppCompatActivity {

    RelativeLayout backIV;
    AppCompatTextView titleBarTV;
    RecyclerView simpleList;
    ArrayList<String> channelList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_categary_list);
        // setStatusBarColor exists only from API 21 on, and the system-bar-background flag has to
        // be set for the color to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        backIV = findViewById(R.id.backIV);
        titleBarTV = findViewById(R.id.titleBarTV);
        titleBarTV.setText("ChannelCategory List");
        backIV.setOnClickListener(view -> onBackPressed());

        simpleList = findViewById(R.id.channelListGV);
        channelList = new ArrayList<>();
        // These names must equal the strings ChannelListActivity compares against. Only the first
        // three are matched there, so Sports, Movies, Kids and Live Stream all open its
        // coming-soon panel.
        channelList.add("News Channels");
        channelList.add("Music Channels");
        channelList.add("Radio channels and MUSIC");
        channelList.add("Sports");
        channelList.add("Movies");
        channelList.add("Kids");
        channelList.add("Live Stream");
        simpleList.setAdapter(new ChannelCategaryAdapter(ChannelCategaryListActivity.this, channelList));



    }
}
