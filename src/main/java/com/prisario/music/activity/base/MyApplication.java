/*
 * Holds the app-wide objects built once in onCreate: the play queue, the player, the current skin
 * and the list of player listeners. Other code reaches them through the static instance, so
 * nothing may read it before onCreate has run. refreshSkin swaps in a new Skin and then tells
 * every registered listener.
 */
package com.prisario.music.activity.base;

import android.app.Application;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.model.player.PlayManager;
import com.prisario.music.model.skin.Skin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyApplication extends Application {
	public static MyApplication instance;
	public Skin skin;
	/** Safe to change while MusicPlayService walks it. */
	public final List<PlayerListener> playerListeners = new CopyOnWriteArrayList<>();
	private PlayManager playQueue;
	private MusicPlayer player;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		playQueue = new PlayManager();
		player = new MusicPlayer();
		skin = new Skin();
	}

	public PlayManager getPlayQueue() {
		return playQueue;
	}

	public MusicPlayer getPlayer() {
		return player;
	}

	public MusicSet getCurrentMusicSet() {
		return playQueue.getMusicSet();
	}

	public void refreshSkin() {
		// A new Skin replaces the old one instead of changing it, so views keep their colours
		// until onSkinChanged makes them read skin again.
		skin = new Skin();
		for (PlayerListener listener : playerListeners) {
			listener.onSkinChanged();
		}
	}
}
