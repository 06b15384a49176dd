/*
 * Shows one song's details in a dialog that its OK button closes. newInstance puts the song in the
 * arguments, onCreateView reads it back and fills five labelled rows, and setText formats each row
 * from a label resource and a value.
 */
package com.prisario.music.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.lb.library.TimeUtil;

import samsungnew.music.player.mp3.musicfree.R;

/** A song's title, artist, album, duration and path. */
public final class MusicDetailDialog extends BaseDialogFragment implements View.OnClickListener {

	public static MusicDetailDialog newInstance(Music music) {
		MusicDetailDialog dialog = new MusicDetailDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This assumes the 'music' argument set by newInstance is present.
		Music music = (Music) getArguments().getSerializable("music");
		View view = inflater.inflate(R.layout.dialog_music_detail, null);
		setText(view, R.id.detail_title, R.string.detail_title, music.getTitle());
		setText(view, R.id.detail_artist, R.string.detail_artist, music.getArtist());
		setText(view, R.id.detail_album, R.string.detail_album, music.getAlbum());
		// The duration is passed through TimeUtil.formatTime before it reaches the label, unlike
		// the other fields, which go in as stored.
		setText(view, R.id.detail_duration, R.string.detail_duration,
				TimeUtil.formatTime(music.getDuration()));
		setText(view, R.id.detail_path, R.string.detail_path, music.getPath());
		view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		return view;
	}

	/**
	 * Each label resource is a format string that receives the value as its argument, so label and
	 * value end up in one text.
	 */
	private void setText(View root, int viewId, int labelRes, CharSequence value) {
		((TextView) root.findViewById(viewId)).setText(getString(labelRes, value));
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
