/*
 * Robolectric tests of the music play service, driven through its static helpers, which send start
 * intents. deliver() hands those intents to one created service in the order they were sent and
 * then runs the main looper, so posted work and listener callbacks happen. setUp seeds three songs
 * in the database, gives each path a ten-minute media file in ShadowMediaPlayer, and registers a
 * listener that records which callbacks fire. The tests then check the player, the play queue and
 * the database after playing, transport actions, song completion, mode and favourite changes, the
 * sleep timer and queue edits.
 */
package com.prisario.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerListener;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.player.PlayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayServiceTest {
	private MyApplication app;
	/**
	 * The application's play queue; the service changes it and the tests read it back after each
	 * deliver().
	 */
	private PlayManager queue;
	/**
	 * A single service instance, created in setUp, receives every intent, so state it keeps
	 * carries from one delivered intent to the next.
	 */
	private ServiceController<MusicPlayService> service;
	/** Names of the PlayerListener callbacks heard, in order. */
	private final List<String> heard = new ArrayList<>();

	@Before
	public void setUp() {
		app = MyApplication.instance;
		queue = app.getPlayQueue();
		// Seeds songs 1 to 3, so the queue built from them holds ids 1, 2 and 3 at indexes 0, 1
		// and 2, which the index and id checks below rely on.
		for (int id = 1; id <= 3; id++) {
			ContentValues values = new ContentValues();
			values.put("_id", id);
			values.put("title", "song " + id);
			values.put("path", "/music/" + id + ".mp3");
			MusicDatabase.getInstance().getDatabase().insert("musictbl", null, values);
			// Registers each path with ShadowMediaPlayer as a 600000 ms (ten-minute) file that is
			// ready at once, so the service's player can prepare and play it.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/" + id + ".mp3"),
					new ShadowMediaPlayer.MediaInfo(600000, 0));
		}
		// Every callback appends a short tag to heard, so tests can check which callbacks fired,
		// e.g. "music 2" for a change to song 2.
		app.playerListeners.add(new PlayerListener() {
			public void onCurrentMusicChanged(Music music) { heard.add("music " + music.getId()); }
			public void onPositionChanged(int position) { heard.add("position"); }
			public void onPlayStarted() { heard.add("started"); }
			public void onPlayStopped() { heard.add("stopped"); }
			public void onShuffleChanged(boolean shuffle) { heard.add("shuffle " + shuffle); }
			public void updateMode() { heard.add("mode"); }
			public void onQueueChanged() { heard.add("queue"); }
			public void onQueueCleared() { heard.add("cleared"); }
			public void onDataChanged() { heard.add("data"); }
		});
		// create() runs the service's onCreate only; intents reach it through deliver().
		service = Robolectric.buildService(MusicPlayService.class).create();
	}

	/** Hands every intent the helpers sent to the service, then runs the main looper. */
	private void deliver() {
		Intent intent;
		// Robolectric records startService calls instead of running them; this pops them in the
		// order they were sent, so several actions queued before one deliver() run in that order.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			service.withIntent(intent).startCommand(0, 1);
		}
		// Runs the main looper tasks that are due now, such as listener callbacks and player steps
		// the service posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Music song(int id) {
		return MusicDatabase.getInstance().getMusic(id);
	}

	private void playSecondSong() {
		// Plays song 2 out of set -1, which with songs 1 to 3 seeded makes song 2 the current
		// entry at index 1.
		MusicPlayService.playMusic(app, new MusicSet(-1), song(2));
		deliver();
	}

	@Test
	public void playMusicPlaysTheSongAndRecordsIt() {
		playSecondSong();
		assertTrue(app.getPlayer().isPlaying());
		assertEquals(2, queue.getCurrentMusic().getId());
		assertTrue(heard.contains("music 2") && heard.contains("started"));
		// The song just played must come first in set -2's list, which is how the test checks that
		// the play was recorded.
		assertEquals(2, MusicDatabase.getInstance().getMusicList(new MusicSet(-2)).get(0).getId());
		// an empty set (the favourites) stops the old song
		MusicPlayService.playMusic(app, new MusicSet(1), null);
		deliver();
		// After the favourites set, which holds nothing yet, is played, the player must stop.
		assertFalse(app.getPlayer().isPlaying());
	}

	@Test
	public void transportActions() {
		playSecondSong();
		MusicPlayService.doAction(app, "music_action_play_pause");
		deliver();
		assertFalse(app.getPlayer().isPlaying());
		// The resume and the next are both delivered by the following deliver(), in order: from
		// song 2 they end on song 3 and playing.
		MusicPlayService.doAction(app, "music_action_play_pause");
		MusicPlayService.doAction(app, "music_action_next");
		deliver();
		assertEquals(3, queue.getCurrentMusic().getId());
		MusicPlayService.doAction(app, "music_action_previous");
		// Two steps back from song 3 reach song 1, at index 0.
		MusicPlayService.doAction(app, "music_action_previous");
		deliver();
		assertEquals(1, queue.getCurrentMusic().getId());
		// Seeks to 5000 ms, which the player must then report as its position.
		MusicPlayService.doActionWithValue(app, "music_action_seek", 5000);
		deliver();
		assertEquals(5000, app.getPlayer().getCurrentPosition());
		MusicPlayService.doAction(app, "music_action_next_with_random");
		deliver();
		// After the random next, the current index must differ from 0 and the player must be
		// playing again.
		assertTrue(queue.getCurrentIndex() != 0 && app.getPlayer().isPlaying());
	}

	@Test
	public void endOfSongGoesOnAndProgressTicks() {
		playSecondSong();
		// Clears the callbacks heard while starting, so the checks below see only what happens
		// during playback.
		heard.clear();
		// 600500 ms is the song's 600000 ms length plus 500 ms, enough to reach the end of song 2;
		// on completion the queue moves to song 3, and progress reports show up as "position".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600500));
		assertEquals(3, queue.getCurrentMusic().getId());
		assertTrue(heard.contains("position") && heard.contains("music 3"));
	}

	@Test
	public void modeAndFavourite() {
		playSecondSong();
		MusicPlayService.doAction(app, "opraton_action_change_mode");
		deliver();
		// One mode change from the starting mode is expected to give mode value 2, with the
		// shuffle flag turned on and both callbacks fired.
		assertEquals(2, queue.getPlayMode().getValue());
		assertTrue(heard.contains("mode") && heard.contains("shuffle true"));
		MusicPlayService.doActionWithMusic(app, "opraton_action_change_favourite", song(2));
		deliver();
		assertTrue(MusicDatabase.getInstance().isFavourite(2));
		// Song 2 sits at queue index 1, so the favourite indexes must start with 1 once song 2 is
		// marked a favourite.
		assertEquals(1, (int) queue.getFavouriteIndexes().get(0));
		// Takes song 2 out of playlist 1 in the database directly, around the service; only the
		// update intent that follows makes the queue recompute its favourite indexes, which must
		// then be empty.
		MusicDatabase.getInstance().removeFromPlaylist(2, 1);
		MusicPlayService.doActionWithMusic(app, "opraton_action_update_music", null);
		deliver();
		assertTrue(queue.getFavouriteIndexes().isEmpty());
	}

	@Test
	public void sleepPausesAndZeroCancels() {
		playSecondSong();
		MusicPlayService.doActionWithValue(app, "opraton_action_sleep", 1);
		// Both sleep intents are delivered in order: the 0 cancels the timer set by the 1 just
		// before it.
		MusicPlayService.doActionWithValue(app, "opraton_action_sleep", 0);
		deliver();
		// Sixty-one seconds is just past one minute, so it covers a timer value of 1 read as
		// minutes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(app.getPlayer().isPlaying());
		MusicPlayService.doActionWithValue(app, "opraton_action_sleep", 1);
		deliver();
		// With only the 1-minute timer set, playback must be paused once the 61 seconds have
		// passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertFalse(app.getPlayer().isPlaying());
	}

	@Test
	public void queueActions() {
		playSecondSong();
		ContentValues values = new ContentValues();
		// Song 4 is inserted after setUp, with no path, so only the update_music_queue action
		// brings it into the queue.
		values.put("_id", 4);
		values.put("title", "song 4");
		MusicDatabase.getInstance().getDatabase().insert("musictbl", null, values);
		MusicPlayService.doAction(app, "opraton_action_update_music_queue");
		MusicPlayService.swapMusic(app, 0, 1);
		MusicPlayService.removeMusic(app, song(3));
		MusicPlayService.playAt(app, 1);
		deliver();
		// Traced from queue 1, 2, 3: the reload gives 1, 2, 3, 4, the swap gives 2, 1, 3, 4,
		// removing song 3 gives 2, 1, 4, and playing index 1 plays song 1, so three entries with
		// song 1 current.
		assertEquals(3, queue.getMusicList().size());
		assertEquals(1, queue.getCurrentMusic().getId());
		MusicPlayService.doAction(app, "music_action_clear");
		MusicPlayService.enqueue(app, song(3));
		MusicPlayService.enqueueMusicSet(app, new MusicSet(-1));
		MusicPlayService.notifyDataChanged(app);
		deliver();
		assertTrue(heard.contains("cleared") && heard.contains("data"));
		assertEquals(3, queue.getCurrentMusic().getId());
		// After the clear, song 3 is enqueued first and must stay current, and the queue must end
		// with four entries once set -1 has been enqueued after it.
		assertEquals(4, queue.getMusicList().size());
	}
}
