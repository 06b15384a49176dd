/*
 * Binds a list of Music rows to a RecyclerView for MusicListFragment, highlights one row as the
 * selected song, and reorders rows on drag. setMusicList replaces the whole list and redraws it.
 * selectMusic looks up a song and moves the highlight by refreshing only the old and new rows.
 * onItemMove swaps two entries and passes a copy of the new order to SwapRunnable through
 * FragmentHelper.execute. Row colours and the state marker are read from the fragment's skin and
 * isCurrentSet flag when each row is bound.
 */
package com.prisario.music.activity.browse;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.view.recycle.ItemDragListener;
import com.prisario.music.widget.FragmentHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import samsungnew.music.player.mp3.musicfree.R;

final class MusicListAdapter extends RecyclerView.Adapter implements ItemDragListener {
	private LayoutInflater inflater;
	final MusicListFragment fragment;
	private List musicList;
	/**
	 * Index of the highlighted row in musicList; -1 means none. It is only drawn while the
	 * fragment's isCurrentSet is true.
	 */
	private int selectedPosition = -1;

	public MusicListAdapter(MusicListFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
	}

	@Override
	public final int getItemCount() {
		// A null list, before setMusicList is first called, shows as zero rows.
		return musicList != null ? musicList.size() : 0;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View holderView = inflater.inflate(R.layout.fragment_music_list_item, null);
		return new MusicViewHolder(fragment, holderView);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MusicViewHolder viewHolder = (MusicViewHolder) holder;
		Music music = (Music) musicList.get(position);
		ImageLoader.loadAlbumArt(viewHolder.albumView, music, fragment.skin.getDefaultAlbumRes(-1, false));
		viewHolder.titleView.setText(music.getTitle());
		viewHolder.artistView.setText(music.getArtist());
		// The highlight needs both the index match and isCurrentSet. Every other row gets the
		// skin's normal text colours and a hidden marker, which also resets a recycled view that
		// was highlighted before.
		if (fragment.isCurrentSet && position == selectedPosition) {
			viewHolder.titleView.setTextColor(fragment.skin.themeColor);
			viewHolder.artistView.setTextColor(fragment.skin.themeColor);
			viewHolder.stateView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.titleView.setTextColor(fragment.skin.getPrimaryTextColor());
			viewHolder.artistView.setTextColor(fragment.skin.getSecondaryTextColor());
			viewHolder.stateView.setVisibility(View.GONE);
		}
		viewHolder.music = music;
		// The holder handles menu clicks itself, using the music stored just above.
		viewHolder.menuButton.setOnClickListener(viewHolder);
	}

	/**
	 * 选择一首歌
	 */
	public final void selectMusic(Music music) {
		if (musicList == null) {
			setSelectedPosition(-1);
		} else {
			// indexOf compares with Music.equals. A song not in the list gives -1, which clears
			// the highlight.
			setSelectedPosition(musicList.indexOf(music));
		}
	}

	private void setSelectedPosition(int pos) {
		if (selectedPosition != pos) {
			int previous = selectedPosition;
			selectedPosition = pos;
			// Only positions inside the current list are refreshed, so -1 or an index past the end
			// sends no notification.
			if (previous >= 0 && previous < getItemCount()) {
				notifyItemChanged(previous);
			}
			if (pos >= 0 && pos < getItemCount()) {
				notifyItemChanged(pos);
			}
		}
	}

	public final void setMusicList(List musicList) {
		this.musicList = musicList;
		notifyDataSetChanged();
	}

	@Override
	public final void onItemMove(int from, int to) {
		if (musicList != null && from < getItemCount() && to < getItemCount()) {
			Collections.swap(musicList, from, to);
			// the highlight goes with the playing song
			if (selectedPosition == from) selectedPosition = to;
			else if (selectedPosition == to) selectedPosition = from;
			// A snapshot of the new order is handed off, so later swaps do not change the list the
			// runnable holds.
			ArrayList<Music> list = new ArrayList<>(musicList);
			FragmentHelper.execute(new SwapRunnable(this, list));
		}
	}
}
