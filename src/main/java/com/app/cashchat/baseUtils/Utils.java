package com.app.cashchat.baseUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.widget.TextView;
import android.widget.Toast;

import com.app.cashchat.R;

public class Utils {

    /**
     * The one progress dialog of the app, shown by showDialog(activity, false) and hidden by
     * showDialog(activity, true).
     */
    private static ProgressDialog progressDialog;

    public static void showShortToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static boolean notNullEmpty(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public static void showDialog(Activity activity, boolean hide) {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                LogUtils.LOGE("showDialog", e.getMessage());
            }
        }
        progressDialog = null;
        if (!hide && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Shows plain and highlighted side by side in textView, each in its own colour.
     */
    public static void SpannableText(String plain, String highlighted, TextView textView, int plainColor, int highlightColor) {
        SpannableStringBuilder text = new SpannableStringBuilder(plain + " ");
        text.setSpan(new ForegroundColorSpan(plainColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = text.length();
        text.append(highlighted);
        text.setSpan(new ForegroundColorSpan(highlightColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
