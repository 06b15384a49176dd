package com.prisario.music.menu;

import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

/** The remove button of a queue row: takes its song out of the queue. */
final class RemoveClickListener implements View.OnClickListener {
	private final Music music;

	RemoveClickListener(CurrentQueueAdapter adapter, Music music) {
		this.music = music;
	}

	@Override
	public void onClick(View v) {
		// Takes the context from the clicked view, so no activity or adapter is held.
		MusicPlayService.removeMusic(v.getContext(), music);
	}
}
