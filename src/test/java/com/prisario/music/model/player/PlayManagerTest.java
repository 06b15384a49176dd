/*
 * Tests PlayManager, the play queue with its current index, play mode and favourite filter,
 * without Android playback. fill loads songs with ids 1 to count through setQueue, and mode steps
 * changeMode until the wanted mode comes up. The tests then check next, previous, random, remove,
 * swap, add and clear against the current index and song.
 */
package com.prisario.music.model.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayManagerTest {
	/**
	 * JUnit builds a new test object for each test, so each test starts with an empty queue.
	 */
	private final PlayManager queue = new PlayManager();

	private static Music song(int id) {
		Music music = new Music();
		music.setId(id);
		return music;
	}

	/** Songs with ids 1..count, current one = id start (0 = none given). */
	private void fill(int count, int start) {
		ArrayList<Music> list = new ArrayList<>();
		for (int id = 1; id <= count; id++) {
			list.add(song(id));
		}
		queue.setQueue(new MusicSet(-1), list, start == 0 ? null : song(start));
	}

	private void mode(PlayMode mode) {
		// Loops forever if changeMode never reaches the mode.
		while (queue.getPlayMode() != mode) {
			queue.changeMode();
		}
	}

	@Test
	public void modesCycleThroughAllValues() {
		assertEquals(PlayMode.LIST, queue.getPlayMode());
		for (int i = 1; i <= 4; i++) {
			// changeMode returns the new mode, whose values run 2, 3, 0, 1. So LIST is 1, and four
			// steps bring it back.
			assertEquals((1 + i) % 4, queue.changeMode().getValue());
		}
		assertTrue(PlayMode.FAVOURITE.isFavouriteOnly());
		assertFalse(PlayMode.SHUFFLE.isFavouriteOnly());
	}

	@Test
	public void nextAndPreviousWrapAtTheEnds() {
		fill(3, 3);
		assertTrue(queue.next(true));
		assertEquals(0, queue.getCurrentIndex());
		assertTrue(queue.previous());
		assertEquals(3, queue.getCurrentMusic().getId());

		mode(PlayMode.SINGLE);
		// In SINGLE, next(true) keeps the current index 2, while next(false) moves on and wraps to
		// 0; in LIST, next(true) moved.
		assertTrue(queue.next(true));
		assertEquals(2, queue.getCurrentIndex());
		assertTrue(queue.next(false));
		assertEquals(0, queue.getCurrentIndex());
		assertTrue(queue.previous());
		assertEquals(2, queue.getCurrentIndex());

		mode(PlayMode.SHUFFLE);
		// With three songs, shuffle's next never returns the same index in ten tries.
		for (int i = 0; i < 10; i++) {
			int before = queue.getCurrentIndex();
			assertTrue(queue.next(true));
			assertNotEquals(before, queue.getCurrentIndex());
		}

		queue.clear();
		assertFalse(queue.next(false));
		assertFalse(queue.previous());
	}

	@Test
	public void favouriteOnlyPlaysOnlyFavourites() {
		mode(PlayMode.FAVOURITE);
		queue.setFavourites(Arrays.asList(2, 4));
		fill(5, 0);
		// With no start song given, the queue begins on the first favourite, song 2 at index 1.
		// Moves then hop between songs 2 and 4 only, wrapping both ways, and random can only pick
		// the other favourite.
		assertEquals(1, queue.getCurrentIndex());
		assertEquals(Arrays.asList(1, 3), queue.getFavouriteIndexes());
		queue.next(true);
		assertEquals(4, queue.getCurrentMusic().getId());
		queue.next(false);
		assertEquals(2, queue.getCurrentMusic().getId());
		queue.previous();
		assertEquals(4, queue.getCurrentMusic().getId());
		queue.random();
		assertEquals(2, queue.getCurrentMusic().getId());

		queue.setFavourites(new ArrayList<Integer>());
		assertFalse(queue.next(true));
	}

	@Test
	public void removeAndSwapKeepTheCurrentSong() {
		queue.setFavourites(Arrays.asList(4));
		fill(4, 3);
		// Removing a song that is not current returns false and shifts the indexes: song 3 moves
		// from 2 to 1, and favourite song 4 from 3 to 2.
		assertFalse(queue.remove(song(1)));
		assertEquals(1, queue.getCurrentIndex());
		assertEquals(Arrays.asList(2), queue.getFavouriteIndexes());
		queue.swap(0, 1);
		assertEquals(0, queue.getCurrentIndex());
		assertEquals(3, queue.getCurrentMusic().getId());
		assertFalse(queue.remove(song(9)));

		// After this swap the list is 4, 2, 3 with song 3 current. Removing it returns true and
		// leaves index 0.
		queue.swap(0, 2);
		assertTrue(queue.remove(song(3)));
		assertEquals(0, queue.getCurrentIndex());
		assertTrue(queue.add(song(7)));
		// Adding a song already queued is refused, leaving 4, 2 and 7.
		assertFalse(queue.add(song(7)));
		assertEquals(3, queue.getMusicList().size());
	}

	@Test
	public void clearEmptiesTheQueue() {
		fill(2, 2);
		// The queue keeps its two songs, so the list returned is not the queue's own.
		queue.getMusicList().clear();
		assertEquals(2, queue.getMusicList().size());
		queue.clear();
		assertEquals(-1, queue.getCurrentIndex());
		// After clear the index is -1, and getCurrentMusic still returns a song, with id 0.
		assertEquals(0, queue.getCurrentMusic().getId());
		assertTrue(queue.getMusicList().isEmpty());
		assertNull(queue.getMusicSet());
	}
}
