// Stand-in for the unserved Calligrapher library (see README): sets a font from the app's assets
// on every text view of an activity.
package me.anwarshahriar.calligrapher;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Calligrapher {

    private final Activity activity;

    public Calligrapher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Applies the asset font to the text views of the activity's content; the flag (also the
     * views added later, in the library) is not used.
     */
    public void setFont(Activity activity, String fontPath, boolean includeLater) {
        apply(activity.findViewById(android.R.id.content), Typeface.createFromAsset(this.activity.getAssets(), fontPath));
    }

    private static void apply(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), typeface);
            }
        }
    }
}
