/*
 * Runs every playback command as an intent action delivered through startService, so callers
 * anywhere post a command and handle applies it on the main thread to the queue and player that
 * MyApplication shares. After each change the registered PlayerListeners are told what moved,
 * through queueChanged, musicUpdated, playCurrent, start and stopped. These helpers also keep the
 * favourite ids, the play record and the position ticker in step. While a song plays, a
 * main-looper Handler posts its position every half second, and a second task pauses playback when
 * the sleep timer ends. When a song completes, the queue moves on and the next song plays, or
 * playback stops.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerListener;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.model.player.PlayManager;
import com.prisario.music.model.player.PlayMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the queue of MyApplication. Every change arrives as an intent action (the static helpers
 * below send them); listeners in MyApplication.instance.playerListeners hear what changed.
 */
public class MusicPlayService extends Service implements MediaPlayer.OnCompletionListener {
	private static final String ACTION_PLAY_PAUSE = "music_action_play_pause";
	private static final String ACTION_NEXT = "music_action_next";
	private static final String ACTION_PREVIOUS = "music_action_previous";
	private static final String ACTION_NEXT_WITH_RANDOM = "music_action_next_with_random";
	private static final String ACTION_CLEAR = "music_action_clear";
	private static final String ACTION_SEEK = "music_action_seek";
	private static final String ACTION_CHANGE_MODE = "opraton_action_change_mode";
	private static final String ACTION_CHANGE_FAVOURITE = "opraton_action_change_favourite";
	private static final String ACTION_UPDATE_MUSIC = "opraton_action_update_music";
	private static final String ACTION_UPDATE_MUSIC_QUEUE = "opraton_action_update_music_queue";
	private static final String ACTION_SLEEP = "opraton_action_sleep";
	private static final String ACTION_PLAY = "music_action_play";
	private static final String ACTION_PLAY_AT = "music_action_play_at";
	private static final String ACTION_ENQUEUE = "music_action_enqueue";
	private static final String ACTION_ENQUEUE_SET = "music_action_enqueue_set";
	private static final String ACTION_REMOVE = "music_action_remove";
	private static final String ACTION_SWAP = "music_action_swap";
	private static final String ACTION_NOTIFY_DATA_CHANGED = "music_action_notify_data_changed";
	private static final String EXTRA_VALUE = "value";
	private static final String EXTRA_TO = "to";
	private static final String EXTRA_MUSIC = "music";
	private static final String EXTRA_SET = "set";
	/**
	 * Playlist id of the favourites; Playlists.getFavourite uses the same id 1.
	 */
	private static final int FAVOURITES_ID = 1;
	private static final long TICK_MS = 500L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Reposts itself only while the player is playing, so the first tick after a pause or stop
	 * ends the chain.
	 */
	private final Runnable tickTask = new Runnable() {
		@Override
		public void run() {
			if (player().isPlaying()) {
				int position = player().getCurrentPosition();
				for (PlayerListener listener : listeners()) {
					listener.onPositionChanged(position);
				}
				handler.postDelayed(this, TICK_MS);
			}
		}
	};
	/**
	 * Posted by ACTION_SLEEP; pause does nothing if playback has already stopped.
	 */
	private final Runnable sleepTask = new Runnable() {
		@Override
		public void run() {
			pause();
		}
	};
	/** The loaded song has not been recorded as played yet (it was loaded paused). */
	private boolean unrecorded;

	/**
	 * startService creates the service first when needed, then hands the intent to onStartCommand.
	 */
	public static void doAction(Context context, String action) {
		context.startService(intent(context, action));
	}

	public static void doActionWithValue(Context context, String action, int value) {
		context.startService(intent(context, action).putExtra(EXTRA_VALUE, value));
	}

	public static void doActionWithMusic(Context context, String action, Music music) {
		context.startService(intent(context, action).putExtra(EXTRA_MUSIC, music));
	}

	/** Plays set from music (null = from the start). */
	public static void playMusic(Context context, MusicSet set, Music music) {
		// Both extras go in as Serializable and handle reads them back with getSerializableExtra;
		// a null music is stored as an absent value.
		context.startService(intent(context, ACTION_PLAY).putExtra(EXTRA_SET, set).putExtra(EXTRA_MUSIC, music));
	}

	public static void playAt(Context context, int index) {
		doActionWithValue(context, ACTION_PLAY_AT, index);
	}

	public static void enqueue(Context context, Music music) {
		doActionWithMusic(context, ACTION_ENQUEUE, music);
	}

	public static void enqueueMusicSet(Context context, MusicSet set) {
		context.startService(intent(context, ACTION_ENQUEUE_SET).putExtra(EXTRA_SET, set));
	}

	public static void removeMusic(Context context, Music music) {
		doActionWithMusic(context, ACTION_REMOVE, music);
	}

	public static void swapMusic(Context context, int from, int to) {
		context.startService(intent(context, ACTION_SWAP).putExtra(EXTRA_VALUE, from).putExtra(EXTRA_TO, to));
	}

