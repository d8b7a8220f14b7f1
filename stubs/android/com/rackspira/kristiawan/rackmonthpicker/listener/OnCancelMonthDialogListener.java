// Stand-in for the unserved RackMonthPicker library (see README): the listener its callers pass.
package com.rackspira.kristiawan.rackmonthpicker.listener;

import android.support.v7.app.AlertDialog;

public interface OnCancelMonthDialogListener {
    void onCancel(AlertDialog dialog);
}
