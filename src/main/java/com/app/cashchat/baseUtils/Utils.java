/*
 * Static helpers shared by the screens: toasts and alerts, two independent progress dialogs kept
 * in static fields, input and network checks, keyboard hiding, dates shown relative to today,
 * Glide image loading with a progress bar, and list chopping. Each progress helper tracks one
 * dialog and dismisses the previous one before showing another. Callers pair showDialog(activity,
 * false) with showDialog(activity, true), and showSimpleProgressDialog with removeProgressDialog;
 * the two pairs never touch each other's dialog.
 */
package com.app.cashchat.baseUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.cashchat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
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

    /**
     * True only for a string with at least one non-whitespace character; null, "" and "  " all
     * give false.
     */
    public static boolean notNullEmpty(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public static void showDialog(Activity activity, boolean hide) {
        // Dismissing an existing dialog first keeps at most one on screen; dismiss can throw when
        // its activity's window is already gone, which is logged and ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                LogUtils.LOGE("showDialog", e.getMessage());
            }
        }
        // Cleared in every case so the static field does not keep a dismissed dialog, and through
        // it its activity, reachable.
        progressDialog = null;
        // A finishing activity can no longer show a window, so no dialog is created for it.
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
        // The space separates the two parts and takes the plain colour; for "Hi" and "Bob" the
        // plain span covers 0–3 and the highlight span 3–6.
        SpannableStringBuilder text = new SpannableStringBuilder(plain + " ");
        text.setSpan(new ForegroundColorSpan(plainColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = text.length();
        text.append(highlighted);
        text.setSpan(new ForegroundColorSpan(highlightColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showSimpleProgressDialog(Context context, String message, boolean cancelable) {
        // Any earlier simple dialog is closed first so the static field only ever tracks the one
        // on screen.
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
            // An unknown package gives "" rather than an exception.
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
                        // The market: scheme opens the store app on this package's page; when
                        // nothing handles it, the exception's message is toasted instead.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        showShortToast(e.getMessage(), activity);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static String getDate(long millis, String pattern) {
        // A new formatter per call, in the device's locale and time zone; SimpleDateFormat
        // instances are not thread-safe, so none is shared.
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
        // Example: five items with size 2 give lists of 2, 2 and 1 items; each sublist is copied,
        // so the parts stay valid when the source changes. An empty list gives no parts; size must
        // be positive, as zero never advances i.
        for (int i = 0; i < list.size(); i += size) {
            parts.add(new ArrayList<T>(list.subList(i, Math.min(list.size(), i + size))));
        }
        return parts;
    }

    public static boolean notNullEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * This device's messenger number (my_zoe_id).
     */
    public static String getMyZoeId(Context context) {
        // Gives "" when the number was never stored.
        return SharedHelper.getKey(context, "my_zoe_id");
    }

    /**
     * Shows a picture from its URL, with the progress bar until it is there.
     */
    public static void loadImage(Context context, String url, ImageView imageView, final ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Both callbacks return false, so Glide still sets the image or its error drawable itself;
        // they only hide the progress bar, which may be null.
        Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                hide(progressBar);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                hide(progressBar);
                return false;
            }
        }).into(imageView);
    }

    private static void hide(ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows an ad's picture whole (fitted in its view), with the progress bar until it is there.
     */
    public static void loadADImage(Context context, String url, ImageView imageView, ProgressBar progressBar) {
        // Fit-centre shows the whole picture scaled inside the view instead of cropping it.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        loadImage(context, url, imageView, progressBar);
    }

    /**
     * A time for a list: the time of day for today, else the date (with the time when withTime).
     */
    public static String getFormattedDate(long millis, boolean withTime) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        // Today means the same year and day of year in the device's time zone; anything else, even
        // last night, gets a date, with the time only when withTime.
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return getDate(millis, today ? "hh:mm a" : withTime ? "dd MMM, hh:mm a" : "dd MMM yyyy");
    }

    /**
     * Turns a "dd/MM/yyyy hh:mm:ss a" date into "Today hh:mm a", "Yesterday hh:mm a" or the date.
     */
    public static String formatToYesterdayOrToday(String date) throws ParseException {
        // Throws ParseException when the string does not match the pattern; parsing uses the
        // device locale, so the AM/PM marker must be written in it.
        Date when = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault()).parse(date);
        Calendar then = Calendar.getInstance();
        then.setTime(when);
        Calendar day = Calendar.getInstance();
        String time = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(when);
        if (day.get(Calendar.YEAR) == then.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "Today " + time;
        }
        // Stepping back one day crosses month and year boundaries correctly, so on 1 January a
        // date of 31 December of the year before reads as Yesterday.
        day.add(Calendar.DATE, -1);
        if (day.get(Calendar.YEAR) == then.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday " + time;
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(when);
    }

    public static Date fetchCurrentTime() {
        return new Date();
    }

    /**
     * Seconds from the date to now.
     */
    public static long fetchDifferenceCurrentSecondTime(Date date) {
        // Integer division truncates: a date 2,999 ms ago gives 2, and a future date gives a
        // negative count.
        return (System.currentTimeMillis() - date.getTime()) / 1000;
    }

    /**
     * The label of an ad validity code: "1" a day up to "6" a year.
     */
    public static String getAdDuration(Context context, String validity) {
        String[] labels = context.getResources().getStringArray(R.array.ad_durations);
        try {
            // Codes are 1-based, so "1" reads the first label; a non-number or a code outside the
            // array gives "".
            return labels[Integer.parseInt(validity) - 1];
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return "";
        }
    }

    public static void alert(Context context, String title, String message, DialogInterface.OnClickListener onOk) {
        // When onOk is null, OK only closes the alert.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, onOk).show();
    }

    public static void hideKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
