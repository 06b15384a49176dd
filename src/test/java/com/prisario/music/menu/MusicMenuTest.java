/*
 * Opens MusicMenuDialog for one song under different set ids, then checks which grid entries it
 * offers and what delete and ringtone do. setUp creates a real empty song.mp3 in the app's files
 * folder and inserts row 7 pointing at it. menu shows the dialog for that row, entries reads the
 * grid's title resources in order, and click fires the entry with a given title through
 * onItemClick.
 */
package com.prisario.music.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.media.RingtoneManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import samsungnew.music.player.mp3.musicfree.R;

/** The song menu's entries and what delete and ringtone do. */
@RunWith(RobolectricTestRunner.class)
public class MusicMenuTest {
	private FragmentActivity activity;
	private MusicDatabase db;
	private File file;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.setupActivity(FragmentActivity.class);
		db = MusicDatabase.getInstance();
		file = new File(activity.getFilesDir(), "song.mp3");
		assertTrue(file.createNewFile());
		db.getDatabase().execSQL("insert into musictbl (_id, title, artist, album, genre, folder_path, date, year, duration, path)"
				+ " values (7, 'song', 'A', 'X', 'g', ?, 1, 2000, 1000, ?)", new Object[]{file.getParent(), file.getPath()});
	}

	private MusicMenuDialog menu(int setId) {
		// Only the set's id is given; in removeForPlaylistsDeleteForTheRest that id alone decides
		// which entries appear.
		MusicMenuDialog dialog = MusicMenuDialog.newInstance(db.getMusic(7), new MusicSet(setId));
		dialog.show(activity.getSupportFragmentManager(), null);
		activity.getSupportFragmentManager().executePendingTransactions();
		return dialog;
	}

	private static List<Integer> entries(MusicMenuDialog dialog) {
		GridView grid = (GridView) dialog.getView().findViewById(R.id.music_menu_grid);
		List<Integer> titles = new ArrayList<Integer>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.add(((MenuEntry) grid.getAdapter().getItem(i)).titleRes);
		}
		return titles;
	}

	private static void click(MusicMenuDialog dialog, int titleRes) {
		GridView grid = (GridView) dialog.getView().findViewById(R.id.music_menu_grid);
		// The title must be present, since indexOf gives -1 otherwise. The view passed is built by
		// the grid's own adapter, so it matches what a real tap would deliver.
		int i = entries(dialog).indexOf(titleRes);
		dialog.onItemClick(grid, grid.getAdapter().getView(i, null, grid), i, i);
	}

	@Test
	public void deleteThroughTheMenuRemovesFileAndRow() throws Exception {
		// Registers device.media.MediaStoreProvider under the media authority before the delete
		// runs.
		Robolectric.setupContentProvider(device.media.MediaStoreProvider.class, "media");
		// A second file in external storage checks that delete touches only the song's own path.
		File other = new File(android.os.Environment.getExternalStorageDirectory(), "other.wav");
		assertTrue(other.createNewFile());
		click(menu(-1), R.string.dlg_delete_file);
		FragmentManager fm = activity.getSupportFragmentManager();
		fm.executePendingTransactions();
		// The delete entry opens a ConfirmDialogFragment, and its OK button is pressed to carry
		// out the deletion.
		for (Fragment f : fm.getFragments()) {
			if (f instanceof ConfirmDialogFragment) {
				f.getView().findViewById(R.id.dialog_button_ok).performClick();
			}
		}
		assertFalse(file.exists());
		assertTrue(other.exists()); // only the song's file goes
		assertNull(db.getMusic(7));
	}

	@Test
	public void ringtoneIsTheSongsMediaUri() {
		// WRITE_SETTINGS is granted first, since changing the default ringtone writes system
		// settings.
		org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_SETTINGS);
		click(menu(-1), R.string.dlg_ringtone);
		// The default ringtone must be the song's MediaStore URI built from its row id 7, not its
		// file path.
		assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 7),
				RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
	}

	@Test
	public void removeForPlaylistsDeleteForTheRest() {
		// Each menu is opened afresh per id. Every id in the first group must offer removal only
		// and every id in the second deletion only, so the two entries never appear together for
		// these ids.
		for (int setId : new int[]{1, 3, -2}) {
			List<Integer> titles = entries(menu(setId));
			assertTrue(titles.contains(R.string.dlg_remove));
			assertFalse(titles.contains(R.string.dlg_delete_file));
		}
		for (int setId : new int[]{-1, -3, -5}) {
			List<Integer> titles = entries(menu(setId));
			assertTrue(titles.contains(R.string.dlg_delete_file));
			assertFalse(titles.contains(R.string.dlg_remove));
		}
	}
}
