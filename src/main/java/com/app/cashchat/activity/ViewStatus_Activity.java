/*
 * Plays one contact's statuses as full-screen stories. onCreate reads the chat id from the intent,
 * loads that contact's statuses from DBHandler and sizes the StoryProgressView to them, then waits
 * two seconds before showing the first story (or the one matching MESSAGE_CONTENT). loadGlideImage
 * shows each item either as a video in the ExoMedia VideoView or as a Glide bitmap. Once the media
 * is ready it marks the item seen and reports the visit through the socket emitters, and only then
 * starts or resumes the progress bar. The bar's onNext and onPrev callbacks feed back into
 * loadGlideImage, and onComplete closes the screen. Ads fetched at startup open a separate ad
 * screen when the server returns any.
 */
package com.app.cashchat.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.FCM.FCMMsgService;
import com.app.cashchat.R;
import com.app.cashchat.Service.ServiceClasss;
import com.app.cashchat.api.APIClient;
import com.app.cashchat.baseUtils.LogUtils;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.baseUtils.stories.StoryProgressView;
import com.app.cashchat.listeners.VisitListener;
import com.app.cashchat.models.AdsModel;
import com.app.cashchat.models.MyStatusModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ViewStatus_Activity extends AppCompatActivity implements StoryProgressView.StoriesListener, VisitListener, MediaPlayer.OnPreparedListener{

    private static final int PROGRESS_COUNT = 6;

    /**
     * This screen's own story progress bar.
     */
    private StoryProgressView storiesProgressView;
    private ImageView image;
    private LinearLayout llAction;

    /**
     * Copied from the "FROM" extra; the value "MY_STATUS" selects own-status mode (viewer list and
     * count), and any other value selects reply mode for someone else's status.
     */
    String dataForm;
    LinearLayout imgUserView;
    TextView txtReply, txtViewUser;
    ImageView imgChange;
    Activity mActivity;
    ProgressBar imageProgressBar;
    DBHandler dbHandler;
    /**
     * Intent extra key for the chat id whose statuses are shown; getAds reads the same literal key
     * again to pass it to the ad screen.
     */
    public static final String KEY_ZOE_CHAT_ID = "zoe_chat_id";

    private long statusDuration;
    ServiceClasss.Emitters emitters;

    private final String[] resources = new String[]{
            "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/images%2Fi00001.jpg?alt=media&token=YOUR_TOKEN",
            "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/images%2Fi00002.jpg?alt=media&token=YOUR_TOKEN",
            "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/images%2Fi00004.jpg?alt=media&token=YOUR_TOKEN",
            "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/images%2Fi00005.jpg?alt=media&token=YOUR_TOKEN",
    };

    private final long[] durations = new long[]{
            500L, 1000L, 1500L, 4000L, 5000L, 1000L
    };


    long storyDuration = 3000L;
    /**
     * Runs the first story's delayed start; onDestroy drops what is still pending.
     */
    private final Handler mHandler = new Handler();
    ArrayList<MyStatusModel> mArrayList = new ArrayList<MyStatusModel>();
    private DisplayImageOptions options;
    Bundle mBundle = null;
    /**
     * Chat id of the status owner, used for the DB queries, seen marking, visit events and the
     * chat intent.
     */
    String zoeChatId = "";
    /**
     * A press longer than limit (200 ms) counts as a hold: onTouch then returns true on release,
     * so the tap zone's click (skip or reverse) does not fire. Example: down at 1000, up at 1350
     * gives 350 > 200, so the story is only paused and resumed, not stepped.
     */
    long pressTime = 0L;
    long limit = 200L;
    String userId = "";
    /**
     * Index of the story being shown; onNext, onPrev and the MESSAGE_CONTENT match update it.
     */
    private int counter = 0;

        private boolean isImmersive = true;
        private boolean isCaching = true;

        /**
         * Overwritten only when the emitter's list is non-empty, so an empty reply leaves the
         * previous count in place.
         */
        int visitedUserCount = 0;
        private VideoView mSurfaceView;

        @Override
        protected void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_view_status);
            imgUserView = findViewById(R.id.imgUserView);
            txtReply = findViewById(R.id.txtReply);
            txtViewUser = findViewById(R.id.txtViewUser);
            imgChange = findViewById(R.id.imgChange);
            // Hidden until a story has loaded and the mode decides between the arrow and the eye
            // icon.
            imgChange.setVisibility(View.GONE);

            mActivity = this;

            // Runs asynchronously; if ads come back, the ad screen is started on top of this one.
            getAds();

            mSurfaceView = findViewById(R.id.mSurfaceView);
            emitters = new ServiceClasss.Emitters(mActivity);
            // Registers this screen as the VisitListener, so the socket service can deliver
            // getStatusUserList and getAdUserList here.
            ServiceClasss.registerVisitStatusListeners(this);

            imgUserView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (dataForm.equalsIgnoreCase("MY_STATUS")) {
                        // In own-status mode this opens the viewer list for the status at the
                        // bar's current index. That screen is started only on API 21 and up, where
                        // the scene transition exists.
                        int pos = storiesProgressView.current;
                        Intent mIntent = new Intent(mActivity, StatusViewByUserActivity.class);
                        mIntent.putExtra("CURRENT_STATUS_ID", mArrayList.get(pos).getId());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            startActivity(mIntent, ActivityOptions.makeSceneTransitionAnimation(mActivity).toBundle());
                        }
                    } else {
                        // In reply mode this opens the chat with the status owner, passing the
                        // current story index as the STATUS_POS string. This activity then
                        // finishes.
                        SharedHelper.putKey(mActivity, "single_chat_enable", "yes");
                        Intent mIntent = new Intent(mActivity, ChatActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mIntent.putExtra("user_name", dbHandler.GetUserName(zoeChatId));
                        mIntent.putExtra("image", dbHandler.GetUserImage(zoeChatId));
                        mIntent.putExtra("create_by", "");
                        mIntent.putExtra("zoeChatID", zoeChatId);
                        mIntent.putExtra("groupName", "");
                        mIntent.putExtra("groupId", "0");
                        mIntent.putExtra("chatRoomType", "0");
                        mIntent.putExtra("FROM", "STATUS");
                        mIntent.putExtra("STATUS_POS", "" + storiesProgressView.current);
                        FCMMsgService.current_id = zoeChatId;
                        // The video is stopped and released before leaving, because this activity
                        // finishes right after starting the chat.
                        if (mSurfaceView.isPlaying()) {
                            mSurfaceView.stopPlayback();
                            mSurfaceView.release();

                        }
                        startActivity(mIntent);
                        finish();
                    }
                }
            });

            mBundle = getIntent().getExtras();

            // Without extras, dbHandler stays null and mArrayList stays empty, so the bar gets
            // zero stories.
            if (mBundle != null) {
                dbHandler = new DBHandler(this);
                zoeChatId = mBundle.getString(KEY_ZOE_CHAT_ID);
                // Passes the server time stored in SharedHelper along with the chat id to pick
                // which statuses to load.
                mArrayList = dbHandler.getMyStatusList(zoeChatId, SharedHelper.getKey(mActivity, SharedHelper.SERVER_CURRENT_TIME));
                dataForm = mBundle.getString("FROM");
                messageContent = mBundle.getString("MESSAGE_CONTENT");

            }


            isCaching = false;
            storiesProgressView = findViewById(R.id.stories);
            // One segment per status. The 3000 ms default is raised to 25000 ms by loadGlideImage
            // whenever a video item is shown.
            storiesProgressView.setStoriesCount(mArrayList.size());
            storiesProgressView.setStoryDuration(3000L);
            storiesProgressView.setStoriesListener(this);
            counter = 0;

            image = findViewById(R.id.image);

            // bind reverse view
            View reverse = findViewById(R.id.reverse);
            // Each tap zone has both listeners: the touch listener pauses on press, and the click
            // steps backward or forward unless the press was a hold.
            reverse.setOnClickListener(v -> storiesProgressView.reverse());
            reverse.setOnTouchListener(onTouchListener);

            // bind skip view
            View skip = findViewById(R.id.skip);
            skip.setOnClickListener(v -> storiesProgressView.skip());
            skip.setOnTouchListener(onTouchListener);

            imageProgressBar = findViewById(R.id.imageProgressBar);
            // The spinner covers the fixed 2000 ms delay before the first story is loaded.
            imageProgressBar.setVisibility(View.VISIBLE);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageProgressBar.setVisibility(View.GONE);

                    // If MESSAGE_CONTENT equals some status's img (ignoring case), playback starts
                    // at that index; with no match, counter stays 0. Example: a match on the third
                    // item gives counter 2, startStories(2), then loadGlideImage(2, 1), which
                    // pauses the bar until the media is ready.
                    if (messageContent != null && messageContent.length() > 0) {
                        if (mArrayList != null) {
                            if (mArrayList.size() != 0) {
                                for (int j = 0; j < mArrayList.size(); j++) {
                                    if (mArrayList.get(j).getImg().equalsIgnoreCase(messageContent)) {
                                        counter = j;
                                        break;
                                    }
                                }
                                storiesProgressView.startStories(counter);
                                loadGlideImage(counter, 1);
                            } else {
                                loadGlideImage(counter, 0);
                            }
                        }
                    } else {
                        loadGlideImage(counter, 0);
                    }

                    imgUserView.bringToFront();
                    txtReply.bringToFront();


                    // imgUserView is shown in both modes; only txtReply differs. loadGlideImage
                    // later tests txtReply's visibility to choose between reporting a visit and
                    // requesting the viewer list.
                    if (dataForm.equalsIgnoreCase("MY_STATUS")) {
                        imgUserView.setVisibility(View.VISIBLE);
                        txtViewUser.setVisibility(View.GONE);
                        txtReply.setVisibility(View.GONE);
                    } else {
                        imgUserView.setVisibility(View.VISIBLE);
                        txtReply.setVisibility(View.VISIBLE);
                        txtViewUser.setVisibility(View.GONE);
                    }

                }
            }, 2000);
        }

    private ArrayList<AdsModel.Result> adsModelArrayList;

    /**
     * Requests the ad list on the io scheduler and handles the result on the main thread.
     */
    void getAds() {
        adsModelArrayList = new ArrayList<>();
        APIClient.getInstance().getAds()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AdsModel>() {
            @Override
            public void onCompleted() {
                LogUtils.LOGD("COMPLETED====>>", "======login======");

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.LOGE("login===ERROR====>>", e.getMessage());
            }

            @Override
            public void onNext(AdsModel adsModel) {
                adsModelArrayList.addAll(adsModel.getResult());
                Utils.showDialog(mActivity, true);

                // When at least one ad arrives, the whole list is serialized into the bundle and
                // sent to AdsOnAdsActivity along with the owner's chat id.
                if (adsModel.getResult() != null && adsModel.getResult().size() > 0) {
                    Bundle bundle = new Bundle();
                    Intent i = new Intent(ViewStatus_Activity.this, AdsOnAdsActivity.class);
                    bundle.putSerializable("adsArray", adsModelArrayList);
                    i.putExtra("ZoeChatID", getIntent().getExtras().getString("zoe_chat_id"));
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }
        });
    }

    @Override
    public void onLoad() {

    }

    /**
     * Shows the story at pos, which must be a valid index into mArrayList. With flag 0, the bar is
     * started with startStories(pos) once the media is ready. With flag 1, the bar is paused right
     * away and continued with startStoryProgress plus resume when ready. If the list is empty,
     * only the spinner is shown.
     */
    void loadGlideImage(int pos, int flag) {
        if (flag == 1) {
            storiesProgressView.pause();
        }
        imageProgressBar.setVisibility(View.VISIBLE);
        if (mArrayList != null && mArrayList.size() > 0) {
            // A view type of "2" is handled as a video: the image view is hidden and the item's
            // img field is treated as the video URL.
            if (mArrayList.get(pos).getView_type() != null && mArrayList.get(pos).getView_type().equals("2")) {
                storiesProgressView.setStoryDuration(25000L);
                image.setVisibility(View.GONE);
                mSurfaceView.setVisibility(View.VISIBLE);
                if(mSurfaceView.getVideoUri() != null) {
                    mSurfaceView.stopPlayback();
                }
                mVideoUri = Uri.parse(mArrayList.get(pos).getImg());
                mSurfaceView.reset();
                mSurfaceView.setVideoURI(mVideoUri);
                mSurfaceView.start();

                // The listener is set after start(). When it fires, it starts playback again and
                // then does the same seen, visit and progress steps as the image branch.
                mSurfaceView.setOnPreparedListener(new OnPreparedListener() {
                    @Override
                    public void onPrepared() {

                        mSurfaceView.start();
                        imageProgressBar.setVisibility(View.GONE);
                        // Marked seen once the video is ready, as an image is once loaded.
                        dbHandler.updateSeenStatus(zoeChatId, mArrayList.get(pos).getId());

                        // A visible txtReply means someone else's status: the arrow icon is shown,
                        // and a visit is emitted with the status id, the owner's chat id and the
                        // own id from the "id" key. Otherwise the status is the user's own, and
                        // the viewer listing is requested; its answer arrives in
                        // getStatusUserList.
                        if (txtReply.getVisibility() == View.VISIBLE) {
                            imgChange.setImageResource(R.drawable.ic_arrow_up);
                            imgChange.setVisibility(View.VISIBLE);
                            userId = SharedHelper.getKey(ViewStatus_Activity.this, "id");
                            Log.i("USER_ID", userId);

                            String statusId = mArrayList.get(pos).getId();
                            Log.i("STATUS_ID", statusId);
                            try {
                                emitters.statusVisitedByUser(statusId, zoeChatId, userId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            try {
                                imgChange.setImageResource(R.drawable.eye_icon);
                                emitters.statusVisitedUserListing(mArrayList.get(pos).getId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (flag == 0)
                            storiesProgressView.startStories(pos);
                        else if (flag == 1) {
                            storiesProgressView.startStoryProgress(pos);
                            storiesProgressView.resume();
                        }
                    }
                });
            }
            else {
                // Clearing mVideoUri keeps the touch listener from pausing or starting the video
                // while an image is shown.
                mVideoUri = null;
                storiesProgressView.setStoryDuration(3000L);
                image.setVisibility(View.VISIBLE);
                mSurfaceView.setVisibility(View.GONE);
                if(mSurfaceView.isPlaying()) {
                    mSurfaceView.stopPlayback();
                    mSurfaceView.reset();
                }
                // Glide loads the bitmap with full disk caching. Both listener methods return
                // false, so Glide still puts the bitmap into image itself.
                Glide.with(mActivity).load(mArrayList.get(pos).getImg()).asBitmap().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform()
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                // On failure the spinner stays up and the bar is never started or
                                // resumed, so playback stays stopped on this item.
                                imageProgressBar.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                dbHandler.updateSeenStatus(zoeChatId, mArrayList.get(pos).getId());

                                if (flag == 0)
                                    storiesProgressView.startStories(pos);
                                else if (flag == 1) {
                                    storiesProgressView.startStoryProgress(pos);
                                    storiesProgressView.resume();
                                }

                                if (txtReply.getVisibility() == View.VISIBLE) {
                                    imgChange.setImageResource(R.drawable.ic_arrow_up);
                                    imgChange.setVisibility(View.VISIBLE);
                                    userId = SharedHelper.getKey(ViewStatus_Activity.this, "id");
                                    Log.i("USER_ID", userId);

                                    String statusId = mArrayList.get(pos).getId();
                                    Log.i("STATUS_ID", statusId);
                                    try {
                                        emitters.statusVisitedByUser(statusId, zoeChatId, userId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                else {
                                    try {
                                        imgChange.setImageResource(R.drawable.eye_icon);
                                        emitters.statusVisitedUserListing(mArrayList.get(pos).getId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                imageProgressBar.setVisibility(View.GONE);

                                return false;
                            }
                        }).into(image);
            }
        }
    }

        /**
         * ACTION_DOWN pauses the bar (and the video, when one is set) and returns false, so a
         * following click can still be delivered.
         */
        private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressTime = System.currentTimeMillis();
                        storiesProgressView.pause();

                        if(mSurfaceView.isPlaying() && mVideoUri != null)
                            mSurfaceView.pause();

                        return false;
                    case MotionEvent.ACTION_UP:
                        long now = System.currentTimeMillis();
                        storiesProgressView.resume();

                        if(!mSurfaceView.isPlaying() && mVideoUri != null)
                            mSurfaceView.start();

                        // Consumes the release only for holds longer than limit, which suppresses
                        // the skip or reverse click.
                        return limit < now - pressTime;
                }
                return false;
            }
        };

    @Override
    protected void onPause() {
        super.onPause();
        // After this, mVideoUri is null, so the touch listener stops pausing and resuming video
        // until loadGlideImage shows the next video item.
        mVideoUri = null;
    }

    private SurfaceHolder mSurfaceholder;
    private MediaPlayer mMediaPlayer;
    private Uri mVideoUri;

    /**
     * Acts only when mSurfaceholder is set. It then attaches mMediaPlayer to it, registers this
     * activity for onPrepared, starts the bar using the same isFrom scheme as loadGlideImage's
     * flag, and starts playback.
     */
    private void setUpSurfaceView(int isFrom, int pos) {
        imageProgressBar.setVisibility(View.GONE);

        if (null != mSurfaceholder) {

            mMediaPlayer.setDisplay(mSurfaceholder);
            mMediaPlayer.setOnPreparedListener(this);

            if (isFrom == 0)
                storiesProgressView.startStories(pos);
            else if (isFrom == 1) {
                storiesProgressView.startStoryProgress(pos);
                storiesProgressView.resume();
            }
            mMediaPlayer.start();
        }
    }


    /**
     * Stops, detaches and releases the player, then nulls it, so a second call does nothing.
     */
    private void releaseMediaPlayer() {
        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
            mMediaPlayer.setDisplay(null);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private String messageContent = "";

    @Override
    public void onNext(int pos) {
        Log.e("POSITION", "onNext" + pos);
        counter = pos;
        loadGlideImage(pos, 1);
    }

    @Override
    public void onPrev(int pos) {
        Log.e("POSITION", "onPrev" + pos);
        counter = pos;
        loadGlideImage(pos, 1);
    }

        @Override
        public void onComplete () {

            if(mSurfaceView.isPlaying()) {
                mSurfaceView.stopPlayback();
                mSurfaceView.release();
            }
            finish();
        }


        @Override
        protected void onDestroy () {
            // Pending delayed work is dropped here, so the two-second start cannot touch views
            // after the activity is destroyed.
            storiesProgressView.destroy();
            mHandler.removeCallbacksAndMessages(null);
            super.onDestroy();
            if(mSurfaceView.isPlaying()) {
                mSurfaceView.setVideoURI(null);
                mSurfaceView.stopPlayback();
                mSurfaceView.release();
            }
        }

        @Override
        public void onBackPressed () {
            if(mSurfaceView.isPlaying()) {
                mSurfaceView.stopPlayback();
                mSurfaceView.release();
            }
            // Returns RESULT_OK with an empty intent to the caller.
            setResult(RESULT_OK, new Intent());
            super.onBackPressed();
            finish();
        }

    @Override
    public void getAdUserList() {

    }

    @Override
    public void getStatusUserList() {
        // Shows the number of viewers the emitter returned, hiding the count and icon when it is
        // zero.
        if (emitters.getUserArrayList() != null && emitters.getUserArrayList().size() > 0) {
            visitedUserCount = emitters.getUserArrayList().size();
        }
        Log.e("VISITED_USER_COUNT", "" + visitedUserCount);
        txtViewUser.setText("" + visitedUserCount);

        if (visitedUserCount > 0) {
            txtViewUser.setVisibility(View.VISIBLE);
            imgChange.setVisibility(View.VISIBLE);
        }
        else {
            txtViewUser.setVisibility(View.GONE);
            imgChange.setVisibility(View.GONE);
        }


    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Only the width is scaled, about the screen centre. Example: a 1280x720 video on a
        // 1080x1920 screen gives 1280*1920/720/1080 ≈ 3.16, so the view is widened about 3.16
        // times. A 720x1280 video on the same screen gives exactly 1.0.
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // stretch horizontally so the video's aspect ratio fills the screen height
        float scaleX = ((float) videoWidth * (float) screenHeight) / (float) videoHeight / (float) screenWidth;
        float scaleY = 1f;

        int pivotPointX = screenWidth / 2;
        int pivotPointY = screenHeight / 2;

        mSurfaceView.setScaleX(scaleX);
        mSurfaceView.setScaleY(scaleY);
        mSurfaceView.setPivotX(pivotPointX);
        mSurfaceView.setPivotY(pivotPointY);
    }
}
