package com.prisario.music.view.recycle;

/**
 * Implemented by holders that show when they are picked up by a drag.
 */
public interface ItemStateListener {
	/**
	 * onItemSelected runs on pick-up; onItemClear runs after the view is reset on drop.
	 */
	void onItemSelected();

	void onItemClear();
}
