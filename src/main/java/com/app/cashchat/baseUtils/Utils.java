package com.app.cashchat.baseUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.widget.TextView;
import android.widget.Toast;

import com.app.cashchat.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * The one progress dialog of the app, shown by showDialog(activity, false) and hidden by
     * showDialog(activity, true).
     */
    private static ProgressDialog progressDialog;
    /**
     * The progress dialog of showSimpleProgressDialog, closed by removeProgressDialog.
     */
    private static ProgressDialog simpleProgressDialog;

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

    public static void showSimpleProgressDialog(Context context, String message, boolean cancelable) {
        removeProgressDialog();
        simpleProgressDialog = new ProgressDialog(context);
        simpleProgressDialog.setMessage(message);
        simpleProgressDialog.setCancelable(cancelable);
        simpleProgressDialog.show();
    }

    public static void removeProgressDialog() {
        try {
            if (simpleProgressDialog != null && simpleProgressDialog.isShowing()) {
                simpleProgressDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.LOGE("removeProgressDialog", e.getMessage());
        }
        simpleProgressDialog = null;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Tells the user that a newer version exists; Update opens the app's store page.
     */
    public static void updateApp(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_available)
                .setMessage(message)
                .setPositiveButton(R.string.update, (dialog, which) -> {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        showShortToast(e.getMessage(), activity);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static String getDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A date and time for the user, such as a backup's.
     */
    public static String getDateFormatted(long millis) {
        return getDate(millis, "dd MMM yyyy, hh:mm a");
    }

    /**
     * Cuts a list into consecutive lists of at most size items.
     */
    public static <T> List<List<T>> chopped(List<? extends T> list, int size) {
        List<List<T>> parts = new ArrayList<>();
        for (int i = 0; i < list.size(); i += size) {
            parts.add(new ArrayList<T>(list.subList(i, Math.min(list.size(), i + size))));
        }
        return parts;
    }
}
