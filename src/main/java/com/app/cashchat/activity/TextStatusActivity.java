/*
 * Lets the user compose a text-only status over a colored background, cycling through eight
 * background colors (with matching status-bar and hint colors) and seven fonts, then turns the
 * layout into an image. Clicks reach onViewClicked through the view binding, and the background
 * and font indexes are the only state the click handlers share. Saving freezes the editor, hides
 * the controls and snapshots rootRL to a bitmap. It then hands the bitmap to ProcessingImage with
 * a cache file path and returns the resulting path to the caller as EXTRA_EDITED_PATH with
 * RESULT_OK.
 */
package com.app.cashchat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.app.cashchat.R;
import com.app.cashchat.baseUtils.AutoFitEditText;
import com.droidninja.imageeditengine.filter.ProcessingImage;
import com.droidninja.imageeditengine.utils.TaskCallback;
import com.droidninja.imageeditengine.utils.Utility;

public class TextStatusActivity extends AppCompatActivity {

    ImageView backgroundImageView;
    AutoFitEditText statusET;
    ImageView bgChangeIV;
    TextView changeFontTV;
    FloatingActionButton doneBtn;
    RelativeLayout rootRL;
    RelativeLayout parentControlRL;

    /**
     * Parallel tables indexed by currentSelectedBgPosition: entry i of bgImages is the background
     * and status-bar color, and entry i of editHintColor is the matching hint color. Both must
     * hold eight entries because the cycle wraps after index 7.
     */
    private int[] bgImages;
    private int[] editHintColor;
    private int currentSelectedBgPosition;
    private int[] fontStyle;
    private int currentSelectedFont;
    private AppCompatActivity mActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_status);
        // Must follow setContentView: it fills the view fields used below and routes clicks on the
        // background, font and done controls to onViewClicked.
        ButterKnife.bind(this);
        mActivity = this;
        statusET.setEnabled(true);
        statusET.setFocusableInTouchMode(true);
        statusET.setFocusable(true);
        statusET.setEnableSizeCache(false);
        statusET.setMinTextSize(14);

        bgImages = new int[8];
        bgImages[0] = R.color.status_color_1;
        bgImages[1] = R.color.status_color_2;
        bgImages[2] = R.color.status_color_3;
        bgImages[3] = R.color.status_color_4;
        bgImages[4] = R.color.status_color_5;
        bgImages[5] = R.color.status_color_6;
        bgImages[6] = R.color.status_color_7;
        bgImages[7] = R.color.status_color_8;

        // setStatusBarColor exists only from Lollipop on; the index still holds its default 0
        // here, so the status bar starts with the first color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity,
                    bgImages[currentSelectedBgPosition]));
        }

        //hint color
        editHintColor = new int[8];
        editHintColor[0] = R.color.status_color_hint_1;
        editHintColor[1] = R.color.status_color_hint_2;
        editHintColor[2] = R.color.status_color_hint_3;
        editHintColor[3] = R.color.status_color_hint_4;
        editHintColor[4] = R.color.status_color_hint_5;
        editHintColor[5] = R.color.status_color_hint_6;
        editHintColor[6] = R.color.status_color_hint_7;
        editHintColor[7] = R.color.status_color_hint_8;

        //font
        fontStyle = new int[7];
        fontStyle[0] = R.font.alata_regular;
        fontStyle[1] = R.font.calistoga_regular;
        fontStyle[2] = R.font.cedarvillecursive_regular;
        fontStyle[3] = R.font.dancingscript_regular;
        fontStyle[4] = R.font.indieflower_regular;
        fontStyle[5] = R.font.nunito_regular;
        fontStyle[6] = R.font.odibeesans_regular;

        currentSelectedBgPosition = 0;
        currentSelectedFont = 0;
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bgChangeIV:
                changeTheBackGround();
                break;
            case R.id.changeFontTV:
                changeTheFont();
                break;
            case R.id.done_btn:
                // An empty status is refused with a toast instead of producing an image.
                if (!TextUtils.isEmpty(statusET.getText().toString())) {
                    saveTheStatus();
                } else Toast.makeText(this, "Please write some text", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void changeTheBackGround() {
        // Wraps to the first color after the last: from 7 the index becomes 8, which is over 7, so
        // it resets to 0.
        currentSelectedBgPosition++;
        if (currentSelectedBgPosition > 7) {
            currentSelectedBgPosition = 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity,
                    bgImages[currentSelectedBgPosition]));
        }
        backgroundImageView.setImageResource(bgImages[currentSelectedBgPosition]);
        statusET.setHintTextColor(ContextCompat.getColor(mActivity,
                editHintColor[currentSelectedBgPosition]));
    }

    private void changeTheFont() {
        // Same wrap over the seven fonts: 6 steps to 7 and resets to 0; the font button also gets
        // the new typeface, so it previews it.
        currentSelectedFont++;
        if (currentSelectedFont > 6) {
            currentSelectedFont = 0;
        }
        Typeface typeface = ResourcesCompat.getFont(mActivity,
                fontStyle[currentSelectedFont]);
        changeFontTV.setTypeface(typeface);
        statusET.setTypeface(typeface);

    }

    private void saveTheStatus() {
        // Editing is switched off and the cursor hidden first, so neither the caret nor a
        // selection appears in the captured image.
        statusET.setSelection(0);
        statusET.setCursorVisible(false);
        statusET.setFocusable(false);
        statusET.setEnabled(false);
        statusET.setFocusableInTouchMode(false);
        // Hiding the controls before capture keeps the buttons out of the snapshot of rootRL.
        parentControlRL.setVisibility(View.GONE);
        rootRL.setDrawingCacheEnabled(true);
        rootRL.buildDrawingCache(true);
        // The bitmap is built from the drawing cache before caching is turned off again, because
        // turning it off drops the cache.
        Bitmap bitmap = Bitmap.createBitmap(rootRL.getDrawingCache());
        rootRL.setDrawingCacheEnabled(false);
        // ProcessingImage runs as a task with the bitmap and a cache file path; its callback
        // receives a String path, which is sent back to the calling activity before this one
        // finishes.
        new ProcessingImage(bitmap, Utility.getCacheFilePath(mActivity)
                , new TaskCallback<String>() {
            @Override
            public void onTaskDone(String output) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("EXTRA_EDITED_PATH", output);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        }).execute();

    }
}
