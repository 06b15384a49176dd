package com.prisario.music.activity.browse;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;

import java.util.List;

/** Saves the order of dragged playlists: each set's sort becomes its position plus one. */
final class SaveOrderTask implements Runnable {
    private final List<MusicSet> sets;

    /** @param adapter the adapter the drag happened in (not needed to save) */
    SaveOrderTask(Object adapter, List<MusicSet> sets) {
        this.sets = sets;
    }

    @Override
    public void run() {
        for (int i = 0; i < sets.size(); i++) {
            // Positions start at 1. For example, three sets get sorts 1, 2 and 3. The caller's own
            // MusicSet objects are changed too.
            sets.get(i).setSort(i + 1);
        }
        // The order is saved once, after every sort is set.
        MusicDatabase.getInstance().savePlaylistOrder(sets);
    }
}
