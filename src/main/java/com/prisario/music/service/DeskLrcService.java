/*
 * Keeps a floating lyrics strip at the bottom of the screen in step with playback. updateState
 * starts or stops the service from the desktop-lyrics setting. onCreate adds an LrcView window
 * and, only if that works, registers the service as a player listener. From then on song changes
 * reload the lyrics through LrcLoader and position ticks seek the view. A null lrcView marks a
 * service whose window could not be added, so the callbacks that touch it check it first.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerListener;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.util.Settings;

/**
 * Desktop lyrics: while Settings.isDeskLrcShown(), a floating window over other apps shows the
 * current lines of the playing song.
 */
public class DeskLrcService extends Service implements PlayerListener {
	private LrcView lrcView;

	/**
	 * Shows the floating lyrics when desktop lyrics are on (first asking for the right to draw over
	 * other apps when it is missing), removes them when off.
	 */
	public static void updateState(Context context) {
		Intent intent = new Intent(context, DeskLrcService.class);
		if (Settings.getInstance().isDeskLrcShown()) {
			// On Android 6.0 and later a missing overlay right opens its system screen, yet the
			// service is still started at once, so onCreate may fail to add the window and stop
			// itself; another updateState call is needed once the right is granted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !android.provider.Settings.canDrawOverlays(context)) {
				// FLAG_ACTIVITY_NEW_TASK is required because the context passed in need not be an
				// activity.
				context.startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
						Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
			context.startService(intent);
		} else {
			context.stopService(intent);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		lrcView = new LrcView(this, null);
		lrcView.setCurrentColor(MyApplication.instance.skin.themeColor);
		lrcView.setBackgroundColor(0x80000000);
		// Full width and only as tall as the lyrics. TYPE_APPLICATION_OVERLAY is used from Android
		// 8.0, where TYPE_PHONE is not accepted for apps. The two flags let keys and touches pass
		// through to the apps beneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.BOTTOM;
		try {
			windowManager().addView(lrcView, params);
		} catch (RuntimeException e) {
			// no permission to draw over other apps
			lrcView = null;
			stopSelf();
			return;
		}
		// Registered only after the window exists, so a failed onCreate leaves no listener behind.
		MyApplication.instance.playerListeners.add(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start, including a repeat updateState call while the service already runs, reloads
		// the current song's lyrics.
		onDataChanged();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Removing from the list is harmless when onCreate never added the service.
		MyApplication.instance.playerListeners.remove(this);
		if (lrcView != null) {
			windowManager().removeView(lrcView);
			lrcView = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private WindowManager windowManager() {
		return (WindowManager) getSystemService(WINDOW_SERVICE);
	}

	@Override
	public void onCurrentMusicChanged(Music music) {
		if (lrcView != null) {
			LrcLoader.load(music, lrcView);
		}
	}

	@Override
	public void onPositionChanged(int position) {
		if (lrcView != null) {
			lrcView.seekTo(position);
		}
	}

	/** Reloads the lyrics (another file may have been chosen for the song). */
	@Override
	public void onDataChanged() {
		// Uses the queue's current song, so it shows the same lyrics as a song change would.
		onCurrentMusicChanged(MyApplication.instance.getPlayQueue().getCurrentMusic());
	}

	@Override
	public void onPlayStarted() {
	}

	@Override
	public void onPlayStopped() {
	}

	@Override
	public void onShuffleChanged(boolean shuffle) {
	}

	@Override
	public void updateMode() {
	}

	@Override
	public void onQueueChanged() {
	}

	@Override
	public void onQueueCleared() {
	}
}
