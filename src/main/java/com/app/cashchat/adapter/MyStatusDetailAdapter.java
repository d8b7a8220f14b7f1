/*
 * Lists the user's own status items, showing for each one an image, a formatted time and a blue
 * background when the item is checked. Clicks and long clicks on a row go to the listeners given
 * through SetOnItemClickListener and SetOnLongItemClickListener, along with the row's adapter
 * position and its model. updateList swaps in a new list and redraws every row.
 */
package com.app.cashchat.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.cashchat.R;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.models.MyStatusModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MyStatusDetailAdapter extends RecyclerView.Adapter<MyStatusDetailAdapter.ViewHolder> {

    ArrayList<MyStatusModel> mArrayList;
    OnItemClickListener mItemClickListener;
    OnLongItemClickListener mLongItemClickListener;
    private Activity context;

    public MyStatusDetailAdapter(Activity context, ArrayList<MyStatusModel> mArrayList) {
        this.context = context;
        this.mArrayList = mArrayList;

    }

    public void updateList(ArrayList<MyStatusModel> list) {
        this.mArrayList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_status_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        MyStatusModel model = mArrayList.get(position);

        Utils.loadImage(context, model.getImg(), holder.imgStatus, holder.mProgressBar);
        // getTime must hold a whole number as text, because Long.parseLong throws
        // NumberFormatException on anything else, including null.
        holder.myStatusTime.setText(Utils.getFormattedDate(Long.parseLong(model.getTime()), true));
        if (!model.isChecked()) {
            // Resource 0 clears the background, which a recycled row needs if it last showed a
            // checked item in blue.
            holder.itemView.setBackgroundResource(0);
        } else {
            holder.itemView.setBackgroundResource(R.color.selected_blue);
        }
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void SetOnLongItemClickListener(final OnLongItemClickListener mLongItemClickListener) {
        this.mLongItemClickListener = mLongItemClickListener;
    }

    @Override
    public int getItemCount() {
        // mArrayList must not be null here, since there is no guard as there is in the other
        // adapters.
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imgStatus;
        ProgressBar mProgressBar;
        TextView myStatusTime;


        public ViewHolder(final View itemView) {
            super(itemView);
            // ButterKnife.bind fills imgStatus, mProgressBar and myStatusTime through the matching
            // _ViewBinding class.
            ButterKnife.bind(this, itemView);
            // Both listeners are attached once per holder and read the position when the click
            // happens, through getAdapterPosition. They are called without a null check, so both
            // should be set before any row can be clicked.
            itemView.setOnLongClickListener(v -> {
                mLongItemClickListener.onLongItemClick(itemView, getAdapterPosition(), mArrayList.get(getAdapterPosition()));
                return true;
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(itemView, getAdapterPosition(), mArrayList.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, MyStatusModel model);
    }

    public interface OnLongItemClickListener {
        void onLongItemClick(View view, int position, MyStatusModel model);
    }
}
