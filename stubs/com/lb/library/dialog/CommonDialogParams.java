// Replacement of the maker's library com.lb.library (not served), written from its callers.
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/** What {@link CommonDialog#show} builds: a title, a message or a content view, and up to two buttons. Sizes in px. */
public class CommonDialogParams {
    public int width, height, titleTextSize, messageTextSize, buttonTextSize;
    public int messageTextColor, positiveButtonTextColor, negativeButtonTextColor, titleColor;
    public Drawable background, positiveButtonBackground, negativeButtonBackground;
    public boolean cancelable, canceledOnTouchOutside;
    public float dimAmount;
    public String title, message, positiveButtonText, negativeButtonText;
    public View contentView;
    /** Called with the dialog; the listener dismisses it (it may keep it open, e.g. on bad input). */
    public DialogInterface.OnClickListener positiveButtonListener, negativeButtonListener;
}
