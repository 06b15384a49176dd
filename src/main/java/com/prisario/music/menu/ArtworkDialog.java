/*
 * A dialog for the artwork of the item that its ArtworkParams argument describes. The pick button
 * opens the system image picker. Its result comes back to onActivityResult, which turns the
 * content Uri into a file path and stores it. The delete button, shown only when MusicDatabase
 * already holds an artwork for that kind, id and name, stores null instead. Each store announces
 * the change and closes the dialog, and cancel just closes it.
 */
package com.prisario.music.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.model.artwork.ArtworkParams;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.RingtoneUtil;
import com.lb.library.ToastUtil;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * Artwork of a song or a set: pick an image from the gallery, or drop the one chosen before.
 * Saved in MusicDatabase (album_picture), where ImageLoader finds it.
 */
public final class ArtworkDialog extends BaseDialogFragment implements View.OnClickListener {
	/**
	 * This request code belongs to this fragment's own startActivityForResult, and
	 * onActivityResult ignores every other code.
	 */
	private static final int REQUEST_PICK = 1;

	private ArtworkParams params;

	public static ArtworkDialog newInstance(ArtworkParams params) {
		ArtworkDialog dialog = new ArtworkDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("params", params);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read while the view is built, so params is set before any click or result handler uses
		// it.
		params = (ArtworkParams) getArguments().getSerializable("params");
		// The title shows the album name, or the artist when the album is empty.
		View view = inflater.inflate(R.layout.dialog_artwork, null);
		((TextView) view.findViewById(R.id.artwork_title)).setText(
				RingtoneUtil.isEmpty(params.album) ? params.artist : params.album);
		view.findViewById(R.id.artwork_pick).setOnClickListener(this);
		View delete = view.findViewById(R.id.artwork_delete);
		delete.setOnClickListener(this);
		// only an artwork the user chose can be dropped
		delete.setVisibility(MusicDatabase.getInstance().getArtwork(params.kind, params.id,
				params.name) == null ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.artwork_pick:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			try {
				// Starting the picker throws when no app handles ACTION_PICK for images, so the
				// call is wrapped and the dialog stays open.
				startActivityForResult(intent, REQUEST_PICK);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.artwork_delete:
			save(null);
			break;
		default:
			dismiss();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an empty result leaves the artwork unchanged and the dialog open.
		if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		String path = RingtoneUtil.getPath(activity, data.getData());
		// A Uri that cannot be turned into a file path gets a toast and nothing is saved.
		if (RingtoneUtil.isEmpty(path)) {
			ToastUtil.show(activity, R.string.skin_result_null);
		} else {
			save(path);
		}
	}

	/** Stores the artwork (null drops it) and lets the screens show the change. */
	private void save(String path) {
		// Uses the same kind, id and name key as the lookup in onCreateView. A null path drops the
		// stored artwork.
		MusicDatabase.getInstance().setArtwork(params.kind, params.id, params.name, path);
		MusicPlayService.notifyDataChanged(activity);
		dismiss();
	}
}
