package com.prisario.music.util;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

/** Song files on the device's storage. */
public final class MusicFileUtil {
	private MusicFileUtil() {
	}

	/**
	 * Deletes a song's file and its media-store row. Returns 1 when the file is gone (also when it
	 * was already missing), 2 when it could not be deleted.
	 */
	public static int deleteMusicFile(Context context, String path) {
		File file = new File(path);
		// A missing file counts as deleted.
		boolean deleted = !file.exists() || file.delete();
		try {
			// Also what deletes the file under scoped storage, where File.delete may fail.
			context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					"_data = ?", new String[]{path});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Checked again because the media-store delete may have removed the file itself.
		return deleted || !file.exists() ? 1 : 2;
	}
}
