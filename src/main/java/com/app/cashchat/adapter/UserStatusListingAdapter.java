/*
 * Shows a row for each status viewer, with the user's name, the formatted visit time and a profile
 * image loaded by Glide. It works like UserAdListingAdapter but uses the userlistingstatus_layout
 * layout and its own view ids. A null or empty list gives no rows.
 */
package com.app.cashchat.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.cashchat.R;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.models.BeanUserStatusListing;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class UserStatusListingAdapter extends RecyclerView.Adapter<UserStatusListingAdapter.StatusViewHolder> {

    ArrayList<BeanUserStatusListing> arrayList;
    Activity mActivity;

    public UserStatusListingAdapter(ArrayList<BeanUserStatusListing> arrayList, Activity mActivity) {
        this.arrayList = arrayList;
        this.mActivity = mActivity;
    }

    @NonNull
    @Override
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.userlistingstatus_layout, parent, false);

        return new StatusViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull StatusViewHolder holder, int position) {
        holder.txtName.setText(arrayList.get(position).getUserName());
        // getVisitTime must hold a whole number as text, or Long.parseLong throws
        // NumberFormatException.
        holder.txtTime.setText(Utils.getFormattedDate(Long.parseLong(arrayList.get(position).getVisitTime()), true));
        // When the image fails to load, Glide shows the ic_account_circle drawable in its place.
        Glide.with(mActivity).load(arrayList.get(position).getImgUrl()).error(R.drawable.ic_account_circle).into(holder.imgUser);
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, so a caller may pass null to show nothing.
        if (arrayList != null && arrayList.size() > 0) {
            return arrayList.size();
        } else {
            return 0;
        }
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtTime;
        CircleImageView imgUser;

        public StatusViewHolder(@NonNull View itemView) {
            super(itemView);

            // These ids come from userlistingstatus_layout, and they differ from the ids in the ad
            // listing layout.
            txtName = itemView.findViewById(R.id.txtNameforstatus);
            txtTime = itemView.findViewById(R.id.txtTimeforstatus);
            imgUser = itemView.findViewById(R.id.imgForStatus);
        }
    }
}
