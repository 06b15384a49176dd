/*
 * Binds each song of the owning dialog's play-queue list to a row showing title and artist,
 * colouring the dialog's current song with the theme highlight. The adapter keeps no list of its
 * own: every call reads owner.musicList and owner.currentMusic, so the dialog only has to replace
 * those fields and call notifyDataSetChanged.
 */
package com.prisario.music.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisario.music.entity.Music;

/**
 * 当前播放歌曲列表适配器
 */
final class CurrentQueueAdapter extends BaseAdapter {

	private final CurrentQueueDialog owner;
	private LayoutInflater inflater;
	private int playingColor;
	private int normalColor;
	
	public CurrentQueueAdapter(CurrentQueueDialog owner) {
		this.owner = owner;
		this.inflater = LayoutInflater.from(owner.activity);
		// Rows other than the current song use these fixed ARGB values, the first for the title
		// and the second for the artist.
		playingColor = 0xff3d3d3d;
		normalColor = 0xff7e7b83;
	}

	private Music musicAt(int position) {
		return (Music) owner.musicList.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return owner.musicList != null ? owner.musicList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return musicAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		QueueViewHolder holder;
		// Rows are recycled: a row is inflated and its views cached in a holder only when the list
		// offers none to reuse.
		if (view == null) {
			view = inflater.inflate(samsungnew.music.player.mp3.musicfree.R.layout.item_current_queue, null); 
			holder = new QueueViewHolder(this); 
			holder.titleView = (TextView) view.findViewById(samsungnew.music.player.mp3.musicfree.R.id.current_list_music_title);
			holder.artistView = (TextView) view.findViewById(samsungnew.music.player.mp3.musicfree.R.id.current_list_music_artist);
			holder.removeView = view.findViewById(samsungnew.music.player.mp3.musicfree.R.id.current_list_remove);
			view.setTag(holder);
		} else {
			holder = (QueueViewHolder) view.getTag();
		}
		Music music = musicAt(position);
		// Both text colours are set in each branch because a recycled row may still carry the
		// other branch's colours.
		if (owner.currentMusic != null && owner.currentMusic.equals(music)) {
			/* 设置当前播放歌曲的颜色 */
			holder.titleView.setTextColor(owner.colorTheme.highlightColor);
			holder.artistView.setTextColor(owner.colorTheme.highlightColor);
		} else {
			holder.titleView.setTextColor(playingColor); 
			holder.artistView.setTextColor(normalColor); 
		}
		holder.titleView.setText(music.getTitle());
		holder.artistView.setText(" - " + music.getArtist());
		// A new listener bound to this row's song replaces any earlier one, so a recycled row
		// never acts on the song it showed before.
		holder.removeView.setOnClickListener(new RemoveClickListener(this, music));
		return view;
	}

}
