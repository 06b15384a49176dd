/*
 * Tests ScanMusicActivity against WAV files written onto the emulated storage: a full scan fills
 * the library, a rescan drops a deleted file, and leaving mid-scan asks for confirmation first. le
 * and wav assemble each file byte by byte. scan waits for the activity's scan thread before
 * running the main looper.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.prisario.music.menu.ConfirmDialogFragment;
import com.prisario.music.model.database.MusicDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

import device.media.MediaStoreProvider;
import samsungnew.music.player.mp3.musicfree.R;

@RunWith(RobolectricTestRunner.class)
public class ScanMusicActivityTest {

	private static void le(ByteArrayOutputStream out, int v, int bytes) {
		// Writes the low byte first; OutputStream.write keeps only the lowest 8 bits, so 16000
		// (0x3E80) written as 4 bytes becomes 80 3E 00 00.
		for (int i = 0; i < bytes; i++) out.write(v >> (8 * i));
	}

	/** A 16-bit mono PCM WAV with a LIST/INFO chunk of title, artist, album. */
	private static File wav(String path, String title, String artist, String album) throws Exception {
		ByteArrayOutputStream info = new ByteArrayOutputStream();
		info.write("INFO".getBytes());
		String[][] tags = {{"INAM", title}, {"IART", artist}, {"IPRD", album}};
		for (String[] tag : tags) {
			byte[] text = (tag[1] + "\0").getBytes("UTF-8");
			info.write(tag[0].getBytes());
			le(info, text.length, 4);
			info.write(text);
			// RIFF chunks are word aligned, so odd-length text gets one pad byte while the size
			// field keeps the unpadded length; "Ab" plus its terminator is 3 bytes and gets one
			// zero.
			if (text.length % 2 == 1) info.write(0);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("RIFF".getBytes());
		// 36 covers WAVE, the 24-byte fmt chunk and the data header; one 8 is the data bytes and
		// the other is the LIST header.
		le(out, 36 + 8 + 8 + info.size(), 4);
		out.write("WAVEfmt ".getBytes());
		// fmt chunk: 16-byte body, PCM, 1 channel, 8000 samples a second, 16000 bytes a second,
		// 2-byte frames, 16 bits per sample.
		le(out, 16, 4); le(out, 1, 2); le(out, 1, 2); le(out, 8000, 4); le(out, 16000, 4); le(out, 2, 2); le(out, 16, 2);
		out.write("data".getBytes());
		le(out, 8, 4);
		// Eight zero bytes, which is four silent samples.
		out.write(new byte[8]);
		out.write("LIST".getBytes());
		le(out, info.size(), 4);
		info.writeTo(out);
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		FileOutputStream f = new FileOutputStream(file);
		out.writeTo(f);
		f.close();
		return file;
	}

	private static void scan(ScanMusicActivity activity) throws Exception {
		activity.findViewById(R.id.scan_button).performClick();
		// scanThread is the thread the click started; joining it makes the library final before
		// the looper runs the posted screen updates.
		activity.scanThread.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scanFillsTheLibraryAndDropsGoneSongs() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		wav("Music/a/one.wav", "One", "A", "X");
		wav("Music/a/two.wav", "Two", "A", "X");
		File gone = wav("Music/b/three.wav", "Three", "B", "Y");
		ScanMusicActivity activity = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
		scan(activity);
		MusicDatabase db = MusicDatabase.getInstance();
		assertEquals(3, db.getMusicCount(-1));
		assertEquals(2, db.getMusicCount(-4));
		assertEquals(2, db.getMusicCount(-5));
		assertEquals(2, db.getMusicCount(-6));
		assertEquals(activity.getString(R.string.scan_found, 3),
				((android.widget.TextView) activity.findViewById(R.id.scan_count)).getText().toString());

		// The rescan must notice the vanished file: the total falls to 2 and set -4 falls to 1.
		gone.delete();
		scan(activity);
		assertEquals(2, db.getMusicCount(-1));
		assertEquals(1, db.getMusicCount(-4));
	}

	@Test
	public void leavingDuringAScanAsksFirst() throws Exception {
		final CountDownLatch running = new CountDownLatch(1);
		ScanMusicActivity activity = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
		// A thread blocked on a latch keeps the scan looking active for as long as the test needs.
		activity.scanThread = new Thread() {
			@Override
			public void run() {
				try {
					running.await();
				} catch (InterruptedException e) {
					// ends the stand-in scan
				}
			}
		};
		activity.scanThread.start();
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ConfirmDialogFragment);
		// stopScan finishes the activity; the latch is released afterwards so the thread does not
		// outlive the test.
		activity.stopScan();
		assertTrue(activity.isFinishing());
		running.countDown();
	}
}
