/*
 * Picks the channel list to show from the Category extra sent by the category screen. onCreate
 * builds a fixed set of news channel entries, then compares the category against three known names
 * to choose which list ChannelListAdapter receives. Any other name hides the list and shows the
 * coming-soon panel instead. Only the news list is filled here, so the music and radio choices
 * bind empty lists while the list panel stays visible.
 */
package com.app.cashchat.channel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.cashchat.R;

import java.util.ArrayList;

public class ChannelListActivity extends AppCompatActivity {

    RelativeLayout backIV;
    AppCompatTextView titleBarTV;
    ChannelListAdapter channelListAdapter;
    RecyclerView simpleList;
    /**
     * All four lists are replaced by fresh ones in onCreate, so nothing carries over from these
     * initializers.
     */
    ArrayList<ChannelCategoryModel> channelList = new ArrayList<>();
    ArrayList<ChannelCategoryModel> musicList = new ArrayList<>();
    ArrayList<ChannelCategoryModel> radioChannel = new ArrayList<>();
    ArrayList<ChannelCategoryModel> otherChannel = new ArrayList<>();

    String categoryName;

    LinearLayout mainLL;
    LinearLayout comingSoonLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);
        backIV = findViewById(R.id.backIV);
        mainLL = findViewById(R.id.mainLL);
        comingSoonLL = findViewById(R.id.comingSoonLL);
        titleBarTV = findViewById(R.id.titleBarTV);
        titleBarTV.setText("Channel List");
        // When the extra is absent, categoryName stays null and the equals calls below dereference
        // it, so callers must always send Category.
        if (getIntent().hasExtra("Category")){
            categoryName = getIntent().getStringExtra("Category");
        }
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        simpleList = findViewById(R.id.channelListREC);
        channelList = new ArrayList<>();
        musicList = new ArrayList<>();
        radioChannel = new ArrayList<>();
        otherChannel = new ArrayList<>();
        channelList.clear();
        musicList.clear();
        radioChannel.clear();
        otherChannel.clear();
        // Each entry sets a name, an icon resource and a page address. The address is what
        // ChannelListAdapter passes on as the URL extra when the entry is tapped. Insertion order
        // is display order.
        ChannelCategoryModel channelCategoryModel = new ChannelCategoryModel();
        channelCategoryModel.setChannelListName("Olympic TV");
        channelCategoryModel.setChannelListImage(R.drawable.ic_olympic);
        channelCategoryModel.setChannelUrl("https://www.olympicchannel.com/en/live/");
        channelList.add(channelCategoryModel);
        ChannelCategoryModel channelCategoryModel1 = new ChannelCategoryModel();
        channelCategoryModel1.setChannelListName("Rwanda TV");
        channelCategoryModel1.setChannelListImage(R.drawable.ic_rba);
        channelCategoryModel1.setChannelUrl("https://www.rba.co.rw/tv");
        channelList.add(channelCategoryModel1);
        ChannelCategoryModel channelCategoryModel2 = new ChannelCategoryModel();
        channelCategoryModel2.setChannelListName("Family TV Kenya");
        channelCategoryModel2.setChannelListImage(R.drawable.ic_family_tv);
        channelCategoryModel2.setChannelUrl("https://familymedia.tv/family-tv-live/");
        channelList.add(channelCategoryModel2);
        ChannelCategoryModel channelCategoryModel3 = new ChannelCategoryModel();
        channelCategoryModel3.setChannelListName("KTN News");
        channelCategoryModel3.setChannelListImage(R.drawable.ktn_news_channel);
        channelCategoryModel3.setChannelUrl("https://kenyannews.co.ke/tv/ktn-news/");
        channelList.add(channelCategoryModel3);
        ChannelCategoryModel channelCategoryModel4 = new ChannelCategoryModel();
        channelCategoryModel4.setChannelListName("Aljazeera");
        channelCategoryModel4.setChannelListImage(R.drawable.ic_aljazeera);
        channelCategoryModel4.setChannelUrl("https://www.aljazeera.com/live");
        channelList.add(channelCategoryModel4);
        ChannelCategoryModel channelCategoryModel5 = new ChannelCategoryModel();
        channelCategoryModel5.setChannelListName("NewsMaxTV");
        channelCategoryModel5.setChannelListImage(R.drawable.ic_news_max);
        channelCategoryModel5.setChannelUrl("https://www.newsmaxtv.com/");
        channelList.add(channelCategoryModel5);
        ChannelCategoryModel channelCategoryModel6 = new ChannelCategoryModel();
        channelCategoryModel6.setChannelListName("TV47 Kenya");
        channelCategoryModel6.setChannelListImage(R.drawable.ic_tv_47);
        channelCategoryModel6.setChannelUrl("https://www.tv47.co.ke/live/");
        channelList.add(channelCategoryModel6);
        // Matching is exact and case-sensitive against the strings in ChannelCategaryListActivity.
        // For example, "News Channels" binds the seven entries above, while "Music Channels" binds
        // the empty musicList with mainLL still shown, giving a blank list.
        if (categoryName.equals("News Channels")){
            channelListAdapter = new ChannelListAdapter(ChannelListActivity.this, channelList);
        }else if (categoryName.equals("Music Channels")){
            channelListAdapter = new ChannelListAdapter(ChannelListActivity.this, musicList);
        }else if (categoryName.equals("Radio channels and MUSIC")){
            channelListAdapter = new ChannelListAdapter(ChannelListActivity.this, radioChannel);
        }else {
            channelListAdapter = new ChannelListAdapter(ChannelListActivity.this, otherChannel);
            mainLL.setVisibility(View.GONE);
            comingSoonLL.setVisibility(View.VISIBLE);
        }

        // The adapter is set once and the chosen list is not modified afterwards, so no notify
        // call follows.
        simpleList.setAdapter(channelListAdapter);

    }
}
