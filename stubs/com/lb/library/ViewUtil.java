// Replacement of the maker's library com.lb.library (not served), written from its callers.
package com.lb.library;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class ViewUtil {
    private ViewUtil() {}

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** Tints the images of the view and of its children with {@code color}; texts keep their colours. */
    public static void applyTint(View view, int color) {
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTint(group.getChildAt(i), color);
            }
        }
    }
}
