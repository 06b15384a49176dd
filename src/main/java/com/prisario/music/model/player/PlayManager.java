package com.prisario.music.model.player;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The play queue: its songs, the current one, the set they came from, which of them are in
 * Favourites, and the play mode. Only MusicPlayService changes it.
 */
public class PlayManager {
	/** Stands for "no song" (id 0) while the queue is empty. */
	private final Music emptyMusic = new Music();
	private final ArrayList<Music> musicList = new ArrayList<>();
	/**
	 * Derived from musicList and favouriteIds; rebuild it with updateFavouriteIndexes after any
	 * change to either.
	 */
	private final ArrayList<Integer> favouriteIndexes = new ArrayList<>();
	private final Set<Integer> favouriteIds = new HashSet<>();
	private final Random random = new Random();
	/**
	 * -1 exactly while musicList is empty, otherwise a valid index into it.
	 */
	private int currentIndex = -1;
	private MusicSet musicSet;
	private PlayMode playMode = PlayMode.LIST;

	/** A copy: callers may reorder it without touching the queue. */
	public ArrayList<Music> getMusicList() {
		return new ArrayList<>(musicList);
	}

	public Music getCurrentMusic() {
		return currentIndex < 0 ? emptyMusic : musicList.get(currentIndex);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/** Queue indexes of the songs that are in Favourites, ascending. */
	public ArrayList<Integer> getFavouriteIndexes() {
		return new ArrayList<>(favouriteIndexes);
	}

	public MusicSet getMusicSet() {
		return musicSet;
	}

	public PlayMode getPlayMode() {
		return playMode;
	}

	public PlayMode changeMode() {
		playMode = playMode.next();
		return playMode;
	}

	/**
	 * Replaces the queue. It starts at start when the list holds it, otherwise at the first song
	 * (the first favourite in favourite-only mode).
	 */
	public void setQueue(MusicSet set, List<Music> musics, Music start) {
		musicSet = set;
		musicList.clear();
		musicList.addAll(musics);
		updateFavouriteIndexes();
		currentIndex = start == null ? -1 : musicList.indexOf(start);
		if (currentIndex < 0 && !musicList.isEmpty()) {
			currentIndex = playMode.isFavouriteOnly() && !favouriteIndexes.isEmpty() ? favouriteIndexes.get(0) : 0;
		}
	}

	/** Ids of the songs in Favourites. */
	public void setFavourites(Collection<Integer> ids) {
		favouriteIds.clear();
		favouriteIds.addAll(ids);
		updateFavouriteIndexes();
	}

	public boolean setCurrentIndex(int index) {
		if (index < 0 || index >= musicList.size()) {
			return false;
		}
		currentIndex = index;
		return true;
	}

	/**
	 * Moves to the song after the current one by the play mode; completed = the current song
	 * ended by itself (repeat one then stays). False when there is nothing to play.
	 */
	public boolean next(boolean completed) {
		return move(1, completed);
	}

	public boolean previous() {
		return move(-1, false);
	}

	/** A random other song (among the favourites in favourite-only mode). */
	public boolean random() {
		List<Integer> candidates = candidates();
		if (candidates.isEmpty()) {
			return false;
		}
		if (candidates.size() > 1) {
			// Removes the value currentIndex, not the element at that position; with a single
			// candidate it is kept, so a lone song can repeat.
			candidates.remove(Integer.valueOf(currentIndex));
		}
		currentIndex = candidates.get(random.nextInt(candidates.size()));
		return true;
	}

	/** Appends music unless it is queued already; the first song of an empty queue becomes current. */
	public boolean add(Music music) {
		if (musicList.contains(music)) {
			return false;
		}
		musicList.add(music);
		if (currentIndex < 0) {
			currentIndex = 0;
		}
		updateFavouriteIndexes();
		return true;
	}

	/**
	 * Removes music. The current song stays current; when it is the one removed, the song that
	 * takes its place (or the first, at the end) becomes current. True when the current song changed.
	 */
	public boolean remove(Music music) {
		int index = musicList.indexOf(music);
		if (index < 0) {
			return false;
		}
		musicList.remove(index);
		updateFavouriteIndexes();
		// A removal before the current song shifts it down; e.g. current 3, remove 1, current
		// becomes 2.
		if (index < currentIndex) {
			currentIndex--;
			return false;
		}
		if (index > currentIndex) {
			return false;
		}
		if (musicList.isEmpty()) {
			clear();
		} else if (currentIndex >= musicList.size()) {
			currentIndex = 0;
		}
		return true;
	}

	/** Swaps two songs; the current song stays current wherever it lands. */
	public void swap(int from, int to) {
		if (from < 0 || to < 0 || from >= musicList.size() || to >= musicList.size()) {
			return;
		}
		Music current = getCurrentMusic();
		Collections.swap(musicList, from, to);
		currentIndex = musicList.indexOf(current);
		updateFavouriteIndexes();
	}

	public void clear() {
		musicList.clear();
		favouriteIndexes.clear();
		currentIndex = -1;
		musicSet = null;
	}

	private boolean move(int step, boolean completed) {
		int size = musicList.size();
		if (size == 0) {
			return false;
		}
		switch (playMode) {
		case SINGLE:
			if (!completed) {
				// Repeat one stays on a finished song, but a manual skip moves as in list mode;
				// adding size keeps the index non-negative, e.g. 0 - 1 + 5 = 4 for five songs.
				currentIndex = (currentIndex + step + size) % size;
			}
			return true;
		case SHUFFLE:
			// Shuffle ignores the direction and whether the song completed.
			return random();
		case FAVOURITE:
			if (favouriteIndexes.isEmpty()) {
				return false;
			}
			// favouriteIndexes is ascending, so next takes the first favourite after the current
			// song and previous the last one before it, wrapping to the other end; e.g. favourites
			// 1, 4, 7: from 4 next is 7 and previous is 1, from 7 next is 1.
			int target = step > 0 ? favouriteIndexes.get(0) : favouriteIndexes.get(favouriteIndexes.size() - 1);
			for (Integer index : favouriteIndexes) {
				if (step > 0 && index > currentIndex) {
					target = index;
					break;
				}
				if (step < 0 && index < currentIndex) {
					target = index;
				}
			}
			currentIndex = target;
			return true;
		default:
			currentIndex = (currentIndex + step + size) % size;
			return true;
		}
	}

	private List<Integer> candidates() {
		if (playMode.isFavouriteOnly()) {
			return new ArrayList<>(favouriteIndexes);
		}
		List<Integer> all = new ArrayList<>();
		for (int i = 0; i < musicList.size(); i++) {
			all.add(i);
		}
		return all;
	}

	private void updateFavouriteIndexes() {
		favouriteIndexes.clear();
		for (int i = 0; i < musicList.size(); i++) {
			// Matched by song id.
			if (favouriteIds.contains(musicList.get(i).getId())) {
				favouriteIndexes.add(i);
			}
		}
	}
}
