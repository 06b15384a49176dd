package com.prisario.music.entity;

import java.io.Serializable;

/**
 * A named set of equalizer band levels (millibels, one per band). Built-in presets have negative
 * ids, the user's saved presets positive ids, and 0 marks levels not saved under any name.
 */
public class EqualizerPreset implements Serializable {
    public long id;
    public String name;
    /**
     * The array is stored as given, not copied.
     */
    public int[] levels;

    public EqualizerPreset(long id, String name, int[] levels) {
        this.id = id;
        this.name = name;
        this.levels = levels;
    }

    /**
     * False for built-in presets (negative ids) and for unsaved levels (0).
     */
    public boolean isUserPreset() {
        return id > 0;
    }
}
