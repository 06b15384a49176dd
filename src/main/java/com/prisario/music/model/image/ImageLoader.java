package com.prisario.music.model.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads song and set art into ImageViews: the artwork the user chose (MusicDatabase.getArtwork),
 * else the embedded picture of the song (of the set's first song for a set), else the default
 * resource. Lookups and decoding run off the UI thread; a view that was rebound meanwhile keeps its
 * new image (the view's tag marks the pending request).
 */
public final class ImageLoader {

	/** Default edge of a list image, in px (56dp). */
	public static int defaultSize = (int) (56 * Resources.getSystem().getDisplayMetrics().density);

	/**
	 * Two workers, so at most two pictures decode at once.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	private static final Handler handler = new Handler(Looper.getMainLooper());
	/** Decoded pictures by source and size. */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, 16 * 1024 * 1024)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private ImageLoader() {
	}

	public static void loadAlbumArt(ImageView view, final Music music, int defRes) {
		if (music == null) {
			start(view, null, 0, 0, defRes);
			return;
		}
		start(view, new Source() {
			@Override
			public String artwork() {
				return MusicDatabase.getInstance().getArtwork(0, music.getId(), null);
			}

			@Override
			public String songPath() {
				return music.getPath();
			}
		}, defaultSize, defaultSize, defRes);
	}

	public static void load(ImageView view, MusicSet set, int defRes) {
		loadSetCover(view, set, defaultSize, defaultSize, defRes);
	}

	public static void loadSetCover(ImageView view, final MusicSet set, int width, int height, int defRes) {
		if (set == null) {
			start(view, null, 0, 0, defRes);
			return;
		}
		start(view, new Source() {
			@Override
			public String artwork() {
				return MusicDatabase.getInstance().getArtwork(1, set.getId(), set.getName());
			}

			@Override
			public String songPath() {
				List<Music> musics = MusicDatabase.getInstance().getMusicList(set);
				return musics.isEmpty() ? null : musics.get(0).getPath();
			}
		}, width, height, defRes);
	}

	/** Where a picture can come from; both are called off the UI thread. */
	private interface Source {
		String artwork();

		String songPath();
	}

	private static void start(final ImageView view, final Source source, final int width, final int height, int defRes) {
		// A fresh object per request, so only this request's result matches the tag.
		final Object token = new Object();
		// The default shows at once and stays when no picture is found.
		view.setImageResource(defRes);
		if (source == null) {
			// Clearing the tag drops any result still pending for this view.
			view.setTag(null);
			return;
		}
		view.setTag(token);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// sampleSize needs edges of at least 1; with 0 its loop condition never turns
				// false.
				final Bitmap bitmap = find(source, Math.max(width, 1), Math.max(height, 1));
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The view was rebound meanwhile when its tag is no longer this token; the
						// bitmap is dropped.
						if (view.getTag() == token) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap find(Source source, int width, int height) {
		try {
			String artwork = source.artwork();
			if (artwork != null) {
				// When the chosen artwork fails to decode, the embedded picture is tried next.
				Bitmap bitmap = cached("file:" + artwork, width, height, null, artwork);
				if (bitmap != null) {
					return bitmap;
				}
			}
			String path = source.songPath();
			if (path != null) {
				return cached("song:" + path, width, height, path, null);
			}
		} catch (Throwable e) {
			// no picture: the default stays
		}
		return null;
	}

	private static Bitmap cached(String key, int width, int height, String songPath, String file) {
		// The size is part of the key, e.g. "song:/a.mp3@147x147", so each size is cached apart.
		key = key + "@" + width + "x" + height;
		Bitmap bitmap = cache.get(key);
		if (bitmap == null) {
			bitmap = file != null ? decodeFile(file, width, height) : decodeEmbedded(songPath, width, height);
			if (bitmap != null) {
				cache.put(key, bitmap);
			}
		}
		return bitmap;
	}

	private static Bitmap decodeFile(String file, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the picture's size, to choose the sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file, options);
	}

	private static Bitmap decodeEmbedded(String songPath, int width, int height) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(songPath);
			byte[] data = retriever.getEmbeddedPicture();
			if (data == null) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = sampleSize(options, width, height);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (RuntimeException e) {
			return null;
		} finally {
			try {
				// The retriever is freed on every path, including the early null return.
				retriever.release();
			} catch (Exception e) {
				// already released
			}
		}
	}

	/** The largest power of two that keeps the picture at least width x height. */
	static int sampleSize(BitmapFactory.Options options, int width, int height) {
		int sample = 1;
		// E.g. 1000x800 to 147x147: 2 gives 500x400, 4 gives 250x200, 8 would give 125 < 147, so
		// 4.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		return sample;
	}
}
