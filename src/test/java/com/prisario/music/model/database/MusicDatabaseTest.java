/*
 * Checks MusicDatabase queries over three songs inserted directly into musictbl in setUp. It
 * covers counts and groupings per set id, sort order and its reversal, playlist membership and the
 * play history. ids and names flatten results into short strings (song ids, or set name and count
 * run together), so each assertion compares one string.
 */
package com.prisario.music.model.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicDatabaseTest {
	private MusicDatabase db;

	@Before
	public void setUp() {
		db = MusicDatabase.getInstance();
		// id, title, artist, album, folder, date: two artists, two albums, two folders
		add(1, "b", "A", "X", "/f1", 100);
		add(2, "a", "A", "Y", "/f2", 300);
		add(3, "c", "B", "Y", "/f2", 200);
	}

	private void add(int id, String title, String artist, String album, String folder, long date) {
		db.getDatabase().execSQL("insert into musictbl (_id, title, artist, album, genre, folder_path, date, year, duration, path)"
				+ " values (?, ?, ?, ?, 'g', ?, ?, 2000, 1000, ?)", new Object[]{id, title, artist, album, folder, date, folder + "/" + title});
	}

	private static String ids(List<Music> musics) {
		StringBuilder s = new StringBuilder();
		for (Music m : musics) s.append(m.getId());
		return s.toString();
	}

	private static String names(List<MusicSet> sets) {
		StringBuilder s = new StringBuilder();
		for (MusicSet set : sets) s.append(set.getName()).append(set.getCount());
		return s.toString();
	}

	@Test
	public void setsAndCounts() {
		// Set -1 counts all three songs. -4, -5 and -6 give 2 each, matching the two artists, two
		// albums and two folders in the data, and -8 gives 1.
		assertEquals(3, db.getMusicCount(-1));
		assertEquals(2, db.getMusicCount(-4));
		assertEquals(2, db.getMusicCount(-5));
		assertEquals(2, db.getMusicCount(-6));
		assertEquals(1, db.getMusicCount(-8));
		assertEquals("A2B1", names(db.getMusicSets(-4)));
		// Folder /f1 holds one song and /f2 holds two, so the names read /f1 with 1, then /f2 with
		// 2, joined.
		assertEquals("/f11/f22", names(db.getMusicSets(-6)));
		// Artist A has song 1 on album X and song 2 on album Y, one each.
		assertEquals("X1Y1", names(db.getAlbumsByArtist("A")));
		assertEquals("23", ids(db.getMusicList(new MusicSet(-6, "/f2"))));
		// Set -3 orders by date, newest first: song 2 (300), song 3 (200), song 1 (100).
		assertEquals("231", ids(db.getMusicList(new MusicSet(-3))));
	}

	@Test
	public void sortAndReverse() {
		// The default order follows titles: a is song 2, b is song 1, c is song 3. Reversed, it
		// becomes 312.
		assertEquals("213", ids(db.getAllMusic()));
		Settings.getInstance().setMusicSortReverse(true);
		db.onMusicSortChanged();
		assertEquals("312", ids(db.getAllMusic()));
		// Sorting artists by song count puts B (1) before A (2), and reversing flips it back to
		// A2B1. Each Settings change is followed by the matching on...SortChanged call before
		// querying.
		Settings.getInstance().setArtistSortBy("count(musictbl._id)");
		db.onArtistSortChanged();
		assertEquals("B1A2", names(db.getMusicSets(-4)));
		Settings.getInstance().setArtistSortReverse(true);
		db.onArtistSortChanged();
		assertEquals("A2B1", names(db.getMusicSets(-4)));
	}

	@Test
	public void songInTwoPlaylists() {
		assertEquals("1", String.valueOf(db.getPlaylists(true).get(0).getId()));
		assertTrue(db.getPlaylists(false).isEmpty());
		MusicSet list = db.createPlaylist("P");
		assertTrue(db.playlistExists("P"));
		// A second add of the same song to the same playlist returns false, yet the same song can
		// still join the set with id 1.
		assertTrue(db.addToPlaylist(1, list.getId()));
		assertFalse(db.addToPlaylist(1, list.getId()));
		assertTrue(db.addToPlaylist(1, 1));
		// Adding artist set B brings in song 3.
		assertTrue(db.addSetToPlaylist(new MusicSet(-4, "B"), list));
		assertEquals("13", ids(db.getMusicList(list)));
		db.removeFromPlaylist(1, list.getId());
		assertEquals("3", ids(db.getMusicList(list)));
		// Removing song 1 from P leaves it in set 1; deleteMusic then drops it from there and from
		// musictbl.
		assertTrue(db.isFavourite(1));
		assertEquals("P1", names(db.getPlaylists(false)));
		db.deleteMusic(1);
		assertFalse(db.isFavourite(1));
		assertNull(db.getMusic(1));
	}

	@Test
	public void recentlyPlayedAndClearing() {
		db.addPlayRecord(1);
		// Robolectric's SystemClock.sleep moves the test clock. This gives the two play records
		// different times, so the newest-first order 31 is fixed.
		SystemClock.sleep(10);
		db.addPlayRecord(3);
		assertEquals("31", ids(db.getMusicList(new MusicSet(-2))));
		// Clearing with 3 drops only song 3's record; clearing with 0 empties set -2.
		db.clearRecords(3, 0L, -1);
		assertEquals("1", ids(db.getMusicList(new MusicSet(-2))));
		db.clearRecords(0, 0L, -1);
		assertEquals(0, db.getMusicCount(-2));
	}
}
