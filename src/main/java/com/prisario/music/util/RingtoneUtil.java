package com.prisario.music.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

/** Ringtone and media-store helpers. */
public final class RingtoneUtil {
	private RingtoneUtil() {
	}

	/** True for null, empty or blank text. */
	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as empty.
		return s == null || s.trim().length() == 0;
	}

	/** The file path of a picked content uri (its "_data" column), or of a file uri; null if unknown. */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// File uris carry the path directly and need no query.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		// Any failure of the query gives null. The cursor is always closed.
		try {
			cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Makes the song the phone's ringtone, by its media-store uri. Without the right to write
	 * system settings, opens the screen that grants it and returns false.
	 */
	public static boolean setRingtone(Context context, int musicId) {
		// Since Android M, writing the ringtone needs the write-settings right. Without it, the
		// user is sent to grant it and has to try again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
			Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
					Uri.parse("package:" + context.getPackageName()));
			// The context need not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		try {
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
					ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, musicId));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
