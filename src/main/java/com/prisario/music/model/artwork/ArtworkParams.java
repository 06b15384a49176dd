package com.prisario.music.model.artwork;

import java.io.Serializable;

/**
 * What an artwork is for: kind 0 a song (id = music id), kind 1 a set (id = set id, name = set
 * name). album and artist name it for the user.
 */
public class ArtworkParams implements Serializable {
	/**
	 * Fixed so serialized instances stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	public final int kind;
	public final int id;
	public final String name;
	/**
	 * Unlike the fields above, album and artist are set after construction.
	 */
	public String album;
	public String artist;

	public ArtworkParams(int kind, int id, String name) {
		this.kind = kind;
		this.id = id;
		this.name = name;
	}
}
