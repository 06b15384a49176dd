/*
 * Builds the app's fixed sets with their ids and localized titles, and maps an id back to its
 * title. The ids must agree with other code: id 1 is the favourites playlist that MusicPlayService
 * uses as FAVOURITES_ID. getSetName also names -4, -5, -6 and -8, which no getter here builds.
 */
package com.prisario.music.util;

import android.content.Context;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;

import samsungnew.music.player.mp3.musicfree.R;

/** The built-in sets and their titles. */
public class Playlists {

	public static MusicSet getLocalSet(Context context) {
		return new MusicSet(-1, context.getString(R.string.set_local));
	}

	public static MusicSet getRecentPlay(Context context) {
		return new MusicSet(-2, context.getString(R.string.set_recent_play));
	}

	public static MusicSet getRecentAdd(Context context) {
		return new MusicSet(-3, context.getString(R.string.set_recent_add));
	}

	public static MusicSet getFavourite(Context context) {
		return new MusicSet(1, context.getString(R.string.set_favourite));
	}

	/** Title of a built-in set id; "" for other ids. */
	public static CharSequence getSetName(int setId) {
		int res;
		switch (setId) {
		case -1: res = R.string.set_local; break;
		case -2: res = R.string.set_recent_play; break;
		case -3: res = R.string.set_recent_add; break;
		case -4: res = R.string.set_artist; break;
		case -5: res = R.string.set_album; break;
		case -6: res = R.string.set_folder; break;
		case -8: res = R.string.set_genre; break;
		case 1: res = R.string.set_favourite; break;
		// -7 and any other id not listed fall through to here.
		default: return "";
		}
		// Uses the application instead of a Context argument, so MyApplication.instance must
		// already be set.
		return MyApplication.instance.getString(res);
	}
}
