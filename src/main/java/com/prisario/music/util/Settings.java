/*
 * Reads and writes user choices in one private SharedPreferences file named "settings" through one
 * shared instance. Each getter reads the file with a default, so a key never written returns that
 * default, such as "title" for the song sort or false for desktop lyrics. Each setter goes through
 * put, which picks the typed editor call from the value's boxed type. apply saves in the
 * background, but a getter called right after a setter already sees the new value in memory.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.activity.base.MyApplication;

/** The user's choices, kept in SharedPreferences. Sort values are the SQL expressions of the Sort popups. */
public class Settings {
	private static final Settings instance = new Settings();

	public static Settings getInstance() {
		return instance;
	}

	/**
	 * Looked up on every call rather than kept; the platform returns the same object for one name
	 * within the process.
	 */
	private SharedPreferences prefs() {
		return MyApplication.instance.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/**
	 * Values must be Boolean, Integer, Long or String; any other type reaches the String cast.
	 */
	private void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs().edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.apply();
	}

	public String getMusicSortBy() {
		return prefs().getString("music_sort", "title");
	}

	public void setMusicSortBy(String sortBy) {
		put("music_sort", sortBy);
	}

	public boolean isMusicSortReverse() {
		return prefs().getBoolean("music_sort_reverse", false);
	}

	public void setMusicSortReverse(boolean reverse) {
		put("music_sort_reverse", reverse);
	}

	public String getAlbumSortBy() {
		return prefs().getString("album_sort", "album");
	}

	public void setAlbumSortBy(String sortBy) {
		put("album_sort", sortBy);
	}

	public boolean isAlbumSortReverse() {
		return prefs().getBoolean("album_sort_reverse", false);
	}

	public void setAlbumSortReverse(boolean reverse) {
		put("album_sort_reverse", reverse);
	}

	public String getArtistSortBy() {
		return prefs().getString("artist_sort", "artist");
	}

	public void setArtistSortBy(String sortBy) {
		put("artist_sort", sortBy);
	}

	public boolean isArtistSortReverse() {
		return prefs().getBoolean("artist_sort_reverse", false);
	}

	public void setArtistSortReverse(boolean reverse) {
		put("artist_sort_reverse", reverse);
	}

	/** 0 list, 1 grid, per set id. */
	public int getViewAs(int setId) {
		// One key per set: set -4 is stored under "view_as_-4".
		return prefs().getInt("view_as_" + setId, 0);
	}

	public void setViewAs(int setId, int mode) {
		put("view_as_" + setId, mode);
	}

	/** When the sleep timer stops playback (ms since the epoch); 0 = off. */
	public long getSleepEndTime() {
		return prefs().getLong("sleep_end_time", 0L);
	}

	public void setSleepEndTime(long time) {
		put("sleep_end_time", time);
	}

	public void setSleepMinutes(int minutes) {
		put("sleep_minutes", minutes);
	}

	public boolean isDeskLrcShown() {
		return prefs().getBoolean("desk_lrc_shown", false);
	}

	public void setDeskLrcShown(boolean shown) {
		put("desk_lrc_shown", shown);
	}

	/** Whether the play screen shows the lyrics full screen. */
	public boolean isContentModeEnabled() {
		return prefs().getBoolean("content_mode", false);
	}

	public void setContentModeEnabled(boolean enabled) {
		put("content_mode", enabled);
	}
}
