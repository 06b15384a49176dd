// Replacement of the maker's library com.lb.library (not served), written from its callers.
package com.lb.library.progress;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** One modal "busy" dialog at a time: a spinner and a message. */
public final class ProgressDialog {
    private static Dialog dialog;
    private static Activity owner;

    private ProgressDialog() {}

    /** Shows the dialog over {@code activity}, replacing one already shown. */
    public static void show(Activity activity, String message) {
        dismiss();
        LinearLayout root = new LinearLayout(activity);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setPadding(pad, 0, 0, 0);
        root.addView(text);
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        d.setCancelable(false);
        d.show();
        dialog = d;
        owner = activity;
    }

    /** Dismisses the dialog shown, from any thread. */
    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            owner = null;
        }
    }

    /** Dismisses the dialog if it was shown over {@code activity}. */
    public static void dismiss(Activity activity) {
        if (owner == activity) dismiss();
    }
}
