/*
 * Runs the app end to end for inspection rather than for assertions. It copies sample files onto
 * the emulated storage, runs a scan through ScanMusicActivity, opens MainActivity, prints every
 * visible text and saves a PNG of the screen. Each wait loop sleeps so background threads can
 * work, and calls pump so main-thread posts and service starts are processed. pump builds the
 * MusicPlayService once and reuses it for later intents.
 */
package com.prisario.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import device.media.MediaStoreProvider;
import samsungnew.music.player.mp3.musicfree.R;

/**
 * Starts the app under Robolectric, its host here (see the README):
 * mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Null until the first service intent arrives; from then on every intent goes to the same
	 * instance.
	 */
	private ServiceController<MusicPlayService> service;

	@Test
	public void start() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		copyToDevice(new File(System.getProperty("music.dir", "samples")), Environment.getExternalStorageDirectory());

		ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
		scan.findViewById(R.id.scan_button).performClick();
		// Polls up to 100 times at 50 ms, about 5 seconds, for the first song to reach the
		// database; ten more pumps then give the rest of the scan and its screen updates time to
		// run.
		for (int i = 0; i < 100 && MusicDatabase.getInstance().getMusicCount(-1) == 0; i++) {
			Thread.sleep(50);
		}
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			pump();
		}
		System.out.println("scanned: " + ((TextView) scan.findViewById(R.id.scan_count)).getText());

		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int i = 0; i < 20; i++) {
			pump();
			Thread.sleep(50);
		}
		View root = main.getWindow().getDecorView();
		printTexts(root);
		// Bitmap.createBitmap rejects a zero width or height, so a view that was never laid out
		// still gets a 1×1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("screen", "target/screen.png")).getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + png);
	}

	/** Runs the main looper and hands the intents the app sent to its service on to it. */
	private void pump() {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		while ((intent = app.getNextStartedService()) != null) {
			if (service == null) {
				service = Robolectric.buildService(MusicPlayService.class, intent).create();
			}
			service.withIntent(intent).startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Copies the folder's files, keeping its sub-folders, and gives MediaPlayer each WAV's duration. */
	private static void copyToDevice(File from, File to) throws Exception {
		File[] files = from.listFiles();
		// listFiles gives null when the folder is missing or is not a directory, so an absent
		// samples folder copies nothing.
		if (files == null) {
			return;
		}
		for (File file : files) {
			File target = new File(to, file.getName());
			if (file.isDirectory()) {
				target.mkdirs();
				copyToDevice(file, target);
				continue;
			}
			// Files.copy without options fails when the target exists, so the device folder must
			// not already hold the file.
			Files.copy(file.toPath(), target.toPath());
			if (file.getName().endsWith(".wav")) {
				RandomAccessFile wav = new RandomAccessFile(file, "r");
				wav.seek(28);
				// WAV stores the byte rate little-endian at offset 28, while readInt reads
				// big-endian, hence the byte swap.
				int byteRate = Integer.reverseBytes(wav.readInt());
				wav.close();
				// Assumes the canonical 44-byte header; for example, 88244 bytes at 88200 bytes a
				// second gives 1000 ms. The long product avoids int overflow, and max(…, 1) avoids
				// dividing by zero.
				int ms = (int) (1000L * (file.length() - 44) / Math.max(byteRate, 1));
				// Keyed by the copied path, which is the one the app will open.
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(target.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
			}
		}
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
