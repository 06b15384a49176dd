package com.prisario.music.activity.base;

import com.prisario.music.entity.Music;

/**
 * Hears what MusicPlayService changed (always on the main thread). Register in
 * MyApplication.instance.playerListeners.
 */
public interface PlayerListener {
	/**
	 * Every method up to onQueueCleared must be implemented. Only onDataChanged and onSkinChanged
	 * have empty defaults.
	 */
	void onCurrentMusicChanged(Music music);

	/** Play position in ms, about every 500 ms while playing and after a seek. */
	void onPositionChanged(int position);

	void onPlayStarted();

	void onPlayStopped();

	/** The play mode turned shuffle on or off (updateMode comes too). */
	void onShuffleChanged(boolean shuffle);

	void updateMode();

	void onQueueChanged();

	void onQueueCleared();

	/** Songs or sets changed in the database (MusicPlayService.notifyDataChanged). */
	default void onDataChanged() {
	}

	/** MyApplication.refreshSkin replaced the skin. */
	default void onSkinChanged() {
	}
}
