/*
 * Keeps the music library in one SQLite file and answers the list, count and playlist queries.
 * Negative set ids name built-in views (-1 all songs, -2 recently played, -3 newest, -4/-5/-6/-8
 * grouped by artist, album, folder or genre), and positive ids are playlists; getMusicList and
 * getMusicCount dispatch on them. Sort columns from Settings pass a whitelist before they reach
 * the SQL and are cached until an on…SortChanged call drops them. Playlist entries, play records
 * and song artwork refer to musictbl rows by id, which is why deleteMusic deletes from four
 * tables.
 */
package com.prisario.music.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * The music library: songs ({@code musictbl}, _id = media id), playlists ({@code playlist},
 * {@code music_playlist}), chosen artwork ({@code album_picture}) and play records
 * ({@code play_record}). Playlist 1 is Favourites and always exists.
 */
public class MusicDatabase extends SQLiteOpenHelper {
	/**
	 * Whitelists for the ORDER BY column; the first entry is the fallback when Settings holds any
	 * other value.
	 */
	private static final List<String> MUSIC_SORTS = Arrays.asList("title", "artist", "album", "folder_path", "date", "year");
	private static final List<String> ALBUM_SORTS = Arrays.asList("album", "artist", "year", "count(musictbl._id)");
	private static final List<String> ARTIST_SORTS = Arrays.asList("artist", "count(musictbl._id)");
	/**
	 * Shared tail of the playlist queries: the join leaves out playlist rows whose song is gone
	 * from musictbl, and the ? takes the playlist id.
	 */
	private static final String PLAYLIST_SONGS = " from music_playlist join musictbl on musictbl._id = music_playlist.music_id where playlist_id = ?";

	private static MusicDatabase instance;

	private final Context context;
	// ORDER BY clauses built from Settings; on…SortChanged drops them
	private String musicOrder;
	private String albumOrder;
	private String artistOrder;

	private MusicDatabase(Context context) {
		// Version 1 with an empty onUpgrade: the tables exist only as onCreate made them.
		super(context, "music.db", null, 1);
		this.context = context;
	}

