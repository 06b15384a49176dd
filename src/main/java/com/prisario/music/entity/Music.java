/*
 * A plain serializable song record with getters and setters, passed in Bundles and kept in lists.
 * Equality and the hash depend only on the id. Two objects with the same id but different fields
 * therefore count as the same song in contains, indexOf and remove.
 */
package com.prisario.music.entity;

import java.io.Serializable;

/** One song of the library; its id is the device's media id. Equal by id. */
public class Music implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized songs readable across compatible changes to this
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String artist;
	private String album;
	private String path;
	private int duration;
	private String genre;
	private String folderPath;
	private long date;
	private int year;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	/** Time the song was added to the device, in milliseconds. */
	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	@Override
	public boolean equals(Object o) {
		// The id alone decides equality. Title, path and the other fields are ignored.
		return o instanceof Music && ((Music) o).id == id;
	}

	@Override
	public int hashCode() {
		// Uses the id itself as the hash, which agrees with equals comparing ids only.
		return id;
	}
}
