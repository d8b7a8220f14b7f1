/*
 * Shows one chosen ad from a list in a single status-style row; the constructor takes the list and
 * the index of the ad, and binding reads that index instead of the row position. Binding fills the
 * poster's name, number, avatar, date, caption, validity and banner, and wires two taps: the
 * number opens the dialer and the banner opens a zoom screen with a shared-element transition. The
 * current user is recognised by comparing the ad's id with the "id" key in shared preferences, and
 * other users' avatars come from the local database through a DBHandler built in the constructor.
 */
package com.app.cashchat.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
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
import com.app.cashchat.activity.Zoomable;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.models.AdsModel;
import com.app.cashchat.models.BeanAdvertise;
import com.app.cashchat.models.PublicUserAdModel;
import com.vanniktech.emoji.EmojiTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdsDetailAdapter extends RecyclerView.Adapter<AdsDetailAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, BeanAdvertise beanAdvertise);
    }

    public interface BuyTicketListener {
        void onBuyTicket(PublicUserAdModel publicUserAdmodel);
    }

    AdvertiseDetailListAdapter.BuyTicketListener mBuyTicketListener;

    Activity context;
    ArrayList<AdsModel.Result> mAdList;
    AdvertiseDetailListAdapter.OnItemClickListener mItemClickListener;
    private boolean isFromRecentAds = false;
    /**
     * Index into mAdList of the one ad this adapter displays; only the constructor sets it, so it
     * must be a valid index or binding throws IndexOutOfBoundsException.
     */
    int counter = 0;

    public boolean isFromRecentAds() {
        return isFromRecentAds;
    }

    public void setFromRecentAds(boolean fromRecentAds) {
        isFromRecentAds = fromRecentAds;
    }

    /**
     * adsPostion picks the ad to show; the DBHandler created here is used at bind time for avatar
     * lookups.
     */
    public AdsDetailAdapter(Activity context, ArrayList<AdsModel.Result> mAdList, int adsPostion) {
        this.context = context;
        this.mAdList = mAdList;
        this.counter =adsPostion;
        setHasStableIds(true);
        dbHandler = new DBHandler(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView adds the row to itself; the
        // layout is the same one AdvertiseDetailListAdapter uses.
        View view = LayoutInflater.from(context).inflate(R.layout.item_advertise_status, parent, false);
        return new ViewHolder(view);
    }

    DBHandler dbHandler;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only the ad at "counter" is shown; the adapter always has a single item
        final AdsModel.Result ad = mAdList.get(counter);
        // The buy-ticket action is always hidden in this adapter, whatever isFromRecentAds holds.
        holder.txtBuyTicket.setVisibility(View.GONE);
        // The id may be null (see the check below), so it is the argument of equalsIgnoreCase.
        holder.txtName.setText(SharedHelper.getKey(context, "id").equalsIgnoreCase(ad.getZoechatId()) ? "You" : mAdList.get(counter).getUser_name());
        if(ad.getZoechatId()!=null){
            holder.txtMobileNumber.setVisibility(View.VISIBLE);
            // The span starts at index 5, the length of the "Mo : " prefix, so only the number is
            // underlined; for "Mo : 12345" characters 5 to 10 are underlined.
            SpannableString content = new SpannableString("Mo : "+ad.getZoechatId());
            content.setSpan(new UnderlineSpan(), 5, content.length(), 0);
            holder.txtMobileNumber.setText(content);
            holder.txtMobileNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    intent.setData(Uri.parse("tel:"+ad.getZoechatId()));
                    context.startActivity(intent);
                }
            });
        }else{
            holder.txtMobileNumber.setVisibility(View.GONE);
        }

        // The current user's own image comes from shared preferences; other users' images are
        // looked up in the local database by id; an ad without an id has none.
        String userImageURL = SharedHelper.getKey(context, "id").equalsIgnoreCase(ad.getZoechatId()) ? SharedHelper.getKey(context, "image") : ad.getZoechatId() != null ? dbHandler.GetUserImage(ad.getZoechatId()) : "";
        Utils.loadImage(context, userImageURL, holder.imgUser, holder.mProgressBarUser);
        // The created time must be a numeric string; otherwise Long.parseLong throws
        // NumberFormatException and the bind fails.
        holder.txtDate.setText(Utils.getFormattedDate(Long.parseLong(ad.getAdCreatedTime()), true));
        // The caption text is set even when hidden, so a reused row never keeps an earlier
        // caption.
        holder.txtCaption.setVisibility(Utils.notNullEmpty(ad.getAdImageCaption()) ? View.VISIBLE : View.GONE);
        holder.txtCaption.setText(ad.getAdImageCaption());
        holder.txtAdDuration.setText(Utils.getAdDuration(context, ad.getAdValidityPeriod()));
        Utils.loadImage(context, ad.getAdImage(), holder.imgBanner, holder.mProgressBar);

        // Transition names exist from API 21 (Lollipop); the click handler below reads this name
        // back to build the scene transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.imgBanner.setTransitionName(context.getString(R.string.details_transition));
        }

        holder.imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ad id and poster id are re-read from mAdList through counter at click time,
                // while the image URL comes from the ad captured at bind time.
                String adID = mAdList.get(counter).getAdId();
                final String fromID = mAdList.get(counter).getZoechatId();
                final String userID = SharedHelper.getKey(context, "id");
                Intent intent = new Intent(context, Zoomable.class);
                intent.putExtra("img_url", ad.getAdImage());
                intent.putExtra("ADD_ID", adID);
                intent.putExtra("FROM_ID", fromID);
                intent.putExtra("USER_ID", userID);
                // The banner is the shared element, so the image animates into the opened screen.
                Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(context, holder.imgBanner, holder.imgBanner.getTransitionName()).toBundle();
                context.startActivity(intent, bundle);
            }
        });
    }

    public void SetOnItemClickListener(final AdvertiseDetailListAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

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
        @BindView(R.id.txtMobileNumber)
        TextView txtMobileNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
