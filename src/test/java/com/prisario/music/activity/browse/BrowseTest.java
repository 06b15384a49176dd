/*
 * Robolectric tests of the browsing screens, each added to a bare BaseActivity: the local list and
 * search, sorting, the empty view, the grid option and the artist tabs. Songs go straight into
 * musictbl. show adds a fragment and waits for its load, and titles lays the list out and reads
 * its row titles. deliverToService hands the recorded service intent to a newly built
 * MusicPlayService.
 */
package com.prisario.music.activity.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.menu.SortMusicPopup;
import com.prisario.music.menu.ViewAsPopup;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.Playlists;
import com.prisario.music.util.Settings;
import com.prisario.music.widget.FragmentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import samsungnew.music.player.mp3.musicfree.R;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	/**
	 * A fresh BaseActivity for each test; every fragment is added to its content view.
	 */
	private BaseActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	private static void song(int id, String title, String artist, String album) {
		// Every row gets an empty genre, folder /m, date and year 0 and duration 1000; its path is
		// /m/<id>.wav.
		MusicDatabase.getInstance().getDatabase().execSQL("insert into musictbl (_id, title, artist, album, genre,"
				+ " folder_path, date, year, duration, path) values (?, ?, ?, ?, '', '/m', 0, 0, 1000, ?)",
				new Object[]{id, title, artist, album, "/m/" + id + ".wav"});
	}

	private static void threeSongs() {
		// Titles and artists are chosen so that sorting by title (Alpha, Bravo, Charlie) and by
		// artist (Xu, Yan, Zed, giving Bravo, Alpha, Charlie) produce different orders.
		song(1, "Charlie", "Zed", "X");
		song(2, "Alpha", "Yan", "X");
		song(3, "Bravo", "Xu", "Y");
	}

	/** Waits for the loads already started, then runs what they posted to the main thread. */
	private static void await() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		// FragmentHelper has one worker, so this task runs only after every load queued before it;
		// the 5 second wait fails the test if a load hangs.
		FragmentHelper.execute(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View show(Fragment fragment) throws InterruptedException {
		activity.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, fragment, fragment.getClass().getSimpleName()).commitNow();
		await();
		return fragment.getView();
	}

	/** The titles the list shows, top to bottom. */
	private static List<String> titles(View root) {
		RecyclerView list = (RecyclerView) root.findViewById(R.id.recyclerview);
		// RecyclerView only creates row views during layout, so a fixed 480×4000 pass makes every
		// row of these short lists a child; each row must hold music_item_title.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i).findViewById(R.id.music_item_title)).getText().toString());
		}
		return titles;
	}

	private static boolean emptyShown(View root) {
		return root.findViewById(R.id.layout_list_empty).getVisibility() == View.VISIBLE;
	}

	/** The service's part of notifyDataChanged: the recorded intent is handed to it. */
	private void deliverToService() throws InterruptedException {
		// Takes one recorded intent, gives it to a newly built service, then waits for any loads
		// that started.
		Intent intent = shadowOf(MyApplication.instance).getNextStartedService();
		Robolectric.buildService(MusicPlayService.class, intent).create().startCommand(0, 1);
		await();
	}

	private static View option(int index, boolean selected) {
		View v = new View(MyApplication.instance);
		// A bare view carrying only what onClick is given here: the option index as its tag and a
		// selected flag.
		v.setTag(index);
		v.setSelected(selected);
		return v;
	}

	@Test
	public void localListShowsSongsByTitleAndSearchNarrowsIt() throws Exception {
		threeSongs();
		View local = show(MusicListFragment.newInstance(Playlists.getLocalSet(activity)));
		assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), titles(local));

		View search = show(SearchFragment.newInstance());
		EditText text = (EditText) search.findViewById(R.id.main_search_edittext);
		// Matching ignores case, so RAV finds Bravo, and it also checks the artist, so zed finds
		// Charlie by Zed.
		text.setText("RAV");
		assertEquals(Arrays.asList("Bravo"), titles(search));
		text.setText("zed");
		assertEquals(Arrays.asList("Charlie"), titles(search));
		text.setText("nothing");
		assertTrue(titles(search).isEmpty());
		assertTrue(emptyShown(search));
		// Cancel brings all three songs back.
		search.findViewById(R.id.main_search_cancel).performClick();
		assertEquals(3, titles(search).size());
	}

	@Test
	public void sortAndItsReverseReachTheList() throws Exception {
		threeSongs();
		View local = show(MusicListFragment.newInstance(Playlists.getLocalSet(activity)));
		// Option 1 sorts by artist, as the setting assertion shows: Xu, Yan, Zed order the songs
		// Bravo, Alpha, Charlie.
		new SortMusicPopup(activity).onClick(option(1, false));
		deliverToService();
		assertEquals("artist", Settings.getInstance().getMusicSortBy());
		assertEquals(Arrays.asList("Bravo", "Alpha", "Charlie"), titles(local));
		// Option 6 leaves the list in the reverse of that order.
		new SortMusicPopup(activity).onClick(option(6, false));
		deliverToService();
		assertEquals(Arrays.asList("Charlie", "Alpha", "Bravo"), titles(local));
	}

	@Test
	public void emptySetShowsTheEmptyView() throws Exception {
		// No song is inserted, so set 1 has no rows, and both the empty view and its button show.
		View favourites = show(MusicListFragment.newInstance(new MusicSet(1, "Favourites")));
		assertTrue(emptyShown(favourites));
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.empty_button).getVisibility());
	}

	@Test
	public void viewAsGridIsKeptPerSet() throws Exception {
		threeSongs();
		View albums = show(AlbumFragment.newInstanceById(-5));
		assertEquals(Arrays.asList("X", "Y"), titles(albums));
		// The view-as setting changes only set -5 (set -4 stays 0) and switches the open list to a
		// GridLayoutManager.
		new ViewAsPopup(activity, -5).onClick(option(1, false));
		assertEquals(1, Settings.getInstance().getViewAs(-5));
		assertEquals(0, Settings.getInstance().getViewAs(-4));
		RecyclerView list = (RecyclerView) albums.findViewById(R.id.recyclerview);
		assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
		assertEquals(2, titles(albums).size());
	}

	@Test
	public void artistPageHasMusicAndAlbumTabs() throws Exception {
		threeSongs();
		View page = show(ArtistFragment.newInstance(new MusicSet(-4, "Zed")));
		ViewGroup tabs = (ViewGroup) page.findViewById(R.id.tabs);
		assertEquals(2, tabs.getChildCount());
		assertEquals(activity.getString(R.string.album), ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) page.findViewById(R.id.pager)).getCurrentItem());
	}
}
