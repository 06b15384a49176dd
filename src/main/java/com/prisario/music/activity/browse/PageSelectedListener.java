/*
 * Links the play screen's pager to the play queue. When a page is selected, its song is found in
 * the queue and played at that index, unless it is already the current song.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.player.PlayManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.RecyclerViewPager;

/** Swiping the pager to another page plays that page's song. */
final class PageSelectedListener implements RecyclerViewPager.OnPageChangedListener {
	private final PlayContentFragment owner;

	PageSelectedListener(PlayContentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageChanged(int oldPosition, int newPosition) {
		// A position past the end of the list is ignored, for example when the list has shrunk
		// before the callback arrives.
		if (newPosition >= owner.musicList.size()) {
			return;
		}
		PlayManager queue = MyApplication.instance.getPlayQueue();
		Music music = (Music) owner.musicList.get(newPosition);
		int index = queue.getMusicList().indexOf(music);
		// indexOf returns -1 for a song not in the queue. Skipping the current index stops a page
		// change that only follows the playing song from restarting it.
		if (index >= 0 && index != queue.getCurrentIndex()) {
			MusicPlayService.playAt(owner.activity, index);
		}
	}
}
