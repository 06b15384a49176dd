/*
 * Stores and serves equalizer presets. Built-in presets are never written to the table:
 * getBuiltInPresets builds them on each call from a fixed five-band table fitted to the device's
 * band count, with negative ids. User presets sit in one table with positive row ids, and their
 * levels are kept as comma-joined text written by join and read back by parse. getPresets lists
 * built-ins first, then user presets, and deletePreset relies on the sign of the id to tell the
 * two apart.
 */
package com.prisario.music.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.equalizer.EqualizerManager;

import java.util.ArrayList;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * Equalizer presets: the built-in ones (names from R.array.eq_preset_names) and the user's, kept
 * in their own small database.
 */
public final class DatabaseManager extends SQLiteOpenHelper {
    private static final String TABLE = "eq_preset";
    /** Levels of the built-in presets for five bands (60 Hz, 230 Hz, 910 Hz, 3.6 kHz, 14 kHz), in millibels. */
    private static final int[][] BUILT_IN_LEVELS = {
            {300, 0, 0, 0, 300}, {500, 300, -200, 400, 400}, {600, 0, 200, 400, 100}, {0, 0, 0, 0, 0},
            {300, 0, 0, 200, -100}, {400, 100, 900, 300, 0}, {500, 300, 0, 100, 300},
            {400, 200, -200, 200, 500}, {-100, 200, 500, 100, -200}, {500, 300, -100, 300, 500}};
    /**
     * One shared helper built on the application context, so every caller uses the same database.
     */
    private static DatabaseManager instance;
    private final Context context;

    private DatabaseManager(Context context) {
        // Version 1 with an empty onUpgrade: the table exists only as onCreate made it when the
        // file was first created.
        super(context, "equalizer.db", null, 1);
        this.context = context;
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) instance = new DatabaseManager(MyApplication.instance);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, levels TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Built-in presets (ids -1, -2, ...) for {@code bands} bands. */
    public ArrayList<EqualizerPreset> getBuiltInPresets(int bands) {
        String[] names = context.getResources().getStringArray(R.array.eq_preset_names);
        ArrayList<EqualizerPreset> presets = new ArrayList<>();
        // The count is the shorter of the names array and the level table, so an extra name or row
        // is ignored.
        for (int i = 0; i < names.length && i < BUILT_IN_LEVELS.length; i++) {
            int[] levels = new int[bands];
            int[] five = BUILT_IN_LEVELS[i];
            // Each band takes the nearest of the five table columns, spread evenly. With 3 bands,
            // b = 0, 1, 2 give round(0), round(2), round(4), which is columns 0, 2 and 4. With 5
            // bands each column maps to itself, and one band uses column 0 alone.
            for (int b = 0; b < bands; b++) levels[b] = five[bands == 1 ? 0 : Math.round(b * (five.length - 1f) / (bands - 1))];
            // Ids run -1, -2, … so they never clash with user rows, whose AUTOINCREMENT ids start
            // at 1.
            presets.add(new EqualizerPreset(-1 - i, names[i], levels));
        }
        return presets;
    }

    /** Built-in presets, then the user's. */
    public ArrayList<EqualizerPreset> getPresets() {
        // The band count comes from the equalizer, so the built-in levels always fit the current
        // device.
        ArrayList<EqualizerPreset> presets = getBuiltInPresets(EqualizerManager.getInstance().getNumberOfBands());
        presets.addAll(getUserPresets());
        return presets;
    }

    public ArrayList<EqualizerPreset> getUserPresets() {
        ArrayList<EqualizerPreset> presets = new ArrayList<>();
        // Ordering by _id lists user presets in the order they were saved.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id", "name", "levels"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) presets.add(new EqualizerPreset(cursor.getLong(0), cursor.getString(1), parse(cursor.getString(2))));
        } finally {
            cursor.close();
        }
        return presets;
    }

    /** True when a preset (built-in or the user's) already has this name, ignoring case and blanks around it. */
    public boolean isPresetNameExists(String name) {
        String wanted = name.trim();
        // Only the wanted name is trimmed here; stored names are compared as they are. User names
        // were trimmed on save, and built-in names come straight from resources.
        for (EqualizerPreset preset : getPresets()) if (wanted.equalsIgnoreCase(preset.name)) return true;
        return false;
    }

    /** Inserts a user preset and sets its new id. */
    public void addPreset(EqualizerPreset preset) {
        // The row id returned by insert replaces the preset's id; SQLite returns -1 when the
        // insert fails.
        preset.id = getWritableDatabase().insert(TABLE, null, values(preset));
    }

    /** Updates the name and levels of a user preset. */
    public void updatePreset(EqualizerPreset preset) {
        getWritableDatabase().update(TABLE, values(preset), "_id = ?", new String[]{String.valueOf(preset.id)});
    }

    /** Deletes a user preset; false for built-ins or unknown ids. */
    public boolean deletePreset(EqualizerPreset preset) {
        // id > 0 filters out built-ins, which are negative, before the table is touched; a delete
        // count above zero means a row existed.
        return preset.id > 0 && getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(preset.id)}) > 0;
    }

    private static ContentValues values(EqualizerPreset preset) {
        ContentValues values = new ContentValues();
        // Saving trims the name, which is the form the name check compares against.
        values.put("name", preset.name.trim());
        values.put("levels", join(preset.levels));
        return values;
    }

    public static String join(int[] levels) {
        StringBuilder builder = new StringBuilder();
        // Levels {300, 0, -200} become '300,0,-200', and parse turns that text back into the same
        // array.
        for (int i = 0; i < levels.length; i++) builder.append(i == 0 ? "" : ",").append(levels[i]);
        return builder.toString();
    }

    public static int[] parse(String text) {
        // Null or empty text yields a zero-length array; any part that is not an integer makes
        // parseInt throw NumberFormatException.
        if (text == null || text.length() == 0) return new int[0];
        String[] parts = text.split(",");
        int[] levels = new int[parts.length];
        for (int i = 0; i < parts.length; i++) levels[i] = Integer.parseInt(parts[i]);
        return levels;
    }
}
