// Stand-in for the unserved RackMonthPicker library (see README): the listener its callers pass.
package com.rackspira.kristiawan.rackmonthpicker.listener;

public interface DateMonthDialogListener {
    void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel);
}
