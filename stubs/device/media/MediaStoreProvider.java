// Stand-in of the device's media store (the "media" content authority), for Robolectric runs and
// the start launcher, which register it: it indexes the files under external storage the way the
// device's scanner would, WAV files as audio (tags from the RIFF LIST/INFO chunk) and PNG/JPEG
// files as images. No canned rows.
package device.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers content://media/external/audio/media[/id] and content://media/external/images/media[/id].
 * Ids are stable per path for the provider's life. The selection is ignored except {@code _id=?} and {@code _data=?}.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String UNKNOWN = "<unknown>";
    private static final String[] AUDIO_COLUMNS = {"_id", "_data", "_display_name", "_size", "mime_type",
            "title", "artist", "album", "year", "genre", "duration", "date_added"};
    private static final String[] IMAGE_COLUMNS = {"_id", "_data", "_display_name", "_size", "mime_type", "date_added"};

    private final Map<String, Long> ids = new HashMap<String, Long>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean audio = isAudio(uri);
        String[] columns = projection != null ? projection : audio ? AUDIO_COLUMNS : IMAGE_COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (File file : find(uri, selection, selectionArgs)) {
            Map<String, Object> row = audio ? readWav(file) : new HashMap<String, Object>();
            row.put("_id", ids.get(file.getAbsolutePath()));
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", file.getName());
            row.put("_size", file.length());
            row.put("date_added", file.lastModified() / 1000);
            if (!audio) row.put("mime_type", file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Removes the matching rows and their files. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (File file : find(uri, selection, selectionArgs)) {
            if (file.delete()) {
                ids.remove(file.getAbsolutePath());
                count++;
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return isAudio(uri) ? "audio/x-wav" : "image/*";
    }

    /**
     * Adds no row and returns null, while the real media provider inserts the row and returns its
     * content uri.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Changes nothing and reports 0 rows, while the real provider updates the matching rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static boolean isAudio(Uri uri) {
        return uri.getPathSegments().contains("audio");
    }

    /** Scans external storage for the uri's kind of files, giving new paths ids, and keeps the requested id. */
    private List<File> find(Uri uri, String selection, String[] selectionArgs) {
        long wanted = -1;
        List<String> segments = uri.getPathSegments();
        if (segments.size() > 3) {
            wanted = Long.parseLong(segments.get(3));
        } else if (selection != null && selection.replace(" ", "").equals("_id=?") && selectionArgs != null) {
            wanted = Long.parseLong(selectionArgs[0]);
        }
        String wantedPath = selection != null && selection.replace(" ", "").equals("_data=?") && selectionArgs != null
                ? selectionArgs[0] : null;
        List<File> files = new ArrayList<File>();
        scan(Environment.getExternalStorageDirectory(), isAudio(uri), files);
        List<File> result = new ArrayList<File>();
        for (File file : files) {
            String path = file.getAbsolutePath();
            // Ids live only in this map, so a new provider instance numbers files from 1 again,
            // unlike the real media store, which keeps ids in its database.
            if (!ids.containsKey(path)) ids.put(path, nextId++);
            if ((wanted < 0 || ids.get(path) == wanted) && (wantedPath == null || wantedPath.equals(path))) result.add(file);
        }
        return result;
    }

    private static void scan(File dir, boolean audio, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        java.util.Arrays.sort(children);
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                scan(child, audio, out);
            } else if (audio ? name.endsWith(".wav")
                    : name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                out.add(child);
            }
        }
    }

    /** Title, artist, album, year, genre (INFO chunk) and duration (data size / byte rate) of a WAV file. */
    static Map<String, Object> readWav(File file) {
        Map<String, String> tags = new HashMap<String, String>();
        long byteRate = 0, dataSize = 0;
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                byte[] head = new byte[12];
                in.readFully(head);
                if (new String(head, 0, 4, "US-ASCII").equals("RIFF") && new String(head, 8, 4, "US-ASCII").equals("WAVE")) {
                    byte[] chunk = new byte[8];
                    while (in.getFilePointer() + 8 <= in.length()) {
                        in.readFully(chunk);
                        String id = new String(chunk, 0, 4, "US-ASCII");
                        long size = le(chunk, 4) & 0xFFFFFFFFL;
                        long next = in.getFilePointer() + size + (size & 1);
                        if (id.equals("fmt ") && size >= 12) {
                            byte[] fmt = new byte[12];
                            in.readFully(fmt);
                            byteRate = le(fmt, 8) & 0xFFFFFFFFL;
                        } else if (id.equals("data")) {
                            dataSize = Math.min(size, in.length() - in.getFilePointer());
                        } else if (id.equals("LIST") && size >= 4) {
                            byte[] list = new byte[(int) Math.min(size, in.length() - in.getFilePointer())];
                            in.readFully(list);
                            if (new String(list, 0, 4, "US-ASCII").equals("INFO")) readInfo(list, tags);
                        }
                        in.seek(next);
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException ignored) {
            // an unreadable or cut file keeps what was read so far
        }
        Map<String, Object> row = new HashMap<String, Object>();
        String name = file.getName();
        row.put("title", or(tags.get("INAM"), name.substring(0, name.lastIndexOf('.'))));
        row.put("artist", or(tags.get("IART"), UNKNOWN));
        row.put("album", or(tags.get("IPRD"), UNKNOWN));
        row.put("genre", or(tags.get("IGNR"), UNKNOWN));
        String date = tags.get("ICRD");
        row.put("year", date != null && date.matches("\\d{4}.*") ? Integer.parseInt(date.substring(0, 4)) : 0);
        row.put("duration", byteRate > 0 ? dataSize * 1000 / byteRate : 0L);
        row.put("mime_type", "audio/x-wav");
        return row;
    }

    /** Sub-chunks of a LIST/INFO body: id, size, zero-terminated text, padded to an even length. */
    private static void readInfo(byte[] list, Map<String, String> tags) throws IOException {
        int pos = 4;
        while (pos + 8 <= list.length) {
            String id = new String(list, pos, 4, "US-ASCII");
            int size = le(list, pos + 4);
            if (size < 0) break;
            int start = pos + 8, end = Math.min(start + size, list.length);
            int stop = start;
            while (stop < end && list[stop] != 0) stop++;
            String text = new String(list, start, stop - start, "UTF-8").trim();
            if (!text.isEmpty()) tags.put(id, text);
            pos = start + size + (size & 1);
        }
    }

    private static int le(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
    }

    private static String or(String value, String fallback) {
        return value != null ? value : fallback;
    }
}