	public static synchronized MusicDatabase getInstance() {
		if (instance == null || instance.context != MyApplication.instance) {
			// a new application (a new process, or a new test) gets its own helper
			if (instance != null) {
				// The old helper is closed before it is replaced, so its connection is not left
				// open.
				instance.close();
			}
			instance = new MusicDatabase(MyApplication.instance);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table musictbl (_id integer primary key, title text, artist text, album text, genre text,"
				+ " folder_path text, date integer, year integer, duration integer, path text)");
		// playlist.sort orders the playlists in getPlaylists, while music_playlist.sort orders the
		// songs within one playlist.
		db.execSQL("create table playlist (_id integer primary key autoincrement, name text, sort integer default 0)");
		db.execSQL("create table music_playlist (_id integer primary key autoincrement, music_id integer, playlist_id integer, sort integer default 0)");
		// kind and s_id say what the artwork belongs to; s_name tells grouped sets apart, since
		// all sets of one kind share the same negative id.
		db.execSQL("create table album_picture (_id integer primary key autoincrement, s_id integer, s_name text, kind integer, path text)");
		// With music_id as the primary key there is one record per song, which addPlayRecord
		// replaces on each play.
		db.execSQL("create table play_record (music_id integer primary key, time integer)");
		ContentValues values = new ContentValues();
		// Favourites is written with id 1 at creation; the rest of this class finds it by that id.
		values.put("_id", 1);
		values.put("name", context.getString(R.string.set_favourite));
		values.put("sort", 0);
		db.insert("playlist", null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Reads use the writable handle too, so every query goes through the same connection.
	 */
	public SQLiteDatabase getDatabase() {
		return getWritableDatabase();
	}

	/** Closes the cursor (null allowed); the database stays open. */
	public void close(Cursor c) {
		if (c != null) {
			c.close();
		}
	}

	private static String order(String column, boolean reverse, List<String> allowed) {
		// Only a whitelisted column reaches the SQL text: ('year', true) gives 'year desc', and an
		// unknown 'foo' gives 'title' for songs.
		return (allowed.contains(column) ? column : allowed.get(0)) + (reverse ? " desc" : "");
	}

	/**
	 * synchronized like the on…SortChanged methods, so building a clause and resetting it can't
	 * interleave.
	 */
	private synchronized String musicOrder() {
		if (musicOrder == null) {
			Settings s = Settings.getInstance();
			musicOrder = order(s.getMusicSortBy(), s.isMusicSortReverse(), MUSIC_SORTS);
		}
		return musicOrder;
	}

	private synchronized String albumOrder() {
		if (albumOrder == null) {
			Settings s = Settings.getInstance();
			albumOrder = order(s.getAlbumSortBy(), s.isAlbumSortReverse(), ALBUM_SORTS);
		}
		return albumOrder;
	}

	private synchronized String artistOrder() {
		if (artistOrder == null) {
			Settings s = Settings.getInstance();
			artistOrder = order(s.getArtistSortBy(), s.isArtistSortReverse(), ARTIST_SORTS);
		}
		return artistOrder;
	}

	public synchronized void onMusicSortChanged() {
		musicOrder = null;
	}

	public synchronized void onAlbumSortChanged() {
		albumOrder = null;
	}

	public synchronized void onArtistSortChanged() {
		artistOrder = null;
	}

	/** The musictbl column that names a grouped set, or null. */
	private static String groupColumn(int setId) {
		// The other ids (-1, -2, -3 and playlists) have no grouping column.
		switch (setId) {
		case -4: return "artist";
		case -5: return "album";
		case -6: return "folder_path";
		case -8: return "genre";
		default: return null;
		}
	}

	private ArrayList<Music> queryMusic(String sql, String... args) {
		ArrayList<Music> list = new ArrayList<Music>();
		Cursor c = null;
		try {
			c = getDatabase().rawQuery(sql, args);
			while (c.moveToNext()) {
				Music m = new Music();
				// Columns are read by name, so queries that select musictbl.* from a join fill the
				// same fields.
				m.setId(c.getInt(c.getColumnIndex("_id")));
				m.setTitle(c.getString(c.getColumnIndex("title")));
				m.setArtist(c.getString(c.getColumnIndex("artist")));
				m.setAlbum(c.getString(c.getColumnIndex("album")));
				m.setGenre(c.getString(c.getColumnIndex("genre")));
				m.setFolderPath(c.getString(c.getColumnIndex("folder_path")));
				m.setDate(c.getLong(c.getColumnIndex("date")));
				m.setYear(c.getInt(c.getColumnIndex("year")));
				m.setDuration(c.getInt(c.getColumnIndex("duration")));
				m.setPath(c.getString(c.getColumnIndex("path")));
				list.add(m);
			}
		} finally {
			close(c);
		}
		return list;
	}

	/** The songs of a set, in the set's order (see the class javadoc of MusicSet for the ids). */
	public ArrayList<Music> getMusicList(MusicSet set) {
		// groupColumn is null for -1, -2, -3 and for playlists, so those branches are tested by id
		// before the column branch.
		int id = set.getId();
		String column = groupColumn(id);
		if (id == -1) {
			return queryMusic("select * from musictbl order by " + musicOrder());
		} else if (id == -2) {
			// Only songs still in musictbl appear, with the latest play first.
			return queryMusic("select musictbl.* from play_record join musictbl on musictbl._id = play_record.music_id"
					+ " order by play_record.time desc");
		} else if (id == -3) {
			// _id desc breaks ties between songs that share a date.
			return queryMusic("select * from musictbl order by date desc, _id desc");
		} else if (column != null) {
			// A null set name is sent as '', which matches only empty strings and not rows where
			// the column is null.
			return queryMusic("select * from musictbl where " + column + " = ? order by " + musicOrder(),
					set.getName() == null ? "" : set.getName());
		} else if (id > 0) {
			// Playlist songs follow their saved sort, with insertion order between equal sorts.
			return queryMusic("select musictbl.*" + PLAYLIST_SONGS + " order by music_playlist.sort, music_playlist._id",
					String.valueOf(id));
		}
		// Any other id, such as 0 or an unknown negative one, gives an empty list.
		return new ArrayList<Music>();
	}

	public ArrayList<Music> getAllMusic() {
		return getMusicList(new MusicSet(-1));
	}

	public Music getMusic(int musicId) {
		ArrayList<Music> list = queryMusic("select * from musictbl where _id = ?", String.valueOf(musicId));
		// Returns null when no song has that id.
		return list.isEmpty() ? null : list.get(0);
	}

	private List<MusicSet> querySets(int setId, String sql, String... args) {
		List<MusicSet> sets = new ArrayList<MusicSet>();
		Cursor c = null;
		try {
			c = getDatabase().rawQuery(sql, args);
			while (c.moveToNext()) {
				// Every query passed in must select the name first and the count second; each set
				// gets the caller's setId.
				MusicSet set = new MusicSet(setId, c.getString(0));
				set.setCount(c.getInt(1));
				sets.add(set);
			}
		} finally {
			close(c);
		}
		return sets;
	}

	/** The artists (-4), albums (-5), folders (-6) or genres (-8), each with its song count. */
	public List<MusicSet> getMusicSets(int setId) {
		String column = groupColumn(setId);
		if (column == null) {
			return new ArrayList<MusicSet>();
		}
		// Folders and genres have no sort setting and are ordered by their own name.
		String order = setId == -4 ? artistOrder() : setId == -5 ? albumOrder() : column;
		return querySets(setId, "select " + column + ", count(musictbl._id) from musictbl group by " + column
				+ " order by " + order);
	}

	public List<MusicSet> getAlbumsByArtist(String artist) {
		// An artist's albums follow the same sort as the full album list.
		return querySets(-5, "select album, count(musictbl._id) from musictbl where artist = ? group by album order by "
				+ albumOrder(), artist == null ? "" : artist);
	}

	/** Songs in set setId; for -4/-5/-6/-8 the number of artists/albums/folders/genres. */
	public int getMusicCount(int setId) {
		String column = groupColumn(setId);
		String sql;
		String[] args = null;
		// -1 and -3 list the same songs in different orders, so they share one count.
		if (setId == -1 || setId == -3) {
			sql = "select count(*) from musictbl";
		} else if (setId == -2) {
			sql = "select count(*) from play_record join musictbl on musictbl._id = play_record.music_id";
		} else if (column != null) {
			// count(distinct) ignores null, so songs without the field add no set.
			sql = "select count(distinct " + column + ") from musictbl";
		} else if (setId > 0) {
			sql = "select count(*)" + PLAYLIST_SONGS;
			args = new String[]{String.valueOf(setId)};
		} else {
			return 0;
		}
		// args stays null for queries with no placeholder.
		return (int) DatabaseUtils.longForQuery(getDatabase(), sql, args);
	}

	/** The playlists in their order, with song counts; Favourites (1) only when asked. */
	public List<MusicSet> getPlaylists(boolean withFavourite) {
		List<MusicSet> sets = new ArrayList<MusicSet>();
		Cursor c = null;
		try {
			// The left joins keep empty playlists, with count 0; count(musictbl._id) counts only
			// songs still in the library.
			c = getDatabase().rawQuery("select playlist._id, playlist.name, playlist.sort, count(musictbl._id) from playlist"
					+ " left join music_playlist on music_playlist.playlist_id = playlist._id"
					+ " left join musictbl on musictbl._id = music_playlist.music_id"
					+ (withFavourite ? "" : " where playlist._id != 1")
					+ " group by playlist._id order by playlist.sort, playlist._id", null);
			while (c.moveToNext()) {
				int id = c.getInt(0);
				// Favourites takes its name from the current resources rather than the stored row,
				// so it follows the device language.
				MusicSet set = new MusicSet(id, id == 1 ? context.getString(R.string.set_favourite) : c.getString(1));
				set.setSort(c.getInt(2));
				set.setCount(c.getInt(3));
				sets.add(set);
			}
		} finally {
			close(c);
		}
		return sets;
	}

	public boolean playlistExists(String name) {
		// SQLite's = compares text case-sensitively by default, so 'Rock' and 'rock' count as
		// different names here.
		return DatabaseUtils.longForQuery(getDatabase(), "select count(*) from playlist where name = ?", new String[]{name}) > 0;
	}

	public MusicSet createPlaylist(String name) {
		SQLiteDatabase db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("name", name);
		// New playlists go last: with sorts 0, 1 and 2 the new one gets 3, and ifnull gives 1 on
		// an empty table.
		values.put("sort", DatabaseUtils.longForQuery(db, "select ifnull(max(sort), 0) + 1 from playlist", null));
		// The row id returned by insert becomes the set id.
		MusicSet set = new MusicSet((int) db.insert("playlist", null, values), name);
		set.setSort(values.getAsInteger("sort"));
		return set;
	}

	/** Adds the songs (the play queue) to playlist setId. */
	public void saveToPlaylist(ArrayList<Music> musics, int setId) {
		addMusicsToPlaylist(musics, new MusicSet(setId));
	}

	/** False when the song is already in the playlist. */
	public boolean addToPlaylist(int musicId, int setId) {
		SQLiteDatabase db = getDatabase();
		String[] args = {String.valueOf(setId), String.valueOf(musicId)};
		// The duplicate check comes before the insert, so this method never adds a song twice to
		// one playlist.
		if (DatabaseUtils.longForQuery(db, "select count(*) from music_playlist where playlist_id = ? and music_id = ?", args) > 0) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("music_id", musicId);
		values.put("playlist_id", setId);
		// The song goes to the end of that playlist; the first song gets 1, just as saveMusicOrder
		// also counts from 1.
		values.put("sort", DatabaseUtils.longForQuery(db,
				"select ifnull(max(sort), 0) + 1 from music_playlist where playlist_id = ?", new String[]{args[0]}));
		return db.insert("music_playlist", null, values) != -1;
	}

	public boolean addSetToPlaylist(MusicSet from, MusicSet to) {
		return addMusicsToPlaylist(getMusicList(from), to);
	}

	/** True when at least one song was added (songs already there are skipped). */
	public boolean addMusicsToPlaylist(ArrayList<Music> musics, MusicSet to) {
		boolean added = false;
		SQLiteDatabase db = getDatabase();
		// One transaction covers the whole batch; the nested addToPlaylist calls run on the same
		// connection inside it.
		db.beginTransaction();
		try {
			for (Music music : musics) {
				// |= stays true once any insert succeeds; an empty list returns false.
				added |= addToPlaylist(music.getId(), to.getId());
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return added;
	}

	public void removeFromPlaylist(int musicId, int setId) {
		getDatabase().delete("music_playlist", "music_id = ? and playlist_id = ?",
				new String[]{String.valueOf(musicId), String.valueOf(setId)});
	}

	public boolean isFavourite(int musicId) {
		// Favourites is the playlist with id 1.
		return DatabaseUtils.longForQuery(getDatabase(), "select count(*) from music_playlist where playlist_id = 1 and music_id = ?",
				new String[]{String.valueOf(musicId)}) > 0;
	}

	/** Drops the song from the library, its playlists, its play record and its artwork. */
	public void deleteMusic(int musicId) {
		SQLiteDatabase db = getDatabase();
		String[] args = {String.valueOf(musicId)};
		db.delete("musictbl", "_id = ?", args);
		db.delete("music_playlist", "music_id = ?", args);
		db.delete("play_record", "music_id = ?", args);
		// Only song artwork (kind 0) is keyed by the music id, so set artwork stays.
		db.delete("album_picture", "kind = 0 and s_id = ?", args);
	}

	/** Records a play now, for the recently played list (-2). */
	public void addPlayRecord(int musicId) {
		ContentValues values = new ContentValues();
		values.put("music_id", musicId);
		values.put("time", System.currentTimeMillis());
		// CONFLICT_REPLACE overwrites the song's earlier record, so only the latest play time is
		// kept.
		getDatabase().insertWithOnConflict("play_record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Drops the play record of a song (musicId 0: of every song), taking it out of recently played.
	 * Callers pass time 0 and setId -1 (any list); both are kept for their call shape.
	 */
	public void clearRecords(int musicId, long time, int setId) {
		if (musicId == 0) {
			getDatabase().delete("play_record", null, null);
		} else {
			getDatabase().delete("play_record", "music_id = ?", new String[]{String.valueOf(musicId)});
		}
	}

	/** Stores each playlist's sort field. */
	public void savePlaylistOrder(List<MusicSet> sets) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			// One ContentValues is reused, and put replaces the sort value on each pass.
			ContentValues values = new ContentValues();
			for (MusicSet set : sets) {
				values.put("sort", set.getSort());
				db.update("playlist", values, "_id = ?", new String[]{String.valueOf(set.getId())});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Stores the order of the songs of playlist setId as given. */
	public void saveMusicOrder(int setId, List<Music> musics) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			for (int i = 0; i < musics.size(); i++) {
				// Sorts run from 1 to n in list order; rows of songs missing from the list keep
				// their old sort.
				values.put("sort", i + 1);
				db.update("music_playlist", values, "playlist_id = ? and music_id = ?",
						new String[]{String.valueOf(setId), String.valueOf(musics.get(i).getId())});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Where clause of an artwork row: kind 0 a song by id; kind 1 a playlist by id, or a grouped set by id and name. */
	private static String artworkWhere(int kind, int id) {
		// Songs and playlists have unique ids, but grouped sets share ids such as -5, so the name
		// tells them apart: album 'X' is stored as kind 1, s_id -5, s_name 'X'.
		return kind == 0 || id > 0 ? "kind = ? and s_id = ?" : "kind = ? and s_id = ? and s_name = ?";
	}

	private static String[] artworkArgs(int kind, int id, String name) {
		// A null name is sent as '', the same value setArtwork stores, so a lookup finds what was
		// saved.
		return kind == 0 || id > 0 ? new String[]{String.valueOf(kind), String.valueOf(id)}
				: new String[]{String.valueOf(kind), String.valueOf(id), name == null ? "" : name};
	}

	/** The artwork path the user chose, or null. */
	public String getArtwork(int kind, int id, String name) {
		Cursor c = null;
		try {
			c = getDatabase().query("album_picture", new String[]{"path"}, artworkWhere(kind, id),
					artworkArgs(kind, id, name), null, null, null);
			// Only the first row is read; setArtwork keeps at most one row per owner.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			close(c);
		}
	}

	/** Sets the chosen artwork; path null drops it. */
	public void setArtwork(int kind, int id, String name, String path) {
		SQLiteDatabase db = getDatabase();
		// Deleting first keeps at most one artwork row per owner, so a new path replaces the old
		// one.
		db.delete("album_picture", artworkWhere(kind, id), artworkArgs(kind, id, name));
		if (path != null) {
			ContentValues values = new ContentValues();
			values.put("s_id", id);
			values.put("s_name", name == null ? "" : name);
			values.put("kind", kind);
			values.put("path", path);
			db.insert("album_picture", null, values);
		}
	}
}
