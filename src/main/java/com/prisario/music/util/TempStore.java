package com.prisario.music.util;

import java.util.HashMap;

/** State kept in memory across the recreation of a screen, by key. */
public class TempStore {
	/**
	 * Entries live until the process ends. Keys are never removed here, only overwritten.
	 */
	private static final HashMap<String, Object> values = new HashMap<String, Object>();

	/**
	 * Synchronized, so callers on any thread see consistent entries.
	 */
	public static synchronized void put(String key, Object value) {
		values.put(key, value);
	}

	public static synchronized Object get(String key) {
		return values.get(key);
	}
}
