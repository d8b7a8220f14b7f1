/*
 * Lists users' ads as status-style rows, one per PublicUserAdModel, choosing per row between an
 * image banner and a video placeholder. Binding fills the poster's name and avatar (from shared
 * preferences for the current user, from the local database otherwise), date, caption and
 * validity. Taps open Zoomable for images or FullScreenVideo for videos; both get the ad id,
 * poster id, current user id and the comeFrom string from the constructor. A buy-ticket button
 * shows only outside recent-ads mode for ads not approved by an admin, and its taps go to the
 * BuyTicketListener passed in.
 */
package com.app.cashchat.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.R;
import com.app.cashchat.activity.FullScreenVideo;
import com.app.cashchat.activity.Zoomable;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.models.BeanAdvertise;
import com.app.cashchat.models.PublicUserAdModel;
import com.vanniktech.emoji.EmojiTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdvertiseDetailListAdapter extends RecyclerView.Adapter<AdvertiseDetailListAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, BeanAdvertise beanAdvertise);
    }

    public interface BuyTicketListener {
        void onBuyTicket(PublicUserAdModel publicUserAdmodel);
    }

    /**
     * Receives the ad behind a tapped buy-ticket button; it must be non-null whenever a row can
     * show that button.
     */
    BuyTicketListener mBuyTicketListener;

    Activity context;
    /**
     * Sent as the COME_FROM extra to both the zoom screen and the video screen.
     */
    String comeFrom = "";

    ArrayList<PublicUserAdModel> mAdList;
    OnItemClickListener mItemClickListener;
    /**
     * When true, every row hides the buy-ticket button; it is read at bind time, so rows already
     * shown keep their state until rebound.
     */
    private boolean isFromRecentAds = false;

    public boolean isFromRecentAds() {
        return isFromRecentAds;
    }

    public void setFromRecentAds(boolean fromRecentAds) {
        isFromRecentAds = fromRecentAds;
    }

    public AdvertiseDetailListAdapter(Activity context, ArrayList<PublicUserAdModel> mAdList, BuyTicketListener listener, String comeFrom) {
        this.context = context;
        this.mAdList = mAdList;
        this.comeFrom = comeFrom;
        // Stable ids are requested; getItemId gives each row its position as its id.
        setHasStableIds(true);
        this.mBuyTicketListener = listener;
        dbHandler = new DBHandler(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_advertise_status, parent, false);
        return new ViewHolder(view);
    }

    DBHandler dbHandler;
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // getZoeChatID must be non-null because it is the receiver of equalsIgnoreCase below.
        final PublicUserAdModel publicUserAdModel = mAdList.get(position);
        // For other users the name comes from dbHandler.GetUserName, not from the model.
        holder.txtName.setText(publicUserAdModel.getZoeChatID().
                equalsIgnoreCase(SharedHelper.getKey(context, "id")) ? "You" : dbHandler.GetUserName(publicUserAdModel.getZoeChatID()));
        String userImageURL= publicUserAdModel.getZoeChatID().equalsIgnoreCase(SharedHelper.getKey(context, "id")) ? SharedHelper.getKey(context, "image") : dbHandler.GetUserImage(publicUserAdModel.getZoeChatID());
        // The banner spinner is hidden first; for image ads it is then handed to loadADImage.
        holder.mProgressBar.setVisibility(View.GONE);
        // View type "2" is a video ad
        if(publicUserAdModel.getView_type().equalsIgnoreCase("2")){
            holder.imgBanner.setVisibility(View.GONE);
            holder.mSurfaceView.setVisibility(View.VISIBLE);
            Uri myUri = Uri.parse(mAdList.get(position).getAdImageURL());
            holder.imgPlay.setVisibility(View.VISIBLE);
            // bringToFront raises the play button above the surface view within its parent, so it
            // draws on top and gets the taps.
            holder.imgPlay.bringToFront();
            holder.imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ids are read from mAdList at the position captured when this row was bound.
                    String adID = mAdList.get(position).getAdID();
                    final String fromID = mAdList.get(position).getZoeChatID();
                    final String userID = SharedHelper.getKey(context, "id");
                    // The ad URL is sent twice, as img_url and as video_url.
                    context.startActivity(new Intent(context, FullScreenVideo.class)
                            .putExtra("img_url",publicUserAdModel.getAdImageURL())
                            .putExtra("ADD_ID", adID)
                            .putExtra("FROM_ID",fromID)
                            .putExtra("USER_ID",userID)
                            .putExtra("COME_FROM",comeFrom)
                            .putExtra("video_url",publicUserAdModel.getAdImageURL())
                    );

                }
            });
        }else{
            // Both branches set the visibility of banner, surface and play button, so a reused row
            // that showed the other ad type is reset.
            holder.imgPlay.setVisibility(View.GONE);
            holder.imgBanner.setVisibility(View.VISIBLE);
            holder.mSurfaceView.setVisibility(View.GONE);
            Utils.loadADImage(context, publicUserAdModel.getAdImageURL(), holder.imgBanner, holder.mProgressBar);
        }

        Utils.loadImage(context, userImageURL, holder.imgUser, holder.mProgressBarUser);
        // The created time must be a numeric string; Long.parseLong throws NumberFormatException
        // otherwise.
        holder.txtDate.setText(Utils.getFormattedDate(Long.parseLong(publicUserAdModel.getAdCreatedTime()), true));
        holder.txtCaption.setVisibility(Utils.notNullEmpty(publicUserAdModel.getAdImageCaption()) ? View.VISIBLE : View.GONE);
        holder.txtCaption.setText(publicUserAdModel.getAdImageCaption());
        holder.txtAdDuration.setText(Utils.getAdDuration(context, publicUserAdModel.getAdValidityPeriod()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.imgBanner.setTransitionName(context.getString(R.string.details_transition));
        }

        // This listener is set for video ads too, where the banner is hidden and so cannot be
        // tapped.
        holder.imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String adID = mAdList.get(position).getAdID();
                final String fromID = mAdList.get(position).getZoeChatID();
                final String userID = SharedHelper.getKey(context, "id");
                Intent intent = new Intent(context, Zoomable.class);
                intent.putExtra("img_url", publicUserAdModel.getAdImageURL());
                intent.putExtra("ADD_ID", adID);
                intent.putExtra("FROM_ID", fromID);
                intent.putExtra("USER_ID", userID);
                intent.putExtra("COME_FROM", comeFrom);
                Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(context, holder.imgBanner, holder.imgBanner.getTransitionName()).toBundle();
                context.startActivity(intent, bundle);
            }
        });
        //Buy Ticket Section
        if (isFromRecentAds) {
            holder.txtBuyTicket.setVisibility(View.GONE);
        } else {

        // Approved ads never show the button; unapproved ones get a visible button and a new click
        // listener on each bind.
        if (publicUserAdModel.isApprovedByAdmin()) {
                holder.txtBuyTicket.setVisibility(View.GONE);
            } else {
                holder.txtBuyTicket.setVisibility(View.VISIBLE);
                holder.txtBuyTicket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses getAdapterPosition at click time so the current row is used; it
                        // returns NO_POSITION (-1) while the item is being removed, and then the
                        // tap does nothing.
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                            mBuyTicketListener.onBuyTicket(mAdList.get(holder.getAdapterPosition()));
                    }
                });
            }
        }

    }

    /**
     * Returns the default type, so all rows share one holder layout and the video-or-image choice
     * is made in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so the third row has id 2; an id follows a row only while items
        // are not inserted, removed or moved before it.
        return position;
    }

    /**
     * Connects a MediaPlayer to the surface: playback starts once the surface exists, and the
     * player is stopped and released when the surface is destroyed.
     */
    private void setUpSurfaceView(SurfaceView surfaceView,
                                  final MediaPlayer mediaPlayer) {

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                Log.d("-----", "First surface created!");

                    // setDisplay needs a live SurfaceHolder, which is why start waits for
                    // surfaceCreated.
                    mediaPlayer.setDisplay(holder);
                    mediaPlayer.start();

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

                Log.d("-----", "First surface destroyed!");
                // After release the player cannot be used again; playing once more needs a new
                // MediaPlayer.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }

            }
        });

    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size; the RecyclerView only picks up changes to mAdList
        // after a notify call.
        return mAdList.size();
    }

    /**
     * Holds a row's views, filled by ButterKnife.bind in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgUser)
        CircleImageView imgUser;
        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.txtDate)
        TextView txtDate;
        @BindView(R.id.llHeader)
        LinearLayout llHeader;
        @BindView(R.id.txtCaption)
        EmojiTextView txtCaption;
        @BindView(R.id.imgBanner)
        ImageView imgBanner;
        @BindView(R.id.mProgressBar)
        ProgressBar mProgressBar;
        @BindView(R.id.mProgressBarUser)
        ProgressBar mProgressBarUser;
        @BindView(R.id.txtAdDuration)
        TextView txtAdDuration;
        @BindView(R.id.txtBuyTicket)
        TextView txtBuyTicket;
        /**
         * Declared as View to match the untyped lookup in the binding class.
         */
        @BindView(R.id.mSurfaceView)
        View mSurfaceView;
        @BindView(R.id.imgPlay)
        ImageView imgPlay;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
