// Replacement of the maker's library com.lb.library (not served), written from its callers.
package com.lb.library;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {}

    /** dp to pixels with the display density, rounded. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
