/*
 * Binds ChannelCategoryModel entries to channel rows and opens the live-stream screen for the
 * tapped row. onBindViewHolder writes the name and icon from the model and installs a click
 * handler on the row's inner layout. That handler sends the entry's address as the URL extra to
 * ChannelLiveStreamActivity.
 */
package com.app.cashchat.channel;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.cashchat.R;

import java.util.ArrayList;

public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.MyViewHolder>  {

    private Context mContext;
    private ArrayList<ChannelCategoryModel> channels;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;
        public ImageView thumbnail, overflow;
        public CardView cahnnelCardView;
        /**
         * This layout is the click target: taps are handled here, not on the card view.
         */
        public LinearLayout listLL;



        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.channelNameTV);
            thumbnail = view.findViewById(R.id.channelIconIV);
            cahnnelCardView = view.findViewById(R.id.cahnnelViewCard);
            listLL = view.findViewById(R.id.listLL);


        }
    }


    public ChannelListAdapter(Context mContext, ArrayList<ChannelCategoryModel> channels) {
        this.mContext = mContext;
        this.channels = channels;
    }

    @Override
    public ChannelListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_channel_list_layout, parent, false);

        return new ChannelListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChannelListAdapter.MyViewHolder holder, int position) {
        ChannelCategoryModel channel = channels.get(position);
        holder.title.setText(channel.getChannelListName());
        // The model stores a drawable resource id rather than an image, so the value has to be a
        // valid R.drawable id.
        holder.thumbnail.setImageResource(channel.getChannelListImage());
        holder.listLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ChannelLiveStreamActivity.class);
                // The address is read from the list at click time, using the position captured at
                // bind time. The activity does not alter the list after building the adapter, so
                // both refer to the same entry.
                intent.putExtra("URL",channels.get(position).getChannelUrl());
                mContext.startActivity(intent);
            }
        });



    }

    @Override
    public int getItemCount() {
        return channels.size();
    }
}
