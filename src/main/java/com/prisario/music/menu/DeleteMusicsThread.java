package com.prisario.music.menu;

import android.app.Activity;

import com.prisario.music.entity.Music;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicFileUtil;

import java.util.List;

/**
 * Deletes songs off the UI thread: each file from storage, then its row, then it leaves the
 * queue. The owner's handler gets the counts when done.
 */
class DeleteMusicsThread extends Thread {
	private final ConfirmDialogFragment owner;
	private final Activity activity;
	private final List musics;

	DeleteMusicsThread(ConfirmDialogFragment owner, List musics) {
		this.owner = owner;
		this.activity = owner.activity;
		this.musics = musics;
	}

	/** The songs to delete. */
	List getMusics() {
		return musics;
	}

	@Override
	public void run() {
		int deleted = 0;
		int failed = 0;
		// Goes through getMusics() rather than the field so DeleteSetThread can load its songs
		// here, off the UI thread.
		for (Object o : getMusics()) {
			Music music = (Music) o;
			// The row and queue entry are dropped only when the file delete returns 1; otherwise
			// the song stays in the library and counts as failed.
			if (MusicFileUtil.deleteMusicFile(activity, music.getPath()) == 1) {
				MusicDatabase.getInstance().deleteMusic(music.getId());
				MusicPlayService.removeMusic(activity, music);
				deleted++;
			} else {
				failed++;
			}
		}
		owner.handler.obtainMessage(0, deleted, failed, activity).sendToTarget();
	}
}
