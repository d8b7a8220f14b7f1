package com.app.cashchat.baseUtils;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's plain dialog, for popups whose layout the caller sets.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        // Takes the default dialog theme of the context.
        super(context);
    }
}
