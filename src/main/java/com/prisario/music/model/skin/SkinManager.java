package com.prisario.music.model.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Saved skin choice: the skin type (0 colour, 1 image), the chosen colour, the bottom bar colour,
 * and the image skins (pictures under assets/skin, then the files the user added).
 */
public final class SkinManager {
    public static final int STYLE_LIGHT = 0;
    public static final int STYLE_DARK = 1;
    static final String ASSETS_DIR = "skin";
    private static final String PREFS = "skin";
    private static final String KEY_TYPE = "skin_type";
    private static final String KEY_COLOR = "skin_color";
    private static final String KEY_BOTTOM_COLOR = "skin_bottom_color";
    private static final String KEY_ITEM_TYPE = "skin_item_type";
    private static final String KEY_ITEM_PATH = "skin_item_path";
    private static final String KEY_FILES = "skin_files";
    /** The first preset of the colour list. */
    static final int DEFAULT_COLOR = -1691881;
    static final int DEFAULT_BOTTOM_COLOR = 0xFF000000;

    private SkinManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getSkinType(Context context) {
        return prefs(context).getInt(KEY_TYPE, 0);
    }

    public static void setSkinType(Context context, int type) {
        prefs(context).edit().putInt(KEY_TYPE, type).apply();
    }

    public static int getColor(Context context) {
        return prefs(context).getInt(KEY_COLOR, DEFAULT_COLOR);
    }

    /** Chooses the colour, and the colour skin with it (the hue bars as well as the preset cells). */
    public static void setColor(Context context, int color) {
        // One edit, so choosing a colour also switches to the colour skin.
        prefs(context).edit().putInt(KEY_COLOR, color).putInt(KEY_TYPE, 0).apply();
    }

    public static int getBottomColor(Context context) {
        return prefs(context).getInt(KEY_BOTTOM_COLOR, DEFAULT_BOTTOM_COLOR);
    }

    public static void setBottomColor(Context context, int color) {
        prefs(context).edit().putInt(KEY_BOTTOM_COLOR, color).apply();
    }

    /** Style of the current skin type: light for colour skins, dark for image skins. */
    public static int getStyle(Context context) {
        return getSkinType(context) == 0 ? STYLE_LIGHT : STYLE_DARK;
    }

    /** Style of image skins, which the bottom colour page previews. */
    public static int getAlternateStyle(Context context) {
        // Ignores the saved choice.
        return STYLE_DARK;
    }

    /** The assets skins, then the user's files. */
    public static List<SkinItem> getSkinItems(Context context) {
        List<SkinItem> items = getAssetsItems(context);
        for (String path : getFiles(context)) items.add(newItem(1, path));
        return items;
    }

