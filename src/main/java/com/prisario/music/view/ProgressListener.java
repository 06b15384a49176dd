package com.prisario.music.view;

/** Hears the progress of a {@link SeekBar}; fromUser = the user dragged it there. */
public interface ProgressListener {
	/**
	 * Called with fromUser true only once per drag, on release, with the final progress.
	 */
	void onProgressChanged(int progress, boolean fromUser);
}
