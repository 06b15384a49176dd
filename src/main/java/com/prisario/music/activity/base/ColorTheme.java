package com.prisario.music.activity.base;

/** Colours a dialog highlights with (the current skin's theme colour). */
public class ColorTheme {
	/**
	 * An ARGB colour int, copied in when the theme is built.
	 */
	public int highlightColor;

	public ColorTheme(int highlightColor) {
		this.highlightColor = highlightColor;
	}
}
