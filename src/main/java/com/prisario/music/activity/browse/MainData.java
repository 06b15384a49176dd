package com.prisario.music.activity.browse;

import com.prisario.music.entity.MusicSet;

import java.util.List;

/** What MainFragment loads in the background: the library counts and the playlists. */
final class MainData {
	/**
	 * Plain holder. Counts start at 0 and playlists at null until the loader fills them.
	 */
	int localCount;
	int artistCount;
	int albumCount;
	int genreCount;
	int folderCount;
	List<MusicSet> playlists;
}
