/*
 * Shows the player's current queue as a list, with a play-mode button and a title, and keeps it in
 * step with playback. onCreateView takes the play manager, its list and current song from the
 * application, builds the adapter over this dialog's fields and registers the dialog as a player
 * listener until onDestroyView removes it. Callbacks then replace currentMusic or musicList and
 * refresh the adapter and title. Taps on rows and buttons are forwarded to the play service rather
 * than changing the queue here.
 */
package com.prisario.music.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerListener;
import com.prisario.music.entity.Music;
import com.prisario.music.model.player.PlayManager;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * 当前播放列表对话框
 */
public final class CurrentQueueDialog extends BaseDialogFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, PlayerListener {

	/**
	 * Package-visible so the adapter can read both fields directly on every bind.
	 */
	Music currentMusic;
	ArrayList musicList;
	private CurrentQueueAdapter adapter;
	private ListView listView;
	private TextView titleView;
	private ImageView modeView;
	private PlayManager playQueue;
	private String baseTitle;
	
	public static CurrentQueueDialog newInstance() {
		return new CurrentQueueDialog();
	}
	
	private void selectCurrent() {
		if (currentMusic != null && musicList != null) {
			// An index of -1, when the song is not in the list, or 0 leaves the list where it is;
			// only later rows are scrolled to.
			int index = musicList.indexOf(currentMusic);
			if (index > 0) {
				listView.setSelection(index);
			}
		}
	}
	
	private void updateTitle() {
		// For any mode whose value is not 0 the title gains the queue size from the adapter, e.g.
		// the mode name followed by the music_queue text filled with 12 for a 12-song queue.
		if (playQueue.getPlayMode().getValue() != 0) {
			titleView.setText(baseTitle + " " + getString(R.string.music_queue, adapter.getCount()));
		} else {
			titleView.setText(baseTitle);
		}
	}
	
	@Override
	protected boolean showsTitle() {
		return true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_current_queue, null);
		/* 获取控件引用 */
		listView = (ListView) view.findViewById(R.id.current_list_listview);
		titleView = (TextView) view.findViewById(R.id.current_list_title);
		modeView = (ImageView) view.findViewById(R.id.current_list_mode);
		/* 初始化数据 */
		playQueue = MyApplication.instance.getPlayQueue();
		musicList = playQueue.getMusicList();
		currentMusic = playQueue.getCurrentMusic();
		// The adapter must exist before updateMode runs, since updateTitle reads
		// adapter.getCount().
		adapter = new CurrentQueueAdapter(this);
		listView.setAdapter(adapter);
		this.updateMode();
		/* 注册事件 */
		view.findViewById(R.id.current_list_close).setOnClickListener(this);
		view.findViewById(R.id.current_list_delete).setOnClickListener(this);
		modeView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		this.selectCurrent(); /* 定位到当前播放歌曲的位置 */
		// Registered here and removed in onDestroyView(), so events stop once the dialog is torn down.
		MyApplication.instance.playerListeners.add(this);
		return view;
	}

	@Override
	public void onCurrentMusicChanged(Music music) {
		currentMusic = music;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPositionChanged(int position) {
	}

	@Override
	public void onPlayStarted() {
	}

	@Override
	public void onPlayStopped() {
	}

	@Override
	public void onShuffleChanged(boolean changed) {
	}

	@Override
	public void updateMode() {
		modeView.setImageResource(playQueue.getPlayMode().getIconRes());
		baseTitle = activity.getString(playQueue.getPlayMode().getNameRes());
		updateTitle();
	}

	
	@Override
	public void onQueueChanged() {
		// The list is re-read from the play queue because the adapter reads this field, not the
		// queue, on every call.
		musicList = playQueue.getMusicList();
		adapter.notifyDataSetChanged();
		selectCurrent(); /* 定位到当前播放歌曲的位置 */
		updateTitle();
	}

	@Override
	public void onQueueCleared() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.current_list_close: /* 关闭对话框 */
			dismiss();
			break;
		case R.id.current_list_delete:
			ConfirmDialogFragment.createForMode(3).show(getChildFragmentManager(), null);
			break;
		case R.id.current_list_mode: /* 切换播放模式 */
			// The mode change itself is made by the service; the icon and title here change only
			// when updateMode is called.
			MusicPlayService.doAction(activity, "opraton_action_change_mode");
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is passed as the queue index, which holds because rows map one-to-one
		// onto musicList.
		MusicPlayService.playAt(activity, position);
	}
	
	@Override
	public void onDestroyView() {
		// Removed before the superclass tears the view down, so no later player event reaches this
		// dialog through the listener list.
		MyApplication.instance.playerListeners.remove(this);
		super.onDestroyView();
	}

}
