/*
 * Copies the device's audio rows from the media store into the music database on a worker thread
 * started by a tap. While that thread is alive, a second tap or back opens the confirm dialog,
 * whose mode 2 calls stopScan. Each row is written to "musictbl" with replace on conflict; its id
 * is added to a set, and progress is posted through a main-looper handler. The volatile stopped
 * flag, set by stopScan and onDestroy, ends the loop. Only a run that reads every row deletes
 * database songs whose ids it did not see. Every run, stopped or not, then posts a final progress
 * and a data-changed notice.
 */
package com.prisario.music.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.menu.ConfirmDialogFragment;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;

import java.io.File;
import java.util.HashSet;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * Reads the device's audio (media store) into the music database on a background thread. Songs
 * no longer on the device leave the library when a scan completes; a stopped scan keeps what it read.
 */
public class ScanMusicActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Bound to the main looper, so the worker thread can post view updates onto the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private TextView progressText;
	private TextView countText;
	private Button scanButton;
	/**
	 * Volatile because the UI thread writes this flag and the worker thread reads it on every row.
	 */
	private volatile boolean stopped;
	Thread scanThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		setActionBarHeight(findViewById(R.id.scan_title));
		progressText = (TextView) findViewById(R.id.scan_progress);
		countText = (TextView) findViewById(R.id.scan_count);
		scanButton = (Button) findViewById(R.id.scan_button);
		scanButton.setOnClickListener(this);
		countText.setText(getString(R.string.scan_found, MusicDatabase.getInstance().getMusicCount(-1)));
	}

	private boolean isScanning() {
		// A thread that has ended counts as idle, so the next tap starts a new scan.
		return scanThread != null && scanThread.isAlive();
	}

	@Override
	public void onClick(View v) {
		if (isScanning()) {
			confirmStop();
		} else {
			// The flag is reset before the new thread starts, so a stop from an earlier run does
			// not end this one at once.
			stopped = false;
			scanButton.setText(R.string.scan_stop);
			scanThread = new Thread(new ScanTask());
			scanThread.start();
		}
	}

	private void confirmStop() {
		ConfirmDialogFragment.createForMode(2).show(getSupportFragmentManager(), null);
	}

	@Override
	public void onBackPressed() {
		if (isScanning()) {
			confirmStop();
		} else {
			super.onBackPressed();
		}
	}

	/** Ends a running scan, keeping the songs read so far, and leaves the screen (ConfirmDialogFragment mode 2). */
	public void stopScan() {
		stopped = true;
		finish();
	}

	@Override
	protected void onDestroy() {
		// Ending the loop here means a destroyed screen stops the database writes. The worker
		// still posts its final updates, which showProgress skips once the activity is finishing.
		stopped = true;
		super.onDestroy();
	}

	private String text(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		String value = index < 0 ? null : c.getString(index);
		// A missing column, a null value and an empty string all become the "unknown" label.
		return value == null || value.isEmpty() ? getString(R.string.scan_unknown) : value;
	}

	private static long number(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		// A missing column or a null value gives 0.
		return index < 0 || c.isNull(index) ? 0 : c.getLong(index);
	}

	private void showProgress(final int done, final int total, final boolean finished) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Posts can arrive after the screen has finished; in that case they change
				// nothing.
				if (isFinishing()) {
					return;
				}
				progressText.setText(finished ? getString(R.string.scan_done) : getString(R.string.scan_progress, done, total));
				// The count is the number of distinct ids seen so far.
				countText.setText(getString(R.string.scan_found, done));
				if (finished) {
					scanButton.setText(R.string.scan_start);
				}
			}
		});
	}

	private class ScanTask implements Runnable {
		@Override
		public void run() {
			MusicDatabase database = MusicDatabase.getInstance();
			HashSet<Integer> found = new HashSet<Integer>();
			boolean complete = false;
			Cursor c = null;
			try {
				// null projection: the genre column is read only where the media store has it
				c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
				if (c != null) {
					SQLiteDatabase db = database.getDatabase();
					int total = c.getCount();
					while (!stopped && c.moveToNext()) {
						String path = c.getString(c.getColumnIndex("_data"));
						ContentValues values = new ContentValues();
						values.put("_id", (int) number(c, "_id"));
						values.put("title", text(c, "title"));
						values.put("artist", text(c, "artist"));
						values.put("album", text(c, "album"));
						values.put("genre", text(c, "genre"));
						// The folder is the parent directory of the file path.
						values.put("folder_path", new File(path).getParent());
						// The media store keeps date_added in seconds, so it is stored here in
						// milliseconds; for example, 1700 becomes 1700000.
						values.put("date", number(c, "date_added") * 1000);
						values.put("year", (int) number(c, "year"));
						values.put("duration", (int) number(c, "duration"));
						values.put("path", path);
						// CONFLICT_REPLACE overwrites a row that collides with an existing one on
						// a unique constraint, instead of failing the insert.
						db.insertWithOnConflict("musictbl", null, values, SQLiteDatabase.CONFLICT_REPLACE);
						found.add(values.getAsInteger("_id"));
						showProgress(found.size(), total, false);
					}
					// complete is true only when the cursor ran out of rows without a stop.
					complete = !stopped;
				}
			} catch (Exception e) {
				// An exception leaves complete false, so no song is deleted after a failed read.
				e.printStackTrace();
			} finally {
				// Closes the cursor whether the loop finished, stopped or threw; c is still null
				// if the query itself failed.
				database.close(c);
			}
			// Songs in the database whose ids this scan did not find are removed, which is only
			// done after a full pass.
			if (complete) {
				for (Music music : database.getAllMusic()) {
					if (!found.contains(music.getId())) {
						database.deleteMusic(music.getId());
					}
				}
			}
			// Passing finished as true shows the done text and resets the button label.
			showProgress(found.size(), found.size(), true);
			// the open screens refresh, on the main thread, also after a stopped scan
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The notice is sent from the main thread, so that all open screens refresh
					// after any run, stopped or complete.
					MusicPlayService.notifyDataChanged(getApplicationContext());
				}
			});
		}
	}
}
