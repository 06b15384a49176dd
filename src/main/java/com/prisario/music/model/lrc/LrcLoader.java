package com.prisario.music.model.lrc;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds a song's lyrics (the file the user chose for it in LrcSearchDialog, else the .lrc beside the
 * song with the same name) and parses its [mm:ss.xx] time tags.
 */
public final class LrcLoader {
	/**
	 * Minutes, then seconds with an optional fraction; tags like [ar:...] do not match.
	 */
	private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");

	/** One timed line of lyrics. */
	public static final class Line {
		public final long time;
		public final String text;

		Line(long time, String text) {
			this.time = time;
			this.text = text;
		}
	}

	private LrcLoader() {
	}

	/**
	 * Loads the song's lyrics into view (none when no file is found), at the play position when it
	 * is the playing song; the view's tag is the song's path.
	 */
	public static void load(Music music, LrcView view) {
		File file = findLrcFile(music);
		List<Line> lines = new ArrayList<Line>();
		if (file != null) {
			try {
				lines = parse(read(file));
			} catch (IOException e) {
				// unreadable: shown as no lyrics
			}
		}
		// The tag is set first so the view can be matched to its song.
		view.setTag(music.getPath());
		view.setLines(lines);
		if (music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())) {
			view.seekTo(MyApplication.instance.getPlayer().getCurrentPosition());
		}
	}

	/** Remembers the lyrics file the user chose for the song (null forgets it). */
	public static void setLrcFile(Music music, String path) {
		SharedPreferences.Editor editor = prefs().edit();
		if (path == null) {
			// Keyed by song id, so each song keeps its own choice.
			editor.remove(String.valueOf(music.getId()));
		} else {
			editor.putString(String.valueOf(music.getId()), path);
		}
		editor.apply();
	}

	static File findLrcFile(Music music) {
		String chosen = prefs().getString(String.valueOf(music.getId()), null);
		// A chosen file that no longer exists falls back to the file beside the song.
		if (chosen != null && new File(chosen).isFile()) {
			return new File(chosen);
		}
		String path = music.getPath();
		if (path == null) {
			return null;
		}
		int dot = path.lastIndexOf('.');
		// Only a dot after the last slash counts as an extension; e.g. /a.b/song becomes
		// /a.b/song.lrc.
		File file = new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".lrc");
		return file.isFile() ? file : null;
	}

	/** Lines of every time tag (a line may carry several), sorted by time; other lines are skipped. */
	public static List<Line> parse(String text) {
		List<Line> lines = new ArrayList<Line>();
		// The BOM is removed so the first row's tag starts at 0; both line endings are accepted.
		for (String row : text.replace("\uFEFF", "").split("\\r?\\n")) {
			Matcher m = TAG.matcher(row);
			int end = 0;
			List<Long> times = new ArrayList<Long>();
			// Only tags back to back from the row's start count; a tag later in the row stays in
			// the text.
			while (m.find() && m.start() == end) {
				// E.g. [01:02.50] gives 60000 + 2500 = 62500 ms.
				times.add(Long.parseLong(m.group(1)) * 60000 + Math.round(Double.parseDouble(m.group(2)) * 1000));
				end = m.end();
			}
			for (Long time : times) {
				// Each tag gives its own line with the same text.
				lines.add(new Line(time, row.substring(end).trim()));
			}
		}
		// The sort is stable, so lines with equal times keep their file order.
		Collections.sort(lines, new Comparator<Line>() {
			@Override
			public int compare(Line a, Line b) {
				return a.time < b.time ? -1 : (a.time == b.time ? 0 : 1);
			}
		});
		return lines;
	}

	private static String read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] data = new byte[(int) file.length()];
			int n = 0;
			// Reads until the file's length is filled or the stream ends early.
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			return new String(data, 0, n, "UTF-8");
		} finally {
			in.close();
		}
	}

	private static SharedPreferences prefs() {
		return MyApplication.instance.getSharedPreferences("lrc_files", Context.MODE_PRIVATE);
	}
}
