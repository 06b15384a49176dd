package com.prisario.music.activity.browse;

import com.prisario.music.entity.Music;
import com.prisario.music.model.database.MusicDatabase;

import java.util.ArrayList;

/**
 * Saves the song order of a playlist after a drag (runs in the background).
 */
final class SwapRunnable implements Runnable {
	private final int setId;
	private final ArrayList<Music> musics;

	SwapRunnable(MusicListAdapter adapter, ArrayList<Music> musics) {
		// The id is read when the task is built, so run() never touches the fragment.
		this.setId = adapter.fragment.musicSet.getId();
		// The list is kept by reference, not copied. It is saved as it stands when run() executes.
		this.musics = musics;
	}

	@Override
	public void run() {
		MusicDatabase.getInstance().saveMusicOrder(setId, musics);
	}
}
