/*
 * Adapts a list of plain category strings to RecyclerView cards and turns a tap on a card into
 * navigation. onCreateViewHolder inflates one card layout per holder, onBindViewHolder writes the
 * string into the title and installs the click handler, and the handler starts ChannelListActivity
 * carrying that string. ChannelListActivity matches the string exactly, so its wording decides
 * which channel list opens.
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
import android.widget.TextView;

import com.app.cashchat.R;

import java.util.ArrayList;

/**
 * Lists the category names in categories; each card opens ChannelListActivity with the chosen
 * name as its "Category" extra.
 */
public class ChannelCategaryAdapter extends RecyclerView.Adapter<ChannelCategaryAdapter.MyViewHolder>  {

    /**
     * Used to start the next activity, so it has to be a context that can launch activities; the
     * category screen passes itself.
     */
    private Context mContext;
    private ArrayList<String> categories;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;
        public ImageView thumbnail, overflow;
        public CardView cahnnelCardView;



        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.channelNameTV);
            thumbnail = view.findViewById(R.id.channelImage);
            cahnnelCardView = view.findViewById(R.id.cahnnelCardView);


        }
    }


    public ChannelCategaryAdapter(Context mContext, ArrayList<String> categories) {
        this.mContext = mContext;
        this.categories = categories;
    }

    @Override
    public ChannelCategaryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_channel_categary_list_layout, parent, false);

        return new ChannelCategaryAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChannelCategaryAdapter.MyViewHolder holder, int position) {
        // The click lambda captures this string, so a recycled holder gets a fresh listener with
        // the new category on every rebind and never opens a stale one.
        String category = categories.get(position);
        holder.title.setText(category);


        holder.cahnnelCardView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ChannelListActivity.class);
           intent.putExtra("Category",category);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
