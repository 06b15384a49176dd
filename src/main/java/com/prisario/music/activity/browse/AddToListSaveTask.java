/*
 * A background thread that saves AddToListFragment's picks. It copies the picked songs when it is
 * built, then writes them to the owner's playlist in the database. On the UI thread it dismisses
 * the progress dialog, shows a toast if anything was added, announces the data change, and closes
 * the fragment if it is still attached.
 */
package com.prisario.music.activity.browse;

import android.app.Activity;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;
import com.lb.library.progress.ProgressDialog;

import java.util.ArrayList;

import samsungnew.music.player.mp3.musicfree.R;

/** Adds the songs picked in AddToListFragment to its playlist, then closes the screen. */
final class AddToListSaveTask extends Thread {
    private final AddToListFragment owner;
    private final Activity activity;
    private final ArrayList<Music> picked;

    AddToListSaveTask(AddToListFragment owner) {
        this.owner = owner;
        this.activity = owner.activity;
        // Copied on the calling thread at construction, so picks made or cleared while saving do
        // not change what is saved.
        this.picked = new ArrayList<Music>(owner.selectedSongs);
    }

    @Override
    public void run() {
        // With nothing picked, the database is not touched and added stays false, so no toast
        // appears but the screen still closes.
        final boolean added = !picked.isEmpty()
                && MusicDatabase.getInstance().addMusicsToPlaylist(picked, owner.playlist);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialog.dismiss();
                if (added) {
                    ToastUtil.show(activity, R.string.set_fav_tips);
                }
                MusicPlayService.notifyDataChanged(activity);
                // A fragment that was detached while the save ran is not closed a second time.
                if (owner.isAdded()) {
                    ((MainActivity) activity).closeFragment();
                }
            }
        });
    }
}
