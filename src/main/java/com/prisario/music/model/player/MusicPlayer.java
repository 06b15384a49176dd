package com.prisario.music.model.player;

import android.media.MediaPlayer;

/**
 * The MediaPlayer of the application. A song must be loaded before it can start.
 */
public class MusicPlayer {
	private final MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * MediaPlayer throws IllegalStateException on calls made in the wrong state, so every call
	 * that needs a loaded song checks this first.
	 */
	private boolean prepared;

	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	public int getCurrentPosition() {
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	public int getAudioSessionId() {
		return mediaPlayer.getAudioSessionId();
	}

	public boolean isPrepared() {
		return prepared;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mediaPlayer.setOnCompletionListener(listener);
	}

	/** Prepares the file at path; false (and nothing loaded) when it cannot be played. */
	public boolean load(String path) {
		// reset returns the player to idle, the only state setDataSource accepts.
		stop();
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			prepared = true;
		} catch (Exception e) {
			// Back to idle so the next load can start; prepared stays false.
			mediaPlayer.reset();
		}
		return prepared;
	}

	public void start() {
		if (prepared) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		if (isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void seekTo(int position) {
		if (prepared) {
			mediaPlayer.seekTo(position);
		}
	}

	public void stop() {
		prepared = false;
		mediaPlayer.reset();
	}
}
