/*
 * Holds the views of one song row. A tap on the row plays the row's song, and a tap on the menu
 * button opens the song menu. MusicListAdapter sets music on each bind, and both click paths use
 * that value. The drag callbacks swap the row background while the row is held and restore the
 * skin background on release.
 */
package com.prisario.music.activity.browse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.menu.MusicMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.ItemStateListener;
import com.lb.library.ViewUtil;

import samsungnew.music.player.mp3.musicfree.R;

final class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemStateListener {
	final MusicListFragment fragment;
	/**
	 * Set by MusicListAdapter on every bind; it stays null until the first bind.
	 */
	Music music;
	ImageView albumView;
	ImageView menuButton;
	TextView titleView;
	TextView artistView;
	View splitView;
	View stateView;

	public MusicViewHolder(MusicListFragment fragment, View itemView) {
		super(itemView);
		this.fragment = fragment;
		albumView = (ImageView) itemView.findViewById(R.id.music_item_album);
		menuButton = (ImageView) itemView.findViewById(R.id.music_item_menu);
		titleView = (TextView) itemView.findViewById(R.id.music_item_title);
		artistView = (TextView) itemView.findViewById(R.id.music_item_artist);
		splitView = itemView.findViewById(R.id.music_item_splite);
		stateView = itemView.findViewById(R.id.music_item_state);

		// Colours are applied once here. Later skin changes reach the row background through
		// onItemClear, and other colours change only when the row is rebound.
		menuButton.setImageResource(fragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		// The divider view may be absent from the inflated layout, so it is only coloured when it
		// is found.
		if (splitView != null) {
			splitView.setBackgroundColor(fragment.skin.getDividerColor());
		}
		stateView.setBackgroundColor(fragment.skin.themeColor);
		// The row routes its clicks here; the menu button's listener is set to this holder by the
		// adapter on bind.
		this.itemView.setOnClickListener(this);
		ViewUtil.setBackground(this.itemView, fragment.skin.getItemBackground());
	}

	@Override
	public final void onClick(View v) {
		// The menu button is matched by identity. Any other click is the row itself and starts
		// this song within the fragment's set.
		if (v == menuButton) {
			MusicMenuDialog dialog = MusicMenuDialog.newInstance(music, fragment.musicSet);
			dialog.show(fragment.getFragmentManager(), null);
		} else {
			MusicPlayService.playMusic(fragment.activity, fragment.musicSet, music);
		}
	}

	@Override
	public final void onItemSelected() {
		// Replaces the skin background while the row is held. onItemClear puts the skin
		// background back.
		itemView.setBackgroundColor(0xcccccccc);
	}

	@Override
	public final void onItemClear() {
		ViewUtil.setBackground(itemView, fragment.skin.getItemBackground());
	}
}
