/*
 * Drives the playback control panel: the transport buttons, the seek bar and times, the play mode
 * icon, the favourite state, the visualizer, and the actions on the current song. Button presses
 * go to MusicPlayService as named action strings. The progress, music, play-state and mode
 * callbacks update the views from the player. An EqualizerController bound to the player's audio
 * session feeds the visualizer. It is created in onCreateView, enabled between onStart and onStop,
 * and released in onDestroy.
 */
package com.prisario.music.activity.browse;

import android.content.Intent;
import android.content.ContentUris;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.menu.AddToPlaylistDialog;
import com.prisario.music.menu.ConfirmDialogFragment;
import com.prisario.music.menu.MusicDetailDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.equalizer.EqualizerController;
import com.prisario.music.model.equalizer.VisualizerView;
import com.prisario.music.model.skin.Skin;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.ProgressListener;
import com.prisario.music.view.SeekBar;
import com.lb.library.TimeUtil;
import com.lb.library.ViewUtil;

import samsungnew.music.player.mp3.musicfree.R;

public class PlayControlFragment extends BaseFragment implements View.OnClickListener, ProgressListener {
	/**
	 * Created in onCreateView from the player's audio session id. onStart, onStop and onDestroy
	 * all call it, so they rely on the view having been created first.
	 */
	private EqualizerController equalizerController;
	private TextView currentTimeView;
	private TextView totalTimeView;
	private SeekBar progressBar;
	private ImageView modeButton;
	private ImageView playPauseButton;
	private ImageView nextButton;
	private ImageView previousButton;
	private ImageView equalizerButton;
	private ImageView favouriteButton;
	private VisualizerView visualizer;

	@Override
	public final void onDestroy() {
		equalizerController.release();
		super.onDestroy();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_play_control, null);

		visualizer = (VisualizerView) view.findViewById(R.id.music_play_visualizer);
		// The controller binds to whichever audio session the player has at the moment the view is
		// made.
		int audioSessionId = MyApplication.instance.getPlayer().getAudioSessionId();
		equalizerController = new EqualizerController(audioSessionId);
		visualizer.setEqualizerController(equalizerController);

		currentTimeView = (TextView) view.findViewById(R.id.music_play_curr_time);
		totalTimeView = (TextView) view.findViewById(R.id.music_play_total_time);
		progressBar = (SeekBar) view.findViewById(R.id.music_play_progress);
		progressBar.setOnProgressChangeListener(this);

		modeButton = (ImageView) view.findViewById(R.id.music_play_control_model);
		playPauseButton = (ImageView) view.findViewById(R.id.music_play_control_play_pause);
		nextButton = (ImageView) view.findViewById(R.id.music_play_control_next);
		previousButton = (ImageView) view.findViewById(R.id.music_play_control_previous);
		equalizerButton = (ImageView) view.findViewById(R.id.music_play_control_equalizer);
		favouriteButton = (ImageView) view.findViewById(R.id.music_play_control_favourite);
		modeButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		equalizerButton.setOnClickListener(this);
		favouriteButton.setOnClickListener(this);
		view.findViewById(R.id.music_play_control_add).setOnClickListener(this);
		view.findViewById(R.id.music_play_control_share).setOnClickListener(this);
		view.findViewById(R.id.music_play_control_detail).setOnClickListener(this);
		view.findViewById(R.id.music_play_control_remove).setOnClickListener(this);

