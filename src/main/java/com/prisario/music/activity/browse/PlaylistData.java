package com.prisario.music.activity.browse;

import java.util.List;

/** What PlaylistFragment loads off the UI thread: the banner counts and the user playlists. */
final class PlaylistData {
    int recentAddCount;
    int recentPlayCount;
    int favouriteCount;
    /**
     * Raw list. It stays null and the counts stay 0 until the loader sets them.
     */
    List playlists;
}
