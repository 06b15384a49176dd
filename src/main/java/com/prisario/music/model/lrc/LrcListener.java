package com.prisario.music.model.lrc;

/** Hears an {@link LrcView} move to another line (index in its lines, the line's text). */
public interface LrcListener {
	/**
	 * index is a position in the view's lines, which LrcLoader.parse sorts by time.
	 */
	void onLineChanged(int index, String text);
}
