/*
 * Lists public status entries, one row per entry. Each row shows the contact name looked up in
 * DBHandler, the status image, the time it was created, and a ring view whose seen state and
 * section count come from that contact's stored statuses. Tapping the chat icon opens
 * CommentActivity for that user and status, and tapping the row calls an optional listener. The
 * list can be replaced, added to, or have one item removed, and havingExistingZoeChatIDorNot
 * checks whether an id is already listed.
 */
package com.app.cashchat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.R;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.baseUtils.stories.MyStrokeCircleView;
import com.app.cashchat.comment.CommentActivity;
import com.app.cashchat.models.PublicStatusModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class StatusListAdapter extends RecyclerView.Adapter<StatusListAdapter.ViewHolder> {

    ArrayList<PublicStatusModel> mArrayList;
    DBHandler dbHandler;
    OnItemClickListener mItemClickListener;
    private Activity context;

    public StatusListAdapter(Activity context, ArrayList<PublicStatusModel> mArrayList) {
        this.context = context;
        this.mArrayList = mArrayList;
        // A single DBHandler serves every lookup made while rows are bound.
        dbHandler = new DBHandler(context);

    }

    public void updateList(ArrayList<PublicStatusModel> list) {
        this.mArrayList = list;
        notifyDataSetChanged();
    }

    /**
     * The item goes to the end of the list, and every row is then redrawn.
     */
    public void add(PublicStatusModel model) {
        mArrayList.add(model);
        notifyDataSetChanged();
    }

    public void removeItem(int pos) {
        // pos must be within the list or ArrayList.remove throws IndexOutOfBoundsException, and
        // the items after it move up one place.
        mArrayList.remove(pos);
        notifyItemRemoved(pos);
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_status_update, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PublicStatusModel model = mArrayList.get(position);
        holder.contactName.setText(dbHandler.GetUserName(model.getZoeChatID()));

        Utils.loadImage(context, model.getStatus_image_url(), holder.circularImage, holder.mProgressBar);
        // getStatusCreatedTime must hold a whole number as text, or Long.parseLong throws
        // NumberFormatException.
        holder.statusDescriptiontxtView.setText(Utils.getFormattedDate(Long.parseLong(model.getStatusCreatedTime()), true));


        holder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, CommentActivity.class);
                // The extras are read from mArrayList when the icon is tapped, using the position
                // this row was bound at.
                i.putExtra("user_id", mArrayList.get(position).getZoeChatID());
                i.putExtra("status_id", mArrayList.get(position).getStatusID());
                context.startActivity(i);
            }
        });
        // Runs on every bind, before the seen state and section count are set on the ring.
        holder.strokeCircle.init(null, 0);
        //Seen
        holder.strokeCircle.setIsSeen(dbHandler.getSeenCount(model.getZoeChatID()));

        //UnderIndicator
        if (dbHandler.getAllStatusImages(model.getZoeChatID()).size() > 1) {
            holder.strokeCircle.setmSections(dbHandler.getAllStatusImages(model.getZoeChatID()).size());
        } else {
            holder.strokeCircle.setmSections(0);
        }

    }

    public ArrayList<PublicStatusModel> getmArrayList() {
        return mArrayList;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row uses the same layout.
        return super.getItemViewType(position);
    }

    /**
     * A linear scan that ignores case, so "ABC" matches "abc", and it stops at the first match.
     */
    public boolean havingExistingZoeChatIDorNot(String id) {
        boolean exists = false;
        for (int i = 0; i < mArrayList.size(); i++) {
            if (mArrayList.get(i).getZoeChatID().equalsIgnoreCase(id)) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        MyStrokeCircleView strokeCircle;
        CircleImageView circularImage;
        TextView statusDescriptiontxtView;
        TextView contactName;
        ProgressBar mProgressBar;
        ImageView ivChat;


        public ViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check makes the row listener optional, unlike the chat icon's
                    // action, which is always set.
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