	public static void notifyDataChanged(Context context) {
		doAction(context, ACTION_NOTIFY_DATA_CHANGED);
	}

	private static Intent intent(Context context, String action) {
		return new Intent(context, MusicPlayService.class).setAction(action);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The player belongs to the application and outlives the service, so onDestroy must clear
		// this listener again.
		player().setOnCompletionListener(this);
		// Puts the saved equalizer, bass, virtualizer and reverb on the player's session
		EqualizerManager.getInstance();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or one without an action, does nothing.
		if (intent != null && intent.getAction() != null) {
			handle(intent);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Drops a pending tick and the sleep timer, which would otherwise still run on the main
		// looper after the service is gone.
		handler.removeCallbacksAndMessages(null);
		player().setOnCompletionListener(null);
		super.onDestroy();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Moves on and starts the next song if the queue has one; otherwise listeners only hear
		// that playback stopped.
		if (queue().next(true)) {
			playCurrent(true);
		} else {
			stopped();
		}
	}

	private void handle(Intent intent) {
		PlayManager queue = queue();
		// All three extras are read for every action; an absent one gives null, or 0 for the
		// value.
		Music music = (Music) intent.getSerializableExtra(EXTRA_MUSIC);
		MusicSet set = (MusicSet) intent.getSerializableExtra(EXTRA_SET);
		int value = intent.getIntExtra(EXTRA_VALUE, 0);
		switch (intent.getAction()) {
		case ACTION_PLAY_PAUSE:
			// Three cases: a playing song pauses, a prepared but paused one resumes, and an
			// unloaded player with a current index loads that song and starts it. With no current
			// song nothing happens.
			if (player().isPlaying()) {
				pause();
			} else if (player().isPrepared()) {
				start();
			} else if (queue.getCurrentIndex() >= 0) {
				playCurrent(true);
			}
			break;
		case ACTION_NEXT:
			moved(queue.next(false));
			break;
		case ACTION_PREVIOUS:
			moved(queue.previous());
			break;
		case ACTION_NEXT_WITH_RANDOM:
			moved(queue.random());
			break;
		case ACTION_CLEAR:
			// The player stops before listeners hear of the cleared queue; stopped then ends the
			// ticker.
			queue.clear();
			player().stop();
			for (PlayerListener listener : listeners()) {
				listener.onQueueCleared();
				listener.onCurrentMusicChanged(queue.getCurrentMusic());
			}
			stopped();
			break;
		case ACTION_SEEK:
			// Listeners get the requested position at once instead of waiting for a tick, which
			// also covers a paused player whose ticker is not running.
			player().seekTo(value);
			for (PlayerListener listener : listeners()) {
				listener.onPositionChanged(value);
			}
			break;
		case ACTION_CHANGE_MODE:
			// The mode is read before and after changeMode, so onShuffleChanged fires only when
			// the change enters or leaves SHUFFLE, while updateMode fires on every change.
			boolean wasShuffle = queue.getPlayMode() == PlayMode.SHUFFLE;
			boolean shuffle = queue.changeMode() == PlayMode.SHUFFLE;
			for (PlayerListener listener : listeners()) {
				listener.updateMode();
				if (shuffle != wasShuffle) {
					listener.onShuffleChanged(shuffle);
				}
			}
			break;
		case ACTION_CHANGE_FAVOURITE:
			MusicDatabase database = MusicDatabase.getInstance();
			// Toggles the song's membership in the favourites playlist; this action needs the
			// music extra, as its id is read.
			if (database.isFavourite(music.getId())) {
				database.removeFromPlaylist(music.getId(), FAVOURITES_ID);
			} else {
				database.addToPlaylist(music.getId(), FAVOURITES_ID);
			}
			musicUpdated();
			break;
		case ACTION_UPDATE_MUSIC:
			musicUpdated();
			break;
		case ACTION_UPDATE_MUSIC_QUEUE:
			// Rebuilds the queue from the database for its set while keeping the current song. The
			// song now current is reloaded only if it differs, and it starts only if the player
			// was playing.
			if (queue.getMusicSet() != null) {
				Music current = queue.getCurrentMusic();
				queue.setQueue(queue.getMusicSet(), MusicDatabase.getInstance().getMusicList(queue.getMusicSet()), current);
				queueChanged(!current.equals(queue.getCurrentMusic()), player().isPlaying());
			}
			break;
		case ACTION_SLEEP:
			handler.removeCallbacks(sleepTask);
			// value is minutes: 30 posts the pause 30 × 60000 = 1,800,000 ms later. Zero or less
			// only cancels the earlier timer, since removeCallbacks always runs first.
			if (value > 0) {
				handler.postDelayed(sleepTask, value * 60000L);
			}
			break;
		case ACTION_PLAY:
			// Replaces the whole queue with the set's songs, current on music, and always loads
			// and starts the current song.
			queue.setQueue(set, MusicDatabase.getInstance().getMusicList(set), music);
			queueChanged(true, true);
			break;
		case ACTION_PLAY_AT:
			// The song is played only if the queue accepted the index.
			if (queue.setCurrentIndex(value)) {
				playCurrent(true);
			}
			break;
		case ACTION_ENQUEUE:
			// When the queue had no current song, the added one becomes current and is loaded
			// paused; otherwise listeners only hear that the queue changed.
			boolean wasEmpty = queue.getCurrentIndex() < 0;
			if (queue.add(music)) {
				queueChanged(wasEmpty, false);
			}
			break;
		case ACTION_ENQUEUE_SET:
			wasEmpty = queue.getCurrentIndex() < 0;
			for (Music item : MusicDatabase.getInstance().getMusicList(set)) {
				queue.add(item);
			}
			// Loads a current song, paused, only if the queue had none and now has one, so an
			// empty set added to an empty queue leaves the player alone.
			queueChanged(wasEmpty && queue.getCurrentIndex() >= 0, false);
			break;
		case ACTION_REMOVE:
			// Read before remove, so if the removed song was current, the song that replaces it
			// plays only when the old one was playing.
			boolean playing = player().isPlaying();
			boolean currentChanged = queue.remove(music);
			queueChanged(currentChanged, playing);
			break;
		case ACTION_SWAP:
			queue.swap(value, intent.getIntExtra(EXTRA_TO, 0));
			queueChanged(false, false);
			break;
		case ACTION_NOTIFY_DATA_CHANGED:
			for (PlayerListener listener : listeners()) {
				listener.onDataChanged();
			}
			break;
		}
	}

	/** The queue changed; when the current song changed too it is loaded, and started if play. */
	private void queueChanged(boolean currentChanged, boolean play) {
		// Favourite ids are refreshed before onQueueChanged so listeners read current flags. If
		// the current song changed and one remains, it is loaded; if none remains, the player
		// stops and listeners hear the new current music and a stop.
		loadFavourites();
		for (PlayerListener listener : listeners()) {
			listener.onQueueChanged();
		}
		if (currentChanged) {
			if (queue().getCurrentIndex() >= 0) {
				playCurrent(play);
			} else {
				player().stop();
				for (PlayerListener listener : listeners()) {
					listener.onCurrentMusicChanged(queue().getCurrentMusic());
				}
				stopped();
			}
		}
	}

	/** The current song's data (e.g. its favourite flag) changed. */
	private void musicUpdated() {
		// Favourites are reloaded first, since a favourite toggle is one of the changes this
		// reports.
		loadFavourites();
		Music current = queue().getCurrentMusic();
		for (PlayerListener listener : listeners()) {
			listener.onCurrentMusicChanged(current);
			listener.onQueueChanged();
		}
	}

	private void moved(boolean moved) {
		if (moved) {
			playCurrent(true);
		}
	}

	/** Loads the current song of the queue and starts it when start is true. */
	private void playCurrent(boolean start) {
		Music music = queue().getCurrentMusic();
		// unrecorded takes the load result, so start records a play once per loaded song, even
		// when it is loaded paused and started later. A failed load or start false reports a stop
		// instead.
		boolean loaded = player().load(music.getPath());
		for (PlayerListener listener : listeners()) {
			listener.onCurrentMusicChanged(music);
		}
		unrecorded = loaded;
		if (loaded && start) {
			start();
		} else {
			stopped();
		}
	}

	private void start() {
		player().start();
		// Only the first start after a load adds a play record; a resume after a pause finds
		// unrecorded already false.
		if (unrecorded) {
			unrecorded = false;
			MusicDatabase.getInstance().addPlayRecord(queue().getCurrentMusic().getId());
		}
		for (PlayerListener listener : listeners()) {
			listener.onPlayStarted();
		}
		// Removing any pending tick first keeps two tick chains from running at once.
		handler.removeCallbacks(tickTask);
		handler.post(tickTask);
	}

	private void pause() {
		if (player().isPlaying()) {
			player().pause();
			stopped();
		}
	}

	private void stopped() {
		handler.removeCallbacks(tickTask);
		for (PlayerListener listener : listeners()) {
			listener.onPlayStopped();
		}
	}

	private void loadFavourites() {
		List<Integer> ids = new ArrayList<>();
		// Rebuilds the full id list from the favourites playlist on every call and hands it to the
		// queue.
		for (Music music : MusicDatabase.getInstance().getMusicList(new MusicSet(FAVOURITES_ID))) {
			ids.add(music.getId());
		}
		queue().setFavourites(ids);
	}

	/**
	 * These three getters go through MyApplication.instance, so listeners that other classes add,
	 * such as DeskLrcService, hear every call made here.
	 */
	private static PlayManager queue() {
		return MyApplication.instance.getPlayQueue();
	}

	private static MusicPlayer player() {
		return MyApplication.instance.getPlayer();
	}

	private static List<PlayerListener> listeners() {
		return MyApplication.instance.playerListeners;
	}
}