		// A gradient from a dark translucent colour at the bottom to transparent at the top sits
		// behind the controls.
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0xcc000000, Color.TRANSPARENT });
		ViewUtil.setBackground(view, drawable);

		// Brings the play button, the skin colours and the mode icon in line with the current
		// state at creation instead of waiting for a callback.
		onPlayStateChanged(MyApplication.instance.getPlayer().isPlaying());
		applySkin();
		onPlayModeChanged();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_play_control_model:
			// The transport buttons change no views here; they only send a named action string to
			// MusicPlayService.
			MusicPlayService.doAction(activity, "opraton_action_change_mode");
			break;
		case R.id.music_play_control_previous:
			MusicPlayService.doAction(activity, "music_action_previous");
			break;
		case R.id.music_play_control_play_pause:
			MusicPlayService.doAction(activity, "music_action_play_pause");
			break;
		case R.id.music_play_control_next:
			MusicPlayService.doAction(activity, "music_action_next");
			break;
		case R.id.music_play_control_equalizer:
			activity.startActivity(new Intent(activity, ActivityEqualizer.class));
			break;
		case R.id.music_play_control_favourite:
			// Each song-specific action below does nothing when the current song's id is 0.
			Music music = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (music.getId() != 0) {
				MusicPlayService.doActionWithMusic(activity, "opraton_action_change_favourite", music);
			}
			break;
		case R.id.music_play_control_add:
			music = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (music.getId() != 0) {
				AddToPlaylistDialog addToPlaylistDialog = AddToPlaylistDialog.newInstance(music);
				addToPlaylistDialog.show(getFragmentManager(), null);
			}
			break;
		case R.id.music_play_control_share:
			music = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (music.getId() != 0) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music.getId());
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				intent.setType("audio/*");
				intent = Intent.createChooser(intent, getString(R.string.dlg_share_music));
				startActivity(intent);
			}
			break;
		case R.id.music_play_control_detail:
			music = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (music.getId() != 0) {
				MusicDetailDialog dialog = MusicDetailDialog.newInstance(music);
				dialog.show(getFragmentManager(), null);
			}
			break;
		case R.id.music_play_control_remove:
			music = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (music.getId() != 0) {
				ConfirmDialogFragment.createForMusic(music).show(getFragmentManager(), null);
			}
			break;
		}
	}

	@Override
	public final void onProgressChanged(int progress, boolean fromUser) {
		// Only user drags seek. Progress set by onProgressChanged does not send a seek request back.
		if (fromUser) {
			// progress is sent as the seek value. Because onMusicChanged sets the bar's maximum to
			// the song's duration, the value is on the same scale as getCurrentPosition.
			MusicPlayService.doActionWithValue(activity, "music_action_seek", progress);
		}
	}

	@Override
	public final void onProgressChanged(int progress) {
		progressBar.setProgress(progress);
		// The same value drives both the bar and the elapsed-time text, so both use the duration's
		// units.
		currentTimeView.setText(TimeUtil.formatTime(progress));
	}

	@Override
	public final void onMusicChanged(Music music) {
		// A null song leaves the previous duration, time and favourite state on screen.
		if (music != null) {
			// The maximum must be set before onProgressChanged, so the position is drawn against the
			// new duration.
			progressBar.setMax(music.getDuration());
			onProgressChanged(MyApplication.instance.getPlayer().getCurrentPosition());
			totalTimeView.setText(TimeUtil.formatTime(music.getDuration()));
			// The favourite state is read from MusicDatabase on each song change, not kept from
			// the button's previous state.
			favouriteButton.setSelected(MusicDatabase.getInstance().isFavourite(music.getId()));
		}
	}

	@Override
	public final void onPlayStateChanged(boolean isPlaying) {
		playPauseButton.setSelected(isPlaying);
	}

	@Override
	public final void refreshContent() {
	}

	@Override
	public final void applySkin() {
		// Colours come from getPlaySkin of the application skin, not from the list skin used
		// elsewhere.
		Skin skin = MyApplication.instance.skin.getPlaySkin();
		currentTimeView.setTextColor(skin.getPrimaryTextColor());
		totalTimeView.setTextColor(skin.getPrimaryTextColor());
		modeButton.setColorFilter(skin.getIconColor());
		playPauseButton.setColorFilter(skin.getIconColor());
		nextButton.setColorFilter(skin.getIconColor());
		previousButton.setColorFilter(skin.getIconColor());
		equalizerButton.setColorFilter(skin.getIconColor());
		visualizer.setColor(skin.themeColor);
		progressBar.setProgressDrawable(skin.getProgressDrawable());
		progressBar.setThumbColor(skin.getIconColor());
	}

	@Override
	public final void onStart() {
		// The equalizer is active only while the fragment is started; onStop turns it off again.
		equalizerController.setEnabled(true);
		super.onStart();
	}

	@Override
	public final void onStop() {
		equalizerController.setEnabled(false);
		super.onStop();
	}

	@Override
	public final void onPlayModeChanged() {
		// The icon is taken from the queue's current play mode each time the mode changes.
		modeButton.setImageResource(MyApplication.instance.getPlayQueue().getPlayMode().getIconRes());
	}

}
