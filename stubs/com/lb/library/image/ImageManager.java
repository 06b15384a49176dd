// Replacement of the maker's library com.lb.library (not served), written from its callers.
package com.lb.library.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Decodes an asset or a file into an ImageView at the requested size, off the UI thread. */
public final class ImageManager {
    private static final ImageManager INSTANCE = new ImageManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageManager() {}

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    /** Shows the placeholder, then the decoded image unless the view was given another path meanwhile. */
    public void load(final ImageView view, final ImageOptions options) {
        final String key = options.scheme + ":" + options.path;
        view.setTag(key);
        if (options.placeholder != 0) view.setImageResource(options.placeholder);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(view, options);
                if (bitmap == null) return;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(view.getTag())) view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap decode(ImageView view, ImageOptions options) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decodeStream(view, options, bounds);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            if (options.config != null) opts.inPreferredConfig = options.config;
            opts.inSampleSize = 1;
            while (options.width > 0 && options.height > 0
                    && bounds.outWidth / (opts.inSampleSize * 2) >= options.width
                    && bounds.outHeight / (opts.inSampleSize * 2) >= options.height) {
                opts.inSampleSize *= 2;
            }
            Bitmap bitmap = decodeStream(view, options, opts);
            if (bitmap != null && options.width > 0 && options.height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, options.width, options.height, true);
            }
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decodeStream(ImageView view, ImageOptions options, BitmapFactory.Options opts) throws IOException {
        InputStream in = "assets".equals(options.scheme)
                ? view.getContext().getAssets().open(options.path)
                : new FileInputStream(options.path);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }
}