    private static List<SkinItem> getAssetsItems(Context context) {
        List<SkinItem> items = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(ASSETS_DIR);
            if (names != null) {
                // list gives no fixed order; sorting keeps the order, and with it the default
                // skin, stable.
                Arrays.sort(names);
                for (String name : names) {
                    String lower = name.toLowerCase();
                    // Only .jpg and .png files, in any letter case.
                    if (lower.endsWith(".jpg") || lower.endsWith(".png")) items.add(newItem(0, ASSETS_DIR + "/" + name));
                }
            }
        } catch (IOException ignored) {
        }
        // An unreadable assets directory gives an empty list, and then no default skin.
        return items;
    }

    private static List<String> getFiles(Context context) {
        List<String> files = new ArrayList<>();
        String saved = prefs(context).getString(KEY_FILES, "");
        // Paths are newline separated; empty pieces from the trailing newline or the empty default
        // are skipped.
        for (String path : saved.split("\n")) if (path.length() > 0) files.add(path);
        return files;
    }

    private static void saveFiles(Context context, List<String> files) {
        StringBuilder builder = new StringBuilder();
        // Every path ends with a newline; an empty list saves "".
        for (String path : files) builder.append(path).append('\n');
        prefs(context).edit().putString(KEY_FILES, builder.toString()).apply();
    }

    private static SkinItem newItem(int type, String path) {
        SkinItem item = new SkinItem();
        item.type = type;
        item.path = path;
        return item;
    }

    /** The first assets skin (null when the app has none). */
    public static SkinItem getDefaultSkinItem(Context context) {
        List<SkinItem> items = getAssetsItems(context);
        return items.isEmpty() ? null : items.get(0);
    }

    /** The selected image skin, or the default one when none was chosen or it was deleted. */
    public static SkinItem getSkinItem(Context context) {
        SharedPreferences prefs = prefs(context);
        String path = prefs.getString(KEY_ITEM_PATH, null);
        if (path != null) {
            SkinItem item = newItem(prefs.getInt(KEY_ITEM_TYPE, 0), path);
            // Checked against the current list, so a removed user entry or a missing asset falls
            // back to the default.
            if (getSkinItems(context).contains(item)) return item;
        }
        return getDefaultSkinItem(context);
    }

    public static void selectSkinItem(Context context, SkinItem item) {
        // The choice is saved as type and path and matched again through SkinItem.equals.
        prefs(context).edit().putInt(KEY_ITEM_TYPE, item.type).putString(KEY_ITEM_PATH, item.path).apply();
    }

    /** Adds a user file (once) and selects it. */
    public static void addSkinItem(Context context, SkinItem item) {
        if (item.type == 1) {
            List<String> files = getFiles(context);
            // A path already in the list is not added twice but is still selected.
            if (!files.contains(item.path)) {
                files.add(item.path);
                saveFiles(context, files);
            }
        }
        selectSkinItem(context, item);
    }

    /**
     * Removes a user skin from the list (the picture file itself is the user's and stays). Assets
     * skins can't be deleted: returns false for them.
     */
    public static boolean deleteSkin(Context context, SkinItem item) {
        if (item == null || item.type == 0) return false;
        List<String> files = getFiles(context);
        // False when the path is not in the list.
        if (!files.remove(item.path)) return false;
        saveFiles(context, files);
        return true;
    }

    /** The picture of a skin item, scaled down to about the screen size; null if unreadable. */
    public static Drawable loadBackground(Context context, SkinItem item) {
        // The target width is the screen width, but at least 480 px.
        Bitmap bitmap = decode(context, item, Math.max(context.getResources().getDisplayMetrics().widthPixels, 480));
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    private static Bitmap decode(Context context, SkinItem item, int maxWidth) {
        if (item == null || item.path == null) return null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only reads the picture's size into outWidth.
            options.inJustDecodeBounds = true;
            decodeStream(context, item, options);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= maxWidth) options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            return decodeStream(context, item, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static Bitmap decodeStream(Context context, SkinItem item, BitmapFactory.Options options) throws IOException {
        // Type 1 is an absolute file path; type 0 is opened from the assets.
        if (item.type != 0) return BitmapFactory.decodeFile(item.path, options);
        InputStream in = context.getAssets().open(item.path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed even when decoding throws.
            in.close();
        }
    }

    /** Accent colour of an image skin: the picture's average colour, made vivid enough to read. */
    public static int getThemeColor(Context context, SkinItem item) {
        // A decode about 64 px wide is enough for one colour and cheap.
        Bitmap bitmap = decode(context, item, 64);
        // An unreadable picture falls back to the saved colour.
        if (bitmap == null) return getColor(context);
        // Scaling to one pixel with filtering leaves a single colour standing for the picture.
        int color = Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Raises saturation to at least 0.5 and brightness to at least 0.8; e.g. s 0.1, v 0.3
        // becomes s 0.5, v 0.8, while an already vivid colour is unchanged.
        hsv[1] = Math.max(hsv[1], 0.5f);
        hsv[2] = Math.max(hsv[2], 0.8f);
        return Color.HSVToColor(hsv);
    }

    /** Background of the colour skin preview: none. */
    public static Drawable getDefaultBackground(Context context) {
        return null;
    }

    /** Background of the image skin preview: the selected image skin. */
    public static Drawable getThemedBackground(Context context) {
        return loadBackground(context, getSkinItem(context));
    }
}
