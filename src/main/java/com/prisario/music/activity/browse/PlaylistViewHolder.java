/*
 * Holds the views of one playlist row in MainFragment's list. A click on its menu button opens a
 * menu for the row's playlist, and a click elsewhere on the row opens that playlist's song list.
 * While a row is being dragged it shows a gray highlight, and afterwards it gets back the owner's
 * current skin background.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.menu.MusicMenuFragment;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemStateListener;
import com.lb.library.ViewUtil;

import samsungnew.music.player.mp3.musicfree.R;

final class PlaylistViewHolder extends BaseViewHolder implements View.OnClickListener, ItemStateListener {

	ImageView albumImage;
	ImageView menuButton;
	TextView titleView;
	TextView artistView;
	MusicSet playlist;
	View dividerView;
	final MainFragment owner;

	public PlaylistViewHolder(MainFragment owner, View convertView) {
		super(convertView);
		this.owner = owner;
		albumImage = (ImageView) convertView.findViewById(R.id.music_item_album);
		menuButton = (ImageView) convertView.findViewById(R.id.music_item_menu);
		titleView = (TextView) convertView.findViewById(R.id.music_item_title);
		artistView = (TextView) convertView.findViewById(R.id.music_item_artist);
		dividerView = convertView.findViewById(R.id.music_item_splite);
		// Rows react to clicks only on the interactive target 0; `playlist` must be assigned
		// before a click arrives.
		if (owner.targetPage == 0) {
			itemView.setOnClickListener(this);
			menuButton.setOnClickListener(this);
		}
	}


	@Override
	public final void onClick(View v) {
		if (v == menuButton) {
			MusicMenuFragment.newInstance(playlist).show(owner.getFragmentManager(), null);
		} else {
			((MainActivity) owner.activity).showFragment(MusicListFragment.newInstance(playlist));
		}
	}

	@Override
	public final void onItemSelected() {
		itemView.setBackgroundColor(0xcccccccc);
	}

	@Override
	public final void onItemClear() {
		// The background is read from the owner's skin when this runs, so it follows the latest
		// applySkin.
		ViewUtil.setBackground(itemView, owner.skinStyle.getItemBackground());
	}

}
