/*
 * Plays a three-song queue through MusicPlayService and checks the mini player on MainActivity and
 * the now-playing panel of MusicPlayActivity. Songs go straight into musictbl with matching
 * ShadowMediaPlayer entries. deliver passes recorded start intents to one service controller, then
 * idles the main looper.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import samsungnew.music.player.mp3.musicfree.R;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {
	/**
	 * Built per test instance, so each test gets a fresh service; every delivered intent goes to
	 * this one, which keeps the player state between steps.
	 */
	private final ServiceController<MusicPlayService> service = Robolectric.buildService(MusicPlayService.class).create();

	/** Hands the intents the app sent to the service, then runs the main looper. */
	private void deliver() {
		Intent intent;
		while ((intent = shadowOf(MyApplication.instance).getNextStartedService()) != null) {
			// Intents for other services are taken off the queue and dropped.
			if (intent.getComponent().getClassName().equals(MusicPlayService.class.getName())) {
				service.withIntent(intent).startCommand(0, 1);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void miniPlayerNextAndQueueScreen() {
		for (int id = 1; id <= 3; id++) {
			MusicDatabase.getInstance().getDatabase().execSQL("insert into musictbl (_id, title, artist, path, duration)"
					+ " values (?, ?, 'band', ?, 60000)", new Object[]{id, "song " + id, "/music/" + id + ".wav"});
			// The shadow player needs media info registered for a path before it can play it; each
			// song is given 60000 ms.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/" + id + ".wav"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// After delivery, the first song in the set is playing: the title reads song 1 and the
		// play button is selected.
		MusicPlayService.playMusic(main, new MusicSet(-1), null);
		deliver();
		assertEquals("song 1", text(main, R.id.main_music_title));
		assertTrue(main.findViewById(R.id.main_play_pause).isSelected());

		main.findViewById(R.id.main_next).performClick();
		deliver();
		assertEquals("song 2", text(main, R.id.main_music_title));
		// A freshly built MainActivity also shows song 2, so the title comes from shared playback
		// state rather than from this activity's views.
		assertEquals("song 2", text(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.main_music_title));
		main.findViewById(R.id.main_album_layout).performClick();
		// Ten rounds advance the clock 50 ms and draw the window, so anything waiting on time or
		// on a frame runs before the started activity is read.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		}
		assertEquals(MusicPlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		Activity play = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
		assertEquals("song 2", text(play, R.id.music_play_title));
		play.findViewById(R.id.music_play_extra).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(play.findViewById(R.id.music_play_now_playing).isShown());
		// Song 2 of the three queued songs, hence the (2/3) suffix and three list rows.
		assertTrue(text(play, R.id.music_play_now_playing).endsWith("(2/3)"));
		RecyclerView list = (RecyclerView) play.findViewById(R.id.recyclerview);
		assertEquals(3, list.getAdapter().getItemCount());
		// Back is checked to hide the panel again.
		play.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!play.findViewById(R.id.music_play_now_playing).isShown());
	}
}
