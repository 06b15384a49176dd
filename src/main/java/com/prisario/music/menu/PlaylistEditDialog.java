/*
 * Creates or renames a playlist from a typed name and, depending on the target argument, fills a
 * new playlist. Target 1 renames the given set by updating its playlist row and matching
 * album_picture rows; 2 saves the whole current queue into a new playlist; 3 adds one song, a set
 * or a list of songs to a new one; any other value only creates an empty playlist. Every accepted
 * name ends with a data-changed notice to the play service and a dismiss.
 */
package com.prisario.music.menu;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.util.ArrayList;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * 添加一个播放列表
 */
public final class PlaylistEditDialog extends BaseDialogFragment implements
		View.OnClickListener {
	
	private EditText nameInput;
	private MusicSet set;
	private Music music;
	private ArrayList musics;
	/**
	 * Selects among the modes above; read with default 0 when the key is absent.
	 */
	private int target;
	
	public static PlaylistEditDialog newInstance(MusicSet set, Music music, int target) {
		PlaylistEditDialog dialog = new PlaylistEditDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("set", set);
		bundle.putSerializable("music", music);
		bundle.putInt("target", target);
		dialog.setArguments(bundle);
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			set = (MusicSet) getArguments().getSerializable("set");
			music = (Music) getArguments().getSerializable("music");
			// newInstance puts no "musics" key, so through it this stays null.
			musics = (ArrayList) getArguments().getSerializable("musics");
			target = getArguments().getInt("target", 0);
		}
		View view = inflater.inflate(R.layout.dialog_playlist_edit, null);
		view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		nameInput = (EditText) view.findViewById(R.id.new_playlist_edittext);
		// Renaming needs a non-null set: its current name fills the field with the cursor placed
		// after it.
		if (1 == target) { //重命名
			((TextView) view.findViewById(R.id.new_playlist_title)).setText(R.string.list_rename);
			nameInput.setText(set.getName());
			/* 光标置于末尾 */
			nameInput.setSelection(set.getName().length());
		}
		return view;
	}

	@Override
	public void onClick(View view) {
		boolean success = false;
		switch (view.getId()) {
		case R.id.dialog_button_ok: { /* 确定 */
			String name = nameInput.getText().toString().trim();
			// The name is trimmed first, so input of only spaces counts as empty; on this and the
			// duplicate check the dialog stays open for another try.
			if (name.isEmpty()) {
				ToastUtil.show(activity, R.string.equize_edit_input_error);
				return;
			}
			// Checked for every target, renames included.
			if (MusicDatabase.getInstance().playlistExists(name)) {
				ToastUtil.show(activity, R.string.name_exist);
				return;
			}
			if (1 == target) {
				MusicDatabase database = MusicDatabase.getInstance();
				try {
					SQLiteDatabase db = database.getDatabase();
					ContentValues values = new ContentValues();
					values.put("name", name);
					// The same set id keys both tables, _id in playlist and s_id in album_picture,
					// so the name stored with the pictures follows the playlist's.
					db.update("playlist", values, "_id = ?", new String[]{String.valueOf(set.getId())});
					values.clear();
					values.put("s_name", name);
					db.update("album_picture", values, "s_id = ?", new String[]{String.valueOf(set.getId())});
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					database.close((Cursor) null);
				}
				set.setName(name);
			} else {
				MusicSet mySet = MusicDatabase.getInstance().createPlaylist(name);
				if (2 == target) {
					MusicDatabase.getInstance().saveToPlaylist(MyApplication.instance.getPlayQueue().getMusicList(), mySet.getId());
					ToastUtil.show(activity, R.string.equize_save_success);
				} else if (3 == target) {
					// Only the first non-null of music, set and musics is added; if all three are
					// null, success stays false and the second toast is shown.
					if (music != null) 	{
						success = MusicDatabase.getInstance().addToPlaylist(music.getId(), mySet.getId());
					} else if (set != null) { //选择列表 -> 播放列表
						success = MusicDatabase.getInstance().addSetToPlaylist(set, mySet);
					} else if (musics != null) {
						success = MusicDatabase.getInstance().addMusicsToPlaylist(musics, mySet);
					}
					ToastUtil.show(activity, success ? R.string.set_fav_tips : R.string.list_contains_music);
					// An edit screen hosting this dialog is told to reload once the add has run.
					if (activity instanceof ActivityEdit) {
						((ActivityEdit) activity).onDataChanged();
					}
				}
			}
			MusicPlayService.notifyDataChanged(activity);
			dismiss();
			break;
		}
		case R.id.dialog_button_cancel: /* 取消 */
			dismiss();
			break;
		}
	}

}
