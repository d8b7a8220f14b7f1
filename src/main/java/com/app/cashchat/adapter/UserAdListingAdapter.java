/*
 * Shows a row for each ad visit entry, with the user's name, the formatted visit time and a
 * profile image loaded by Glide. The rows come from the list passed to the constructor, and a null
 * or empty list shows none.
 */
package com.app.cashchat.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.cashchat.R;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.models.BeanAdListing;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class UserAdListingAdapter extends RecyclerView.Adapter<UserAdListingAdapter.MyViewHolder> {

    ArrayList<BeanAdListing> arrayList;
    Activity mActivity;

    public UserAdListingAdapter(ArrayList<BeanAdListing> arrayList, Activity mActivity) {
        this.arrayList = arrayList;
        this.mActivity = mActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.user_listing_ad_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.txtName.setText(arrayList.get(position).getUserName());
        // getVisitTime must hold a whole number as text, or Long.parseLong throws
        // NumberFormatException.
        holder.txtTime.setText(Utils.getFormattedDate(Long.parseLong(arrayList.get(position).getVisitTime()), true));
        // If Glide fails to load the URL, the image view shows the ic_account_circle drawable
        // instead.
        Glide.with(mActivity).load(arrayList.get(position).getImgUrl()).error(R.drawable.ic_account_circle).into(holder.imgUser);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read it.
        if (arrayList != null && arrayList.size() > 0) {
            return arrayList.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtTime;
        CircleImageView imgUser;

        public MyViewHolder(View itemView) {
            super(itemView);
            // These ids belong to user_listing_ad_layout, and findViewById returns null if the
            // layout lacks them.
            txtName = itemView.findViewById(R.id.txtNameforAd);
            txtTime = itemView.findViewById(R.id.txtTimeforAd);
            imgUser = itemView.findViewById(R.id.imgForAd);

        }
    }
}
