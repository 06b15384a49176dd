/*
 * Offers a grid of actions on one song, built from the song and the set it was opened from, which
 * arrive as serialized fragment arguments. onCreateView assembles the entries, choosing the last
 * one by the set's id, and the adapter tags each cell with its title string id. onItemClick
 * dismisses the dialog and dispatches on that id, handing the work to the play service, the
 * database, the ringtone helper or further dialogs.
 */
package com.prisario.music.menu;

import android.content.ContentUris;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkParams;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.RingtoneUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * 操作对话框
 */
public final class MusicMenuDialog extends BaseDialogFragment implements
		AdapterView.OnItemClickListener {

	Music music;
	private MusicSet musicSet;

	/**
	 * Both values go into the arguments Bundle so they survive the fragment being recreated;
	 * onCreateView reads them back under the same keys and needs both to be present.
	 */
	public static MusicMenuDialog newInstance(Music music, MusicSet musicSet) {
		MusicMenuDialog dialog = new MusicMenuDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		bundle.putSerializable("set", musicSet);
		dialog.setArguments(bundle);
		return dialog;
	}
	
	@Override
	protected boolean showsTitle() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			music = (Music) getArguments().getSerializable("music");
			musicSet = (MusicSet) getArguments().getSerializable("set");
		}
		View view = inflater.inflate(R.layout.dialog_music_menu, null);
		GridView grid = (GridView) view.findViewById(R.id.music_menu_grid);
		ArrayList<MenuEntry> menuList = new ArrayList<MenuEntry>();
		/* 操作 */
		menuList.add(new MenuEntry(R.string.operation_enqueue, R.drawable.ic_menu_enqueue));
		menuList.add(new MenuEntry(R.string.add_to, R.drawable.ic_menu_add));
		menuList.add(new MenuEntry(R.string.dlg_ringtone, R.drawable.ic_menu_ringtone));
		menuList.add(new MenuEntry(R.string.dlg_manage_artwork, R.drawable.ic_menu_artwork));
		/* 分享 */
		menuList.add(new MenuEntry(R.string.dlg_share_music, R.drawable.ic_menu_share));
		/* 删除和移除 */
		if (musicSet.getId() == -2
				|| musicSet.getId() > 0) {
			// A set id of -2 or any positive id offers removal from that set; every other id, such
			// as 0 or -1, offers deleting the file instead, with the same icon.
			menuList.add(new MenuEntry(R.string.dlg_remove, R.drawable.ic_menu_remove));
		} else {
			menuList.add(new MenuEntry(R.string.dlg_delete_file, R.drawable.ic_menu_remove));
		}
		MusicMenuAdapter adapter = new MusicMenuAdapter(this, inflater, menuList);
		grid.setNumColumns(3);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		/* 标题 */
		((TextView) view.findViewById(R.id.music_menu_title)).setText(music.getTitle());
		view.findViewById(R.id.music_menu_detail).setOnClickListener(
				new MenuDetailClickListener(this));
		applyStyle(ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The dialog is dismissed first; the dialogs opened below are shown on
		// getFragmentManager() rather than on this dialog's child manager.
		dismiss();
		// view.getId() holds the entry's title string id, set by MusicMenuAdapter.getView, so
		// these cases match string ids, not layout ids.
		switch (view.getId()) {
		case R.string.operation_enqueue:
			MusicPlayService.enqueue(activity, music);
			break; /* 添加到当前播放列表 */
		case R.string.add_to:
			AddToPlaylistDialog.newInstance(music).show(getFragmentManager(), null);
			break;
		case R.string.dlg_ringtone:
			boolean success = RingtoneUtil.setRingtone(activity, music.getId());
			ToastUtil.show(activity, success ? R.string.dlg_ringtone_success : R.string.dlg_ringtone_failed);
			break;
		case R.string.dlg_manage_artwork:
			// Only the song id is given to the constructor; album and artist are filled in
			// afterwards on the same params object.
			ArtworkParams ap = new ArtworkParams(0, music.getId(), "");
			ap.album = music.getAlbum();
			ap.artist = music.getArtist();
			ArtworkDialog.newInstance(ap).show(getFragmentManager(), null);
			break;
		case R.string.dlg_share_music:
			Intent intent = new Intent(Intent.ACTION_SEND);
			// Shares the song by its media-store uri (Android 7+ refuses file:// uris in intents).
			intent.putExtra(Intent.EXTRA_STREAM,
					ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music.getId()));
			intent.setType("audio/*");
			startActivity(Intent.createChooser(intent,getString(R.string.dlg_share_music)));
			break;
		case R.string.dlg_remove:
			// The two removable set kinds take different paths: id -2 clears the song's records
			// through clearRecords, while a positive id removes the song from that playlist.
			if (musicSet.getId() == -2) {
				MusicDatabase.getInstance().clearRecords(music.getId(), 0L, -1);
			} else if (musicSet.getId() > 0) {
				MusicDatabase.getInstance().removeFromPlaylist(music.getId(), musicSet.getId());
				// When the set has id 1 and the removed song is the one the queue is playing, the
				// service is sent the update action with no song passed.
				if (musicSet.getId() == 1) {
					if (music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())) {
						MusicPlayService.doActionWithMusic(activity, "opraton_action_update_music", null);
					}
				}
			}
			// Sent after either removal path, whichever branch ran.
			MusicPlayService.notifyDataChanged(activity);	
			break;
		case R.string.dlg_delete_file:
			ConfirmDialogFragment.createForMusic(music).show(getFragmentManager(), null);
			break;
		case R.string.dlg_song_detail:
			MusicDetailDialog.newInstance(music).show(getFragmentManager(), null);
			break;
		}
	}

}
