/*
 * Shows a list of PublicUserAdModel items as status-style rows: a name looked up in the local
 * database by chat ID, the ad image, and the formatted creation time. The adapter keeps the list
 * reference it is given; updateList swaps it, while add and removeItem change it in place and then
 * notify the RecyclerView. Row taps go through each ViewHolder to an optional OnItemClickListener
 * with the adapter position.
 */
package com.app.cashchat.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.R;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.baseUtils.stories.MyStrokeCircleView;
import com.app.cashchat.models.PublicUserAdModel;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdListAdapter extends RecyclerView.Adapter<AdListAdapter.ViewHolder> {

    ArrayList<PublicUserAdModel> mArrayList;
    DBHandler dbHandler;
    private Activity context;
    OnItemClickListener mItemClickListener;

    /**
     * The list is stored by reference, so the caller and the adapter share it.
     */
    public AdListAdapter(Activity _context, ArrayList<PublicUserAdModel> arrayList) {
        this.context = _context;
        this.mArrayList = arrayList;
        // One DBHandler per adapter, used on every bind to turn a chat ID into a display name.
        dbHandler = new DBHandler(context);
    }

    public void updateList(ArrayList<PublicUserAdModel> list) {
        this.mArrayList = list;
        notifyDataSetChanged();
    }

    public void add(PublicUserAdModel model) {
        mArrayList.add(model);
        notifyDataSetChanged();
    }

    /**
     * The position must be between 0 and size minus 1, otherwise ArrayList.remove throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        mArrayList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_status_update, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PublicUserAdModel mAdModel = mArrayList.get(position);
        holder.contactName.setText(dbHandler.GetUserName(mAdModel.getZoeChatID()));
        // Items with view type "2", or with no view type, get no image load; a recycled holder's
        // previous image is cleared.
        if (mAdModel.getView_type()!=null && !mAdModel.getView_type().equalsIgnoreCase("2")) {
            Utils.loadImage(context, mAdModel.getAdImageURL(), holder.circularImage, holder.mProgressBar);
        } else {
            Glide.clear(holder.circularImage);
        }
        // The creation time must be a numeric string, since Long.parseLong throws
        // NumberFormatException on null or on text that is not a number.
        holder.statusDescriptiontxtView.setText(Utils.getFormattedDate(Long.parseLong(mAdModel.getAdCreatedTime()), true));
        // The stroke ring is hidden on every row this adapter binds.
        holder.strokeCircle.setVisibility(View.GONE);

    }

    public ArrayList<PublicUserAdModel> getmAdList() {
        return mArrayList;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The listener is read when a row is tapped, not when the holder is built, so setting it after
     * rows exist still takes effect.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.strokeCircle)
        MyStrokeCircleView strokeCircle;
        @BindView(R.id.circular_image)
        CircleImageView circularImage;
        @BindView(R.id.statusDescriptiontxtView)
        TextView statusDescriptiontxtView;
        @BindView(R.id.contactName)
        TextView contactName;
        @BindView(R.id.mProgressBar)
        ProgressBar mProgressBar;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an
                        // item is removed and the layout is pending, so the listener should check
                        // it before indexing the list.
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
