/*
 * Drives the sleep timer end to end under Robolectric. setUp attaches MoreFragment to an activity,
 * creates MusicPlayService and starts a ten-minute fake song (600000 ms duration). pick then feeds
 * a chosen minute count through the fragment and on to the service. The tests advance the main
 * looper's clock and read the fragment's countdown text and the shared player's state. The song is
 * longer than any timer used, so only the timer can stop it.
 */
package com.prisario.music.activity.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The side menu's sleep timer: picked minutes, countdown, and the service stopping playback. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.prisario.music") // the app's clock reads follow the test's clock
public class MoreFragmentTest {
	private MoreFragment fragment;
	private MusicPlayer player;
	private ServiceController<MusicPlayService> service;

	@Before
	public void setUp() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		fragment = new MoreFragment();
		activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
		service = Robolectric.buildService(MusicPlayService.class).create();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/a.wav"), new ShadowMediaPlayer.MediaInfo(600000, 0));
		player = MyApplication.instance.getPlayer();
		player.load("/music/a.wav");
		player.start();
	}

	/** Returns the picked minutes as ActivitySleep would and hands the service the intent sent. */
	private void pick(int minutes) {
		// Calls onActivityResult directly with RESULT_OK and a time extra, the way the picker
		// screen's reply would arrive.
		fragment.onActivityResult(20, Activity.RESULT_OK, new Intent().putExtra("time", minutes));
		// Robolectric records the fragment's startService call instead of running it. The recorded
		// intent is taken back and delivered to the created service by hand, and idling afterwards
		// runs whatever the service posted.
		Intent intent = shadowOf(MyApplication.instance).getNextStartedService();
		assertEquals("opraton_action_sleep", intent.getAction());
		service.withIntent(intent).startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String countdown() {
		return fragment.sleepTimeText.getText().toString();
	}

	@Test
	public void oneMinuteCountsDownThenStopsPlayback() {
		pick(1);
		assertEquals("Playback stops in 1 minutes", ShadowToast.getTextOfLatestToast());
		assertEquals("1:00", countdown());
		// At 30000 ms the countdown reads 0:30 and the song still plays. Another 31000 ms takes
		// the clock to 61000, past the 60000 ms of one minute, so playback has stopped and the
		// text is back to Close.
		waitFor(30000);
		assertEquals("0:30", countdown());
		assertTrue(player.isPlaying());
		waitFor(31000);
		assertFalse(player.isPlaying());
		assertEquals("Close", countdown());
	}

	@Test
	public void zeroCancelsTheTimer() {
		pick(1);
		// A second pick of 0 replaces the running one-minute timer, and the stored end time drops
		// to 0.
		pick(0);
		assertEquals(0L, Settings.getInstance().getSleepEndTime());
		waitFor(1000);
		assertEquals("Close", countdown());
		// 120000 ms is well past when the cancelled minute would have ended, so a song still
		// playing shows the first timer was really dropped.
		waitFor(120000);
		assertTrue(player.isPlaying());
	}
}
