// Stand-in of the ad SDK (com.example.meme.sdk_2x), which is not rebuilt: it shows no ads.
package com.example.meme.sdk_2x.com.binder.proxy;

import android.app.Activity;

public final class Events {
    private Events() {}

    /** Would load and show the ad placement {@code key}; shows nothing. */
    public static void loadAndShowAds(String key, Activity activity) {
    }
}
