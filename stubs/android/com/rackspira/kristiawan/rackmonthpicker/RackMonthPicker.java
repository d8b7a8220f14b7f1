// Stand-in for the unserved RackMonthPicker library (see README): a dialog in which the user picks
// a month and a year, with the members the app calls.
package com.rackspira.kristiawan.rackmonthpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.rackspira.kristiawan.rackmonthpicker.listener.DateMonthDialogListener;
import com.rackspira.kristiawan.rackmonthpicker.listener.OnCancelMonthDialogListener;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class RackMonthPicker {

    private final Context context;
    private Locale locale = Locale.getDefault();
    private DateMonthDialogListener positiveListener;
    private OnCancelMonthDialogListener negativeListener;

    public RackMonthPicker(Context context) {
        this.context = context;
    }

    public RackMonthPicker setLocale(Locale locale) {
        this.locale = locale;
        return this;
    }

    public RackMonthPicker setPositiveButton(DateMonthDialogListener listener) {
        positiveListener = listener;
        return this;
    }

    public RackMonthPicker setNegativeButton(OnCancelMonthDialogListener listener) {
        negativeListener = listener;
        return this;
    }

    /**
     * Opens the picker on the current month; OK reports the month (1 to 12), its first and last
     * day, the year and the month's name.
     */
    public void show() {
        Calendar now = Calendar.getInstance();
        final String[] months = new DateFormatSymbols(locale).getShortMonths();
        final NumberPicker month = new NumberPicker(context);
        month.setMinValue(Calendar.JANUARY);
        month.setMaxValue(Calendar.DECEMBER);
        month.setDisplayedValues(Arrays.copyOf(months, 12));
        month.setValue(now.get(Calendar.MONTH));
        final NumberPicker year = new NumberPicker(context);
        year.setMinValue(now.get(Calendar.YEAR) - 50);
        year.setMaxValue(now.get(Calendar.YEAR) + 50);
        year.setValue(now.get(Calendar.YEAR));
        LinearLayout pickers = new LinearLayout(context);
        pickers.addView(month, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        pickers.addView(year, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        final AlertDialog dialog = new AlertDialog.Builder(context).setView(pickers).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (positiveListener != null) {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(year.getValue(), month.getValue(), 1);
                    positiveListener.onDateMonth(month.getValue() + 1, 1, picked.getActualMaximum(Calendar.DAY_OF_MONTH),
                            year.getValue(), months[month.getValue()]);
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (negativeListener != null) {
                    negativeListener.onCancel(dialog);
                }
            }
        });
        dialog.show();
    }
}
