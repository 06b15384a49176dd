/*
 * Robolectric tests of MainActivity's start-up screen, its first-start guide and its fragment
 * stack, and of FragmentHelper's background loading. Data goes straight into musictbl through SQL,
 * and the tests idle the main looper because results arrive through posts. Screen is a minimal
 * BaseFragment whose loadData blocks on a latch. That lets a test decide when each load finishes,
 * then check what onDataLoaded received and on which thread.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.FragmentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;

import samsungnew.music.player.mp3.musicfree.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** A plain screen: records what FragmentHelper delivers and on which thread. */
	public static class Screen extends BaseFragment {
		/**
		 * Counted down by the test; until then loadData blocks the single FragmentHelper worker,
		 * holding every later task in the queue.
		 */
		final CountDownLatch release = new CountDownLatch(1);
		volatile Object delivered;
		volatile boolean onMainThread;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			return new View(inflater.getContext());
		}

		@Override
		protected Object loadData() {
			try {
				release.await();
			} catch (InterruptedException e) {
				return null;
			}
			return "data";
		}

		@Override
		protected void onDataLoaded(Object data) {
			delivered = data;
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		}
	}

	/** Idles the main looper until the text shows in the view (background loads post their results). */
	private static void waitForText(TextView view, String text) throws InterruptedException {
		// At most 200 tries of 10 ms, about 2 seconds; if the text never arrives, the final assert
		// reports the text that was seen.
		for (int i = 0; i < 200 && !text.equals(view.getText().toString()); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(text, view.getText().toString());
	}

	private static void song(int id, String artist, String album, String genre, String folder) {
		// Only the listed columns are filled; every row gets date 0, year 2000 and duration 1000,
		// and its path is the folder plus t<id>.wav.
		MusicDatabase.getInstance().getDatabase().execSQL("insert into musictbl (_id, title, artist, album, genre,"
				+ " folder_path, date, year, duration, path) values (?, ?, ?, ?, ?, ?, 0, 2000, 1000, ?)",
				new Object[]{id, "t" + id, artist, album, genre, folder, folder + "/t" + id + ".wav"});
	}

	@Test
	public void startsOnMainScreenWithCountsAndPlaylists() throws Exception {
		song(1, "A", "X", "g1", "/m/f1");
		song(2, "A", "Y", "g1", "/m/f2");
		song(3, "B", "Y", "g2", "/m/f2");
		MusicDatabase.getInstance().createPlaylist("Road");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentManager manager = activity.getSupportFragmentManager();
		assertTrue(manager.findFragmentByTag("MainFragment").isAdded());
		assertTrue(manager.findFragmentByTag("MainControlFragment").isAdded());
		assertTrue(manager.findFragmentByTag("MoreFragment").isAdded());

		// Waiting for the local count first means the load has posted, so the other counts can be
		// read at once. The songs hold two distinct artists, albums, genres and folders each,
		// hence the 2s.
		waitForText((TextView) activity.findViewById(R.id.main_local_count), "3");
		assertEquals("2", ((TextView) activity.findViewById(R.id.main_artist_count)).getText().toString());
		assertEquals("2", ((TextView) activity.findViewById(R.id.main_album_count)).getText().toString());
		assertEquals("2", ((TextView) activity.findViewById(R.id.main_genre_count)).getText().toString());
		assertEquals("2", ((TextView) activity.findViewById(R.id.main_folder_count)).getText().toString());
		MusicRecyclerView list = (MusicRecyclerView) activity.findViewById(R.id.recyclerview);
		assertEquals(2, ((BaseRecyclerAdapter) list.getAdapter()).getDataCount()); // Favourites and Road
		// The looper is idled after the banner click so whatever the click posts runs before
		// list_favourite_image is looked up.
		activity.findViewById(R.id.main_list_banner).performClick();
		ShadowLooper.idleMainLooper();
		ImageView favourite = (ImageView) activity.findViewById(R.id.list_favourite_image);
		assertEquals(R.drawable.ic_favourite, shadowOf(favourite.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void guideShowsOnFirstStartOnlyAndClosesOnItsButton() {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Robolectric starts each test with fresh app state, so this is a first start; the second
		// activity, in the same test, sees what closing the guide left behind.
		assertNotNull(first.getSupportFragmentManager().findFragmentByTag("GuideFragment"));
		first.findViewById(R.id.gide_button).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(first.getSupportFragmentManager().findFragmentByTag("GuideFragment"));

		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(second.getSupportFragmentManager().findFragmentByTag("GuideFragment"));
	}

	@Test
	public void showFragmentTagsByClassNameAndBackReturns() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentManager manager = activity.getSupportFragmentManager();
		manager.popBackStackImmediate(); // the first-start guide
		Screen screen = new Screen();
		// showFragment tags by the class's simple name, so the lookup below uses "Screen";
		// MainFragment is no longer added while Screen is shown.
		activity.showFragment(screen);
		manager.executePendingTransactions();
		assertSame(screen, manager.findFragmentByTag("Screen"));
		assertFalse(manager.findFragmentByTag("MainFragment").isAdded());

		// Back pops Screen and brings MainFragment back; closeFragment below is checked to remove
		// a second Screen the same way.
		activity.onBackPressed();
		manager.executePendingTransactions();
		assertNull(manager.findFragmentByTag("Screen"));
		assertTrue(manager.findFragmentByTag("MainFragment").isAdded());

		activity.showFragment(new Screen());
		manager.executePendingTransactions();
		activity.closeFragment();
		manager.executePendingTransactions();
		assertNull(manager.findFragmentByTag("Screen"));
	}

	@Test
	public void loadDeliversOnMainThreadOnlyWhileAdded() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Screen kept = new Screen();
		Screen removed = new Screen();
		// commitNow adds both fragments at once, so neither load can start before its fragment is
		// added.
		activity.getSupportFragmentManager().beginTransaction().add(kept, "k").add(removed, "r").commitNow();
		// removed is queued first, so the worker blocks on its latch and kept's load waits behind
		// it until removed is released.
		FragmentHelper.startLoading(removed);
		FragmentHelper.startLoading(kept);
		// removed leaves before its latch opens, so when its load returns it is no longer added
		// and its result must be dropped.
		activity.getSupportFragmentManager().beginTransaction().remove(removed).commitNow();
		removed.release.countDown();
		kept.release.countDown();
		// Up to 200 rounds of 10 ms, idling the main looper each time, since delivery is a
		// main-thread post.
		for (int i = 0; i < 200 && kept.delivered == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("data", kept.delivered);
		assertTrue(kept.onMainThread);
		assertNull(removed.delivered);
	}
}
