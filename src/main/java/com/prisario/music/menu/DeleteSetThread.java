package com.prisario.music.menu;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;

import java.util.List;

/** Deletes every song of a set (album, artist, folder, genre) from storage and the library. */
final class DeleteSetThread extends DeleteMusicsThread {
	private final MusicSet set;

	DeleteSetThread(ConfirmDialogFragment owner, MusicSet set) {
		// No list is passed here: getMusics() reads the set's songs from the database when the
		// thread runs.
		super(owner, null);
		this.set = set;
	}

	@Override
	List getMusics() {
		return MusicDatabase.getInstance().getMusicList(set);
	}
}
