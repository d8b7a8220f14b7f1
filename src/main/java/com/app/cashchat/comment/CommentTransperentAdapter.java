/*
 * Binds comment rows the same way CommentAdapter does, but inflates the iteam_comment_transperent
 * layout: comment text, user name, a Glide avatar with a placeholder, and a formatted time. It
 * keeps the caller's list by reference, so the owner's later changes show after
 * notifyDataSetChanged.
 */
package com.app.cashchat.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.cashchat.R;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.comment.model.CommentListResponse;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.util.List;

public class CommentTransperentAdapter extends RecyclerView.Adapter<CommentTransperentAdapter.ViewHolder> {
    /**
     * The owner's list, read directly by getItemCount and by every bind.
     */
    List<CommentListResponse.Response> addComentResponses;
    private Context context;


    public CommentTransperentAdapter(List<CommentListResponse.Response> addComentResponses, Context context) {
        this.addComentResponses = addComentResponses;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.iteam_comment_transperent, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.txt_reply_msg.setText(addComentResponses.get(position).getComment());

        // Shows temp_profile_pic while the avatar from getUserImage is loading.
        Glide.with(context).load(addComentResponses.get(position).getUserImage()).placeholder(R.drawable.temp_profile_pic).into(holder.ivprofile);

        try {
            // Uses a 12-hour hh field with its AM/PM marker, so morning and evening times differ.
            holder.sender_time_text.setText(Utils.formatToYesterdayOrToday(Utils.getDate(addComentResponses.get(position).getCreatedDate(), "dd/MM/yyyy hh:mm:ss a")));
        } catch (ParseException e) {
            // If the date cannot be parsed, the time view is left as it was and only the stack
            // trace is logged.
            e.printStackTrace();
        }

        holder.txt_reply_username.setText(addComentResponses.get(position).getUserName());

    }


    @Override
    public int getItemCount() {
        return addComentResponses.size();
    }

    /**
     * Caches the row's four views, found once when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_reply_msg;
        ImageView ivprofile;
        TextView sender_time_text;
        TextView txt_reply_username;

        public ViewHolder(View itemView) {
            super(itemView);

            ivprofile = itemView.findViewById(R.id.ivprofile);
            txt_reply_msg = itemView.findViewById(R.id.txt_reply_msg);
            txt_reply_username = itemView.findViewById(R.id.txt_reply_username);
            sender_time_text = itemView.findViewById(R.id.sender_time_text);
        }
    }
}
