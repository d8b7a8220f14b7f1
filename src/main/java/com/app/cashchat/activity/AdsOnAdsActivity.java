/*
 * Plays a list of ads, passed as the serialized "adsArray" extra, as full-screen stories with a
 * segmented progress bar. StoryProgressView advances the segments, and loadGlideImage starts or
 * resumes a segment only once Glide has the image. Tapping the left or right area steps back or
 * forward, holding either pauses, and the middle opens DetailAdsonAdsActivity on the current ad.
 * Viewing time per ad is measured from date and posted as JSON through PostHelper when moving
 * forward, on close and on completion. counter (the current ad index), date and previousAddId are
 * shared by these callbacks.
 */
package com.app.cashchat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.cashchat.R;
import com.app.cashchat.Service.ServiceClasss;
import com.app.cashchat.api.APIClient;
import com.app.cashchat.baseUtils.AsyncTaskCompleteListener;
import com.app.cashchat.baseUtils.LogUtils;
import com.app.cashchat.baseUtils.PostHelper;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.baseUtils.stories.StoryProgressView;
import com.app.cashchat.baseUtils.stories.glide_progress_bar.DelayBitmapTransformation;
import com.app.cashchat.models.AdsModel;
import com.app.cashchat.models.UserAddAnalytics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdsOnAdsActivity extends AppCompatActivity implements StoryProgressView.StoriesListener, AsyncTaskCompleteListener {
    private static final int PROGRESS_COUNT = 6;
    private StoryProgressView storiesProgressView;
    ImageLoaderConfiguration config;
    ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageView image;
    private final long[] durations = new long[]{500L, 1000L, 1500L, 4000L, 5000L, 1000L};
    /**
     * Time of each story segment in milliseconds, handed to the progress view in onCreate.
     */
    long storyDuration = 3000L;
    private long statusDuration;
    ProgressBar imageProgressBar;
    TextView txtViewUser;
    /**
     * pressTime and limit are used by onTouchListener: a press held longer than limit, 200 ms,
     * counts as a hold rather than a tap.
     */
    long pressTime = 0L;
    long limit = 200L;
    private boolean isImmersive = true;
    ArrayList<AdsModel.Result> mArrayList = new ArrayList<>();
    Bundle mBundle = null;
    Activity mActivity;
    int visitedUserCount = 0;
    // [INFO] variable relative to flow over one story to another
    private int counter = 0;
    /**
     * Ad id of the last ad that onNext saw finish, used to report a repeated ad only once.
     */
    private String previousAddId="";

    // About caching
    private boolean isCaching = true;

    ServiceClasss.Emitters emitters;
    String userId = "";
    String dataForm;
    Chronometer chronometer;
    long sec;
    /**
     * Start of the current ad's viewing; Utils.fetchDifferenceCurrentSecondTime(date) gives the
     * seconds spent on it, and date is reset after each report.
     */
    Date date;
    String zoeChatId="";

    public static final String KEY_ZOE_CHAT_ID = "zoe_chat_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ads_on_ads);

        mActivity = this;

        // Check if we're getting some extras
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // Replaces the empty default list with the passed ads; with no extras the list stays
            // empty.
            mArrayList = (ArrayList<AdsModel.Result>) mBundle.getSerializable("adsArray");

        }

// Emitter init
        emitters = new ServiceClasss.Emitters(mActivity);
