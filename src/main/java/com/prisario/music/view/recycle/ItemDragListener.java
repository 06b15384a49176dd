package com.prisario.music.view.recycle;

/**
 * Receives the moves of a drag to reorder (adapter positions).
 */
public interface ItemDragListener {
	/**
	 * Called before the rows move on screen, so the data should match the new order when this
	 * returns.
	 */
	void onItemMove(int from, int to);
}
