// Replacement of the maker's library com.lb.library (not served), written from its callers.
package com.lb.library.image;

import android.graphics.Bitmap;

/** What {@link ImageManager#load} decodes: {@code path} read through {@code scheme} ("assets" or "file"). */
public class ImageOptions {
    public String path;
    public String scheme;
    /** Target size in px (0 = the image's own). */
    public int width, height;
    public Bitmap.Config config;
    /** Drawable resource shown until the image is decoded (0 = none). */
    public int placeholder;
}
