/*
 * A dialog that takes one of three sources from its arguments: a single song, a set, or a list of
 * songs, each stored under its own key. onCreateView reads all three keys and lists the playlists
 * from the database by name. Tapping a row adds the source to that playlist, choosing the database
 * call by which source is present, then announces the change and dismisses the dialog. The
 * new-playlist button passes the same source on to PlaylistEditDialog.
 */
package com.prisario.music.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * "Add to": puts a song, a whole set or picked songs into a chosen playlist, or into a new one
 * (through PlaylistEditDialog, target 3).
 */
public final class AddToPlaylistDialog extends BaseDialogFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Music music;
	private MusicSet set;
	/**
	 * A raw ArrayList because it comes from getSerializable. It holds the songs given to the third
	 * newInstance.
	 */
	private ArrayList musics;
	private List<MusicSet> playlists;

	public static AddToPlaylistDialog newInstance(Music music) {
		return create("music", music);
	}

	public static AddToPlaylistDialog newInstance(MusicSet set) {
		return create("set", set);
	}

	/** Songs picked in ActivityEdit. */
	public static AddToPlaylistDialog newInstance(ArrayList<Music> musics) {
		return create("musics", musics);
	}

	private static AddToPlaylistDialog create(String key, Serializable value) {
		AddToPlaylistDialog dialog = new AddToPlaylistDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, value);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the key used by the chosen newInstance is set, so the other two reads return null.
		music = (Music) getArguments().getSerializable("music");
		set = (MusicSet) getArguments().getSerializable("set");
		musics = (ArrayList) getArguments().getSerializable("musics");
		View view = inflater.inflate(R.layout.dialog_add_to_playlist, null);
		view.findViewById(R.id.add_playlist_new).setOnClickListener(this);
		// The dialog keeps its own copy, so removing the source set changes only this dialog's
		// list.
		playlists = new ArrayList<MusicSet>(MusicDatabase.getInstance().getPlaylists(true));
		// a playlist is not offered as a target for itself
		playlists.remove(set);
		// names follows the order of playlists, so a row's position indexes straight into
		// playlists in onItemClick.
		ArrayList<String> names = new ArrayList<String>();
		for (MusicSet playlist : playlists) {
			names.add(playlist.getName());
		}
		ListView list = (ListView) view.findViewById(R.id.add_playlist_list);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		PlaylistEditDialog dialog = PlaylistEditDialog.newInstance(set, music, 3);
		// musics is added to the arguments newInstance built, so the new-playlist dialog also
		// carries songs picked in a list.
		dialog.getArguments().putSerializable("musics", musics);
		dismiss();
		dialog.show(getFragmentManager(), null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MusicSet to = playlists.get(position);
		MusicDatabase database = MusicDatabase.getInstance();
		boolean success;
		// A song is checked before a set, and the song list is the fallback. This follows which
		// newInstance created the dialog.
		if (music != null) {
			success = database.addToPlaylist(music.getId(), to.getId());
		} else if (set != null) {
			success = database.addSetToPlaylist(set, to);
		} else {
			success = database.addMusicsToPlaylist(musics, to);
		}
		// A false result from any of the add calls is reported with the list_contains_music text.
		ToastUtil.show(activity, success ? R.string.set_fav_tips : R.string.list_contains_music);
		// reaches every screen, ActivityEdit too, through its onDataChanged
		MusicPlayService.notifyDataChanged(activity);
		dismiss();
	}
}
