package com.prisario.music.entity;

import java.io.Serializable;

/**
 * A list of songs: -1 all, -2 recently played, -3 recently added, -4 artist, -5 album, -6 folder
 * (the name is its path), -8 genre, 1 Favourites, &gt; 1 user playlists. Equal by id, and for the
 * grouped sets (-4/-5/-6/-8) by name too.
 */
public class MusicSet implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int count;
	private int sort;

	public MusicSet(int id) {
		this.id = id;
	}

	public MusicSet(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	private boolean isGroup() {
		// Only -4, -5, -6 and -8 are grouped. They are the sets whose name tells one group from
		// another.
		return id == -4 || id == -5 || id == -6 || id == -8;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MusicSet) || ((MusicSet) o).id != id) {
			return false;
		}
		String other = ((MusicSet) o).name;
		// Sets that are not grouped match on id alone. For example, (3, "x") equals (3, "y"), but
		// (-5, "A") does not equal (-5, "B"). Two null names are equal.
		return !isGroup() || (name == null ? other == null : name.equals(other));
	}

	@Override
	public int hashCode() {
		// A grouped set with a null name hashes by id alone. This matches equals, under which two
		// null names are equal.
		return isGroup() && name != null ? 31 * id + name.hashCode() : id;
	}
}
