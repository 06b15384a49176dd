package com.prisario.music.model.player;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * How the queue moves on. Value 0 (repeat one) is the mode whose queue dialog title shows no count.
 */
public enum PlayMode {
	SINGLE(0, R.drawable.ic_play_mode_single, R.string.play_mode_single),
	LIST(1, R.drawable.ic_play_mode_list, R.string.play_mode_list),
	SHUFFLE(2, R.drawable.ic_play_mode_shuffle, R.string.play_mode_shuffle),
	FAVOURITE(3, R.drawable.ic_play_mode_favourite, R.string.play_mode_favourite);

	private final int value;
	private final int iconRes;
	private final int nameRes;

	PlayMode(int value, int iconRes, int nameRes) {
		this.value = value;
		this.iconRes = iconRes;
		this.nameRes = nameRes;
	}

	public int getValue() {
		return value;
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getNameRes() {
		return nameRes;
	}

	public boolean isFavouriteOnly() {
		return this == FAVOURITE;
	}

	/** The mode that follows this one on opraton_action_change_mode (by value, wrapping). */
	public PlayMode next() {
		// Cycles in declaration order: SINGLE, LIST, SHUFFLE, FAVOURITE, then SINGLE again; values
		// equal ordinals only while the declaration order matches them.
		return values()[(ordinal() + 1) % values().length];
	}
}
