/*
 * Exercises playlist handling through the same dialogs a user touches, checking the results in
 * MusicDatabase. setUp writes two songs (ids 1 and 2) straight into musictbl. show opens any
 * dialog and flushes the fragment transaction so its view exists at once. create, addTo and the
 * confirm dialogs act on views by id, and the tests read playlists back with getPlaylists and
 * getMusicList.
 */
package com.prisario.music.activity.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.menu.AddToPlaylistDialog;
import com.prisario.music.menu.ConfirmDialogFragment;
import com.prisario.music.menu.MusicMenuDialog;
import com.prisario.music.menu.PlaylistEditDialog;
import com.prisario.music.model.database.MusicDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import samsungnew.music.player.mp3.musicfree.R;

/** Playlists are created, filled, emptied and deleted through their dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
	private FragmentActivity activity;
	private MusicDatabase db;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(FragmentActivity.class);
		db = MusicDatabase.getInstance();
		for (int id = 1; id <= 2; id++) {
			db.getDatabase().execSQL("insert into musictbl (_id, title, artist, album, genre, folder_path, date, year, duration, path)"
					+ " values (?, ?, 'A', 'X', 'g', '/f', 1, 2000, 1000, ?)", new Object[]{id, "song" + id, "/f/" + id});
		}
	}

	private DialogFragment show(DialogFragment dialog) {
		FragmentManager fm = activity.getSupportFragmentManager();
		dialog.show(fm, null);
		// Without executePendingTransactions the show is only queued, and getView would still
		// return null.
		fm.executePendingTransactions();
		return dialog;
	}

	private void create(String name) {
		// Types the name and presses OK; the dialog itself decides whether to create the playlist
		// or refuse it with a toast.
		DialogFragment dialog = show(PlaylistEditDialog.newInstance(null, null, 0));
		((EditText) dialog.getView().findViewById(R.id.new_playlist_edittext)).setText(name);
		dialog.getView().findViewById(R.id.dialog_button_ok).performClick();
	}

	/**
	 * Linear search by name over getPlaylists(true). It returns null when no playlist has that
	 * name, which deleteDropsAPlaylistButNeverFavourites relies on.
	 */
	private MusicSet playlist(String name) {
		for (MusicSet set : db.getPlaylists(true)) {
			if (name.equals(set.getName())) return set;
		}
		return null;
	}

	/**
	 * Matches each adapter item against the name, so the list's items are the playlist names.
	 * Every matching row is clicked, and an unknown name clicks nothing.
	 */
	private void addTo(String name, Music music) {
		DialogFragment dialog = show(AddToPlaylistDialog.newInstance(music));
		ListView list = (ListView) dialog.getView().findViewById(R.id.add_playlist_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
			}
		}
	}

	@Test
	public void createAddTwoRemoveOneLeavesOne() {
		create("Road");
		MusicSet road = playlist("Road");
		addTo("Road", db.getMusic(1));
		addTo("Road", db.getMusic(2));
		assertEquals(2, db.getMusicList(road).size());
		// MusicMenuDialog's onItemClick chooses its action from the clicked view's id, so a plain
		// View given R.string.dlg_remove as its id triggers removal from road.
		View remove = new View(activity);
		remove.setId(R.string.dlg_remove);
		((MusicMenuDialog) show(MusicMenuDialog.newInstance(db.getMusic(1), road))).onItemClick(null, remove, 0, 0);
		List<Music> songs = db.getMusicList(road);
		// Song 1 was removed, leaving only song 2.
		assertEquals(1, songs.size());
		assertEquals(2, songs.get(0).getId());
	}

	@Test
	public void emptyAndDuplicateNamesAreRefused() {
		int before = db.getPlaylists(true).size();
		// A name of only spaces is refused with the input-error toast, and a repeat of an existing
		// name is refused with the name-exists toast.
		create("   ");
		assertEquals(activity.getString(R.string.equize_edit_input_error), ShadowToast.getTextOfLatestToast());
		create("Road");
		create("Road");
		assertEquals(activity.getString(R.string.name_exist), ShadowToast.getTextOfLatestToast());
		// Only the first Road was stored, so the count grows by exactly one.
		assertEquals(before + 1, db.getPlaylists(true).size());
	}

	@Test
	public void deleteDropsAPlaylistButNeverFavourites() {
		create("Trip");
		MusicSet trip = playlist("Trip");
		// Song 1 goes into Trip, and song 2 goes into the set with id 1, which isFavourite checks.
		db.addToPlaylist(1, trip.getId());
		db.addToPlaylist(2, 1);
		show(ConfirmDialogFragment.createForPlaylist(trip)).getView().findViewById(R.id.dialog_button_ok).performClick();
		// Confirms deletion of the first entry of getPlaylists(true). The assertions below expect
		// that entry and the favourite mark on song 2 to survive.
		show(ConfirmDialogFragment.createForPlaylist(db.getPlaylists(true).get(0))).getView()
				.findViewById(R.id.dialog_button_ok).performClick();
		show(ConfirmDialogFragment.createForMode(4)).getView().findViewById(R.id.dialog_button_ok).performClick(); // no set: nothing to clear
		assertEquals(null, playlist("Trip"));
		// Trip's songs are gone too, not just its name.
		assertEquals(0, db.getMusicCount(trip.getId()));
		assertTrue(db.isFavourite(2));
		assertFalse(db.getPlaylists(true).isEmpty());
	}
}