// Setting up options to apply settings for image loader
        imageLoader = ImageLoader.getInstance();
        // RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).
                bitmapConfig(Bitmap.Config.RGB_565).build();
        config = new ImageLoaderConfiguration.Builder(mActivity).build();
        imageLoader.init(config);

        this.isCaching = false;

        // bind view
        storiesProgressView = findViewById(R.id.stories);

        // set asset count
        storiesProgressView.setStoriesCount(mArrayList.size());
        chronometer = findViewById(R.id.chronometer);
        // Setting the base to the current elapsed time makes the chronometer count from zero.
        chronometer.setBase(SystemClock.elapsedRealtime());
        date = Utils.fetchCurrentTime();
        startTimer();
        TextView ivClose = findViewById(R.id.ivCloseAd);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing reports the time spent on the ad at counter before leaving, then
                // restarts the clock.
                sec = Utils.fetchDifferenceCurrentSecondTime(date);
                Log.v("========TIMER_BED", "-:" + sec);
                userAnalytics(String.valueOf(sec), mArrayList.get(counter).getZoechatId(), mArrayList.get(counter).getAdId(), mArrayList.get(counter).getAdCreatedTime(), mArrayList.get(counter).getId());
                date = Utils.fetchCurrentTime();

                onBackPressed();
            }
        });

        // Duration and listener are set before any startStories call made further down.
        storiesProgressView.setStoryDuration(storyDuration);
        storiesProgressView.setStoriesListener(this);
        counter = 0;

        // Setting the listeners
        image = findViewById(R.id.image);

        View reverse = findViewById(R.id.reverse);
        // Tapping the left area steps back one segment; the progress view reports it through
        // onPrev.
        reverse.setOnClickListener(view -> storiesProgressView.reverse());
        reverse.setOnTouchListener(onTouchListener);

        findViewById(R.id.middle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                Intent mIntent = new Intent(AdsOnAdsActivity.this, DetailAdsonAdsActivity.class);
                bundle.putSerializable("adsArray", mArrayList);
                // The detail screen gets the whole list plus counter, so it can open on the ad
                // shown now.
                bundle.putInt("counter", counter);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });

        View skip = findViewById(R.id.skip);
        // Tapping the right area skips to the next segment, which arrives here through onNext.
        skip.setOnClickListener(view -> storiesProgressView.skip());
        skip.setOnTouchListener(onTouchListener);

        imageProgressBar = findViewById(R.id.imageProgressBar);

        // messageContent, when set, selects which ad to start on by matching it against the ad
        // image URLs.
        if (messageContent != null && messageContent.length() > 0 && mArrayList != null) {

            if (mArrayList.size() == 0) {

                // With an empty list loadGlideImage only shows the spinner and loads nothing.
                loadGlideImage(counter, 0);
            } else {

                for (int j = 0; j < mArrayList.size(); j++) {
                    // The first case-insensitive match wins; with no match counter stays 0.
                    if (mArrayList.get(j).getAdImage().equalsIgnoreCase(messageContent)) {
                        counter = j;
                        break;
                    }
                }
                // The sequence starts at the matched ad, and mode 1 then pauses it until that
                // image is ready.
                storiesProgressView.startStories(counter);
                loadGlideImage(counter, 1);

            }

        } else {

            loadGlideImage(counter, 0);

        }


    }

    /**
     * Both are rewritten on every chronometer tick.
     */
    String timeDiff = "";
    String second = "";

    public void startTimer() {

        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Example: 3,725,000 ms gives hours 1, minutes (3,725,000 - 3,600,000) / 60,000 =
                // 2 and seconds (125,000 - 120,000) / 1000 = 5, shown as "01:02:5"; seconds get no
                // leading zero.
                long elapsedMillis = SystemClock.elapsedRealtime()
                        - chronometer.getBase();
                int hours = (int) (elapsedMillis / 3600000);
                int minutes = (int) (elapsedMillis - hours * 3600000) / 60000;

                String hoursString = (hours < 10) ? "0" + hours : hours + "";
                String minutesString = (minutes < 10) ? "0" + minutes : minutes
                        + "";
                String secondsString = (int) (elapsedMillis - hours * 3600000 - minutes * 60000)
                        / 1000 + "";
                second = secondsString;
                chronometer.setText(hoursString + ":" + minutesString + ":"
                        + secondsString);
                timeDiff = hoursString + ":" + minutesString + ":" + secondsString;

            }
        });

        chronometer.start();
    }

    /**
     * Swaps in a tick listener that also logs the text shown before each update, then stops the
     * chronometer so ticks cease.
     */
    public void stopTimer() {

        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long elapsedMillis = SystemClock.elapsedRealtime()
                        - chronometer.getBase();
                int hours = (int) (elapsedMillis / 3600000);
                int minutes = (int) (elapsedMillis - hours * 3600000) / 60000;

                String hoursString = (hours < 10) ? "0" + hours : hours + "";
                String minutesString = (minutes < 10) ? "0" + minutes : minutes
                        + "";
                String secondsString = (int) (elapsedMillis - hours * 3600000 - minutes * 60000)
                        / 1000 + "";
                second = secondsString;
                String time = chronometer.getText().toString();
                chronometer.setText(hoursString + ":" + minutesString + ":"
                        + secondsString);

                Log.v("====STOP", "-" + time);
            }
        });

        chronometer.stop();
    }

    /**
     * Mode 0 starts the whole story sequence at mCounter once the image is ready; mode 1 pauses
     * first and resumes that one segment when it is ready, so progress never runs ahead of a
     * loading image.
     */
    void loadGlideImage(final int mCounter, final int mode) {

        if (mode == 1)
            storiesProgressView.pause();

        sec = Utils.fetchDifferenceCurrentSecondTime(date);


        // The spinner is shown for every load and hidden only in onResourceReady.
        imageProgressBar.setVisibility(View.VISIBLE);
        if (mArrayList != null && mArrayList.size() > 0) {
            // The disk cache keeps both the source and the transformed bitmap; FitCenter and then
            // a DelayBitmapTransformation built with 1000 are applied before display.
            Glide.with(mActivity).load(mArrayList.get(mCounter).getAdImage()).asBitmap().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new BitmapTransformation[]{new FitCenter(mActivity), new DelayBitmapTransformation(1000)}).listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {

                    // On failure the spinner stays and no progress is started or resumed, so in
                    // mode 1 the stories remain paused; returning false leaves error handling to
                    // Glide.
                    imageProgressBar.setVisibility(View.VISIBLE);

                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // image ready, hide progress now
                    if (mode==0) {
                        // Mode 0 begins the whole sequence at mCounter.
                        storiesProgressView.startStories(mCounter);
                    } else if (mode==1) {
                        // Mode 1 starts only this segment's progress and lifts the pause made at
                        // the top of loadGlideImage.
                        storiesProgressView.startStoryProgress(mCounter);
                        storiesProgressView.resume();
                    }

                    imageProgressBar.setVisibility(View.GONE);
                    return false;   // return false if you want Glide to handle everything else.
                }
            }).into(image);
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onNext(int index) {
        // index is the story being moved to, so index - 1 is the ad just finished; the same ad
        // id twice in a row is reported once, but the player still moves on to the next ad.
        boolean reported = previousAddId.contentEquals(mArrayList.get(index - 1).getAdId());
        previousAddId = mArrayList.get(index - 1).getAdId();
        // previousAddId is already updated when this early return leaves without reporting or
        // loading.
        if (counter == index) {
            return;
        }
        Log.e("POSITION", "onNext" + index);
        // Seconds spent on the ad that just finished.
        sec = Utils.fetchDifferenceCurrentSecondTime(date);

        if (!reported) {
            // counter has not been advanced yet, so in the usual one-step move it still points at
            // the finished ad.
            userAnalytics(String.valueOf(sec), mArrayList.get(index - 1).getZoechatId(), mArrayList.get(index - 1).getAdId(), mArrayList.get(index - 1).getAdCreatedTime(), mArrayList.get(counter).getId());
        }

        // The clock restarts for the new ad before counter moves and its image is loaded paused.
        date = Utils.fetchCurrentTime();
        counter = index;
        loadGlideImage(index, 1);

    }

    @Override
    public void onPrev(int index) {
        // No analytics are sent and date is not reset, so time spent going back is counted in the
        // next report.
        Log.e("POSITION", "onPrev" + index);
        counter = index;
        loadGlideImage(index, 1);
    }

    @Override
    public void onComplete() {
        // The last ad's time is reported before the activity closes.
        sec = Utils.fetchDifferenceCurrentSecondTime(date);

        userAnalytics(String.valueOf(sec), mArrayList.get(counter).getZoechatId(), mArrayList.get(counter).getAdId(), mArrayList.get(counter).getAdCreatedTime(), mArrayList.get(counter).getId());
        finish();
    }

    @Override
    public void onLoad() {
        // not required
    }

    @Override
    protected void onDestroy() {
        // The progress view is destroyed here and also in onBackPressed.
        storiesProgressView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        storiesProgressView.destroy();
        Intent returnIntent = new Intent();
        // The caller receives RESULT_OK with an intent carrying no extras.
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        // Receives PostHelper's reply to the request userAnalytics sends with service code 13; it
        // is only logged and its message checked.
        Log.v("RESPONSE===", response + "");
        Utils.notNullEmpty(response.optString("message"));
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN pauses and returns false so a click can still follow; ACTION_UP resumes
            // and returns true for a hold, consuming the click. Example: held 350 ms, 200 < 350
            // gives true and no skip; held 120 ms gives false and the click steps.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressTime = System.currentTimeMillis();
                    storiesProgressView.pause();
                    return false;
                case MotionEvent.ACTION_UP:
                    long now = System.currentTimeMillis();
                    storiesProgressView.resume();
                    return limit < now - pressTime;
            }
            return false;
        }
    };

    /**
     * Field initializers run before onCreate, so this value is in place when onCreate compares it
     * with the ad image URLs.
     */
    private String messageContent = "";

    /*UserAddAnalytics */
    private void userAddAnalytics(String eventDuration, String ad_created_by, String ad_id, String event_date_time) {
        Utils.showDialog(mActivity, false);

        APIClient.getInstance().userAddAnalytics(ad_created_by, ad_id, event_date_time, eventDuration).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserAddAnalytics>() {

            @Override
            public void onCompleted() {
                Utils.showDialog(mActivity, true);
                LogUtils.LOGD("COMPLETED====>>", "======signUp======");
            }

            @Override
            public void onError(Throwable e) {
                Utils.showDialog(mActivity, true);
                LogUtils.LOGE("signUp===ERROR====>>", e.getMessage());
            }

            @Override
            public void onNext(UserAddAnalytics mAddResponse) {

                if (mAddResponse.getSuccess().equals("true")) {
                    Utils.showShortToast(mAddResponse.getMessage(), mActivity);

                } else {
                    Utils.showShortToast(mAddResponse.getMessage(), mActivity);

                }
            }
        });
    }


    /**
     * Builds the analytics JSON: zoechat_id from the stored "mobile_no" key, ads_showing_on_id
     * from the "ZoeChatID" extra, ad_created_id from the ad at counter rather than the
     * ad_created_by argument, created_date in epoch milliseconds and ad_view_time in seconds. It
     * posts this with service code 13 so the reply reaches onTaskCompleted; a JSONException is
     * printed and nothing is sent.
     */
    private void userAnalytics(String onGoingTime, String ad_created_by, String ad_id, String event_date_time, String status_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("zoechat_id", SharedHelper.getKey(mActivity, "mobile_no"));
            obj.put("ads_showing_on_id", getIntent().getStringExtra("ZoeChatID"));
            obj.put("ad_created_id", mArrayList.get(counter).getZoechatId());
            obj.put("ad_id", ad_id);
            obj.put("created_date", System.currentTimeMillis());
            obj.put("ad_view_time", onGoingTime);
            Log.e("getting_ph", obj.toString());
            new PostHelper("https://api.adsplatform.example/useradsanalytics", obj.toString(), 13, mActivity, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
