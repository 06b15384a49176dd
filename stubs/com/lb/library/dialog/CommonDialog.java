// Replacement of the maker's library com.lb.library (not served), written from its callers.
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message/content dialog with two buttons, built from plain views. */
public final class CommonDialog {
    private CommonDialog() {}

    public static Dialog show(Activity activity, CommonDialogParams params) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad / 2);
        final Dialog dialog = new Dialog(activity);
        if (params.title != null) {
            root.addView(text(activity, params.title, params.titleTextSize, params.titleColor));
        }
        if (params.contentView != null) {
            root.addView(params.contentView);
        } else if (params.message != null) {
            root.addView(text(activity, params.message, params.messageTextSize, params.messageTextColor));
        }
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        addButton(dialog, buttons, params.negativeButtonText, params.buttonTextSize, params.negativeButtonTextColor,
                params.negativeButtonBackground, params.negativeButtonListener, DialogInterface.BUTTON_NEGATIVE);
        addButton(dialog, buttons, params.positiveButtonText, params.buttonTextSize, params.positiveButtonTextColor,
                params.positiveButtonBackground, params.positiveButtonListener, DialogInterface.BUTTON_POSITIVE);
        root.addView(buttons);
        show(dialog, root, params.background, params.cancelable, params.canceledOnTouchOutside,
                params.dimAmount, params.width, params.height);
        return dialog;
    }

    static TextView text(Context context, String text, int sizePx, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        if (sizePx > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        if (color != 0) view.setTextColor(color);
        view.setPadding(0, 0, 0, sizePx / 2);
        return view;
    }

    private static void addButton(final Dialog dialog, LinearLayout row, String label, int sizePx, int color,
                                  Drawable background, final DialogInterface.OnClickListener listener, final int which) {
        if (label == null) return;
        TextView button = text(dialog.getContext(), label, sizePx, color);
        button.setPadding(sizePx, sizePx / 2, sizePx, sizePx / 2);
        if (background != null) button.setBackground(background);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(dialog, which);
                else dialog.dismiss();
            }
        });
        row.addView(button);
    }

    /** Shows {@code content} in {@code dialog} with the window settings shared by the library's dialogs. */
    static void show(Dialog dialog, View content, Drawable background, boolean cancelable,
                     boolean canceledOnTouchOutside, float dimAmount, int width, int height) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (background != null) window.setBackgroundDrawable(background);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(dimAmount);
        dialog.show();
        window.setLayout(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height != 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
