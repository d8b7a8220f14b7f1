package com.app.cashchat.baseUtils;

import android.app.Activity;

import com.app.cashchat.R;

/**
 * Screen transitions: swipeLeft when a screen opens, swipeRight when it closes.
 */
public class VChatAnim {

    public static void swipeLeft(Activity activity) {
        // Call right after startActivity() or finish(); the two animations replace that pending
        // transition only.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void swipeRight(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
