// Replacement of the maker's library com.lb.library (not served), written from its callers.
package com.lb.library;

import java.util.Locale;

public final class TimeUtil {
    private TimeUtil() {}

    /** Milliseconds as m:ss, e.g. 61000 gives "1:01". */
    public static CharSequence formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
