// Replacement of the maker's library com.lb.library (not served), written from its callers.
package com.lb.library;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/** State drawables built from two colours. */
public final class ColorUtil {
    private ColorUtil() {}

    /** Pressed or selected: {@code pressed}; otherwise {@code normal}. */
    public static Drawable createSelector(int normal, int pressed) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        d.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(pressed));
        d.addState(new int[0], new ColorDrawable(normal));
        return d;
    }

    /** Pressed: {@code pressed}; otherwise {@code normal}. */
    public static Drawable createPressedDrawable(int normal, int pressed) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        d.addState(new int[0], new ColorDrawable(normal));
        return d;
    }
}
