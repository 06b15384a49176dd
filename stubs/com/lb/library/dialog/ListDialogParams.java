// Replacement of the maker's library com.lb.library (not served), written from its callers.
package com.lb.library.dialog;

import android.graphics.drawable.Drawable;
import android.widget.AdapterView;

import java.util.List;

/** What {@link ListDialog#show} builds: a title over a list of items (their toString), one of them selected. Sizes in px. */
public class ListDialogParams {
    public int width, height, titleTextSize, itemTextSize, itemPadding, dividerHeight;
    public int itemTextColor, selectedItemColor, positiveButtonTextColor, negativeButtonTextColor, titleColor;
    /** Drawn in selectedItemColor; -1 = none. */
    public int selectedIndex = -1;
    public List items;
    public Drawable background, positiveButtonBackground, negativeButtonBackground;
    public boolean cancelable, canceledOnTouchOutside;
    public float dimAmount;
    public String title;
    /** Gets the item clicks; it dismisses the dialog itself ({@link ListDialog#dismiss}). */
    public AdapterView.OnItemClickListener onItemClickListener;
}
