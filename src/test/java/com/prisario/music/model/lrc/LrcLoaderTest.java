/*
 * Covers lyrics: parsing LRC text, finding the lyrics file for a song, and the play screen showing
 * lines as the playback position changes. The integration test builds a song row and a matching
 * .lrc file in a temporary folder. It starts playback through MusicPlayService, delivers the
 * service's intents by hand, then seeks and records each line LrcView reports. The other two tests
 * call LrcLoader's static methods directly.
 */
package com.prisario.music.model.lrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import samsungnew.music.player.mp3.musicfree.R;

@RunWith(RobolectricTestRunner.class)
public class LrcLoaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static File write(File file, String text) throws IOException {
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file;
	}

	private static void deliver(ServiceController<MusicPlayService> service) {
		Intent intent;
		// Robolectric only records startService calls. Each recorded intent is taken off the queue
		// and handed to the service, idling after each so posted work finishes, until none remain.
		while ((intent = shadowOf(MyApplication.instance).getNextStartedService()) != null) {
			service.withIntent(intent).startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void playScreenShowsTheLyricsBesideTheSongAndFollowsProgress() throws IOException {
		String path = write(folder.newFile("a.wav"), "").getPath();
		// a.lrc sits beside a.wav with the same base name, the case the last test contrasts with
		// other.lrc. Its three lines start at 0, 1 and 2 seconds.
		write(folder.newFile("a.lrc"), "[00:00.00]Morning Road\n[00:01.00]the lanterns are lit\n[00:02.00]and the road goes on\n");
		MusicDatabase.getInstance().getDatabase().execSQL("insert into musictbl (_id, title, path, duration)"
				+ " values (1, 'a', ?, 3000)", new Object[]{path});
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ServiceController<MusicPlayService> service = Robolectric.buildService(MusicPlayService.class).create();
		MusicPlayService.playMusic(MyApplication.instance, new MusicSet(-1), null);
		deliver(service);
		MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
		final List<String> shown = new ArrayList<String>();
		((LrcView) activity.findViewById(R.id.music_play_lrc)).setLrcListener(new LrcListener() {
			@Override
			public void onLineChanged(int index, String text) {
				shown.add(text);
			}
		});
		// The seeks become service intents and are all delivered at once. Each shows the last line
		// whose time is at or before the position: 1500 gives the 1 s line, 2500 the 2 s line, and
		// 500 the 0 s line.
		for (int position : new int[]{1500, 2500, 500}) {
			MusicPlayService.doActionWithValue(activity, "music_action_seek", position);
		}
		deliver(service);
		assertEquals("[the lanterns are lit, and the road goes on, Morning Road]", shown.toString());
	}

	@Test
	public void parserRules() {
		// several tags on one line, lines out of order, rows without a time tag skipped
		List<LrcLoader.Line> lines = LrcLoader.parse("[ti:Song]\n[00:03.50][01:00]chorus\n[00:01.25]verse\nplain\n");
		assertEquals(3, lines.size());
		// Times are minutes, seconds and hundredths: [00:03.50] is 3 × 1000 + 50 × 10 = 3500 ms,
		// and [01:00] with no fraction is 60000 ms. The result is sorted by time, so verse at 1250
		// comes first.
		assertEquals(1250, lines.get(0).time);
		assertEquals("verse", lines.get(0).text);
		assertEquals(3500, lines.get(1).time);
		assertEquals("chorus", lines.get(1).text);
		assertEquals(60000, lines.get(2).time);
		assertEquals(0, LrcLoader.parse("no lyrics here").size());
	}

	@Test
	public void noLyricsUnlessBesideTheSongOrChosen() throws IOException {
		Music music = new Music();
		music.setId(7);
		music.setPath(write(folder.newFile("b.wav"), "").getPath());
		// b.wav has no b.lrc beside it, so nothing is found. other.lrc in the same folder is not
		// picked up until setLrcFile names it for this song.
		assertNull(LrcLoader.findLrcFile(music));
		File chosen = write(folder.newFile("other.lrc"), "[00:00]x");
		LrcLoader.setLrcFile(music, chosen.getPath());
		assertEquals(chosen, LrcLoader.findLrcFile(music));
	}
}
