package com.prisario.music.menu;

/** One cell of a menu grid: its title (also the cell's view id) and its icon. */
final class MenuEntry {
	/**
	 * Also used as the cell's view id, so cells are told apart by it.
	 */
	final int titleRes;
	final int iconRes;

	MenuEntry(int titleRes, int iconRes) {
		this.titleRes = titleRes;
		this.iconRes = iconRes;
	}
}
