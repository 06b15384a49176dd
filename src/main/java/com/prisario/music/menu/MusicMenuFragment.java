/*
 * Dialog that offers actions for one music set in a three-column grid and carries out the chosen
 * one. newInstance stores the set as a serializable argument, and onCreateView reads it back. The
 * set id then decides which entries are added, and the set name becomes the dialog title. A tapped
 * item is identified by its view id, which MenuAdapter sets to the entry's title string id, so
 * every string id added to the menu needs a matching case in onItemClick. Set ids are either the
 * negative codes tested here (-2 to -8) or values above zero.
 */
package com.prisario.music.menu;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkParams;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import samsungnew.music.player.mp3.musicfree.R;

public final class MusicMenuFragment extends BaseDialogFragment implements
		AdapterView.OnItemClickListener {
	private MusicSet musicSet;

	public static MusicMenuFragment newInstance(MusicSet musicSet) {
		MusicMenuFragment fragment = new MusicMenuFragment();
		if (musicSet != null) {
			Bundle bundle = new Bundle();
			// The key "set" must match the one read back in onCreateView.
			bundle.putSerializable("set", musicSet);
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	@Override
	protected boolean showsTitle() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read from the arguments rather than a field, so the set is available again when the
		// fragment is recreated from its saved arguments.
		if (getArguments() != null) {
			musicSet = (MusicSet) getArguments().getSerializable("set");
		}
		View body = inflater.inflate(R.layout.dialog_set_menu,
				null);
		GridView grid = (GridView) body.findViewById(R.id.music_menu_grid);

		ArrayList<MenuEntry> menuList = new ArrayList<MenuEntry>();
		menuList.add(new MenuEntry(R.string.operation_play, R.drawable.ic_menu_play));
		menuList.add(new MenuEntry(R.string.operation_enqueue,
				R.drawable.ic_menu_enqueue));
		// Rename and delete are only added for ids above 1.
		if (musicSet.getId() > 1) {
			menuList.add(new MenuEntry(R.string.list_rename,
					R.drawable.ic_menu_rename));
		}
		// Add-to is offered for the six negative codes -2, -3, -4, -5, -6 and -8.
		if (musicSet.getId() == -5
				|| musicSet.getId() == -6 || musicSet.getId() == -4
				|| musicSet.getId() == -8 || musicSet.getId() == -3
				|| musicSet.getId() == -2) {
			menuList.add(new MenuEntry(R.string.add_to, R.drawable.ic_menu_add));
		}
		// These are the same ids that onItemClick builds ArtworkParams for, so its fallback break
		// is never reached from a shown artwork entry.
		if (musicSet.getId() == -5
				|| musicSet.getId() == -6 || musicSet.getId() == -4
				|| musicSet.getId() == -8 || musicSet.getId() > 1) {
			menuList.add(new MenuEntry(R.string.dlg_manage_artwork,
					R.drawable.ic_menu_artwork));
		}
		// Share also covers id 1, which the two checks using > 1 exclude.
		if (musicSet.getId() == -5
				|| musicSet.getId() == -6 || musicSet.getId() == -4
				|| musicSet.getId() == -8 || musicSet.getId() > 0) {
			menuList.add(new MenuEntry(R.string.slidingmenu_share,
					R.drawable.ic_menu_share));
		}
		if (musicSet.getId() > 1) {
			menuList.add(new MenuEntry(R.string.list_delete,
					R.drawable.ic_menu_remove));
		}
		// Example: id -5 yields play, enqueue, add-to, artwork, share and this delete entry (six
		// items, two grid rows); id 1 yields only play, enqueue and share.
		if (musicSet.getId() == -5
				|| musicSet.getId() == -6 || musicSet.getId() == -4
				|| musicSet.getId() == -8) {
			menuList.add(new MenuEntry(R.string.equize_edit_delete,
					R.drawable.ic_menu_remove));
		}
		MenuAdapter adapter = new MenuAdapter(this, inflater, menuList);
		grid.setNumColumns(3);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		TextView titleText = (TextView) body
				.findViewById(R.id.music_menu_title);
		String title = "";
		// For -6 the name holds a path, so only its last segment is shown; for example,
		// "/sdcard/Music/Rock" becomes "Rock".
		if (musicSet.getId() == -6) {
			String path = musicSet.getName();
			File file = new File(path);
			title = file.getName();
		} else {
			title = musicSet.getName();
		}
		titleText.setText(title);
		applyStyle(ViewGroup.LayoutParams.WRAP_CONTENT);
		return body;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The menu closes before the action runs, so any follow-up dialog appears on its own.
		dismiss();
		// each item view carries its title string id as view id
		switch (view.getId()) {
		case R.string.operation_play:
			MusicPlayService.playMusic(activity, musicSet, null);
			break;
		case R.string.operation_enqueue:
			MusicPlayService.enqueueMusicSet(activity, musicSet);
			break;
		case R.string.add_to:
			AddToPlaylistDialog.newInstance(musicSet).show(getFragmentManager(), null);
			break;
		case R.string.list_delete:
			ConfirmDialogFragment.createForPlaylist(musicSet).show(getFragmentManager(), null);
			break;
		case R.string.list_rename:
			PlaylistEditDialog.newInstance(musicSet, null, 1).show(getFragmentManager(), null);
			break;
		case R.string.equize_edit_delete:
			ConfirmDialogFragment.createForPlaylistDelete(musicSet).show(getFragmentManager(), null);
			break;
		case R.string.slidingmenu_share:
			ArrayList<Music> list = MusicDatabase.getInstance().getMusicList(musicSet);
			// The share sheet is only opened when the set has at least one track; otherwise a
			// toast is shown instead.
			if (list.isEmpty()) {
				ToastUtil.show(activity, R.string.list_is_empty);
			} else {
				ArrayList<Uri> uris = new ArrayList<Uri>();
				for (Music music : list) {
					// media-store uris: Android 7+ refuses file:// uris in intents
					uris.add(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music.getId()));
				}
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND_MULTIPLE);
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				intent.setType("audio/*");
				// Any exception from starting the chooser is only printed, and the menu is already
				// closed.
				try {
					activity.startActivity(Intent.createChooser(intent,
							getString(R.string.slidingmenu_share)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.string.dlg_manage_artwork:
			// Starts from the set id and name, then fills album and artist according to the kind
			// of set.
			ArtworkParams params = new ArtworkParams(1,
					musicSet.getId(), musicSet.getName());
			if (musicSet.getId() == -5) {
				params.album = musicSet.getName();
				params.artist = "";
			} else if (musicSet.getId() == -6) {
				// Folder sets use the last path segment as the album name, matching the title
				// shown in the dialog.
				params.album = new File(musicSet.getName()).getName();
				params.artist = "";
			} else if (musicSet.getId() == -4) {
				// Only artist sets fill the artist and leave the album blank.
				params.album = "";
				params.artist = musicSet.getName();
			} else if (musicSet.getId() == -8) {
				params.album = musicSet.getName();
				params.artist = "";
			} else if (musicSet.getId() > 1) {
				params.album = musicSet.getName();
				params.artist = "";
			} else {
				// Any other id leaves without opening ArtworkDialog.
				break;
			}
			ArtworkDialog.newInstance(params).show(getFragmentManager(), null);
			break;
		}
	}
}
