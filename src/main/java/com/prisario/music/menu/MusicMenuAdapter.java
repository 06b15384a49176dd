/*
 * Supplies the grid cells of the song menu, each an icon and a label taken from a MenuEntry. Each
 * cell's view id is set to the entry's title string id, which is how the menu dialog's click
 * handler tells the cells apart.
 */
package com.prisario.music.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import samsungnew.music.player.mp3.musicfree.R;

import java.util.ArrayList;

final class MusicMenuAdapter extends BaseAdapter {
	
	private ArrayList items;
	private LayoutInflater inflater;
	
	public MusicMenuAdapter(MusicMenuDialog owner, LayoutInflater inflater, ArrayList items) {
		this.items = items;
		this.inflater = inflater;
	}
	
	private MenuEntry itemAt(int position) {
		return (MenuEntry) items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return itemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		// Each call inflates a fresh cell rather than reusing arg1, so a cell's content always
		// comes straight from its entry.
		View view = inflater.inflate(R.layout.item_menu, null);
		ImageView image = (ImageView) view.findViewById(samsungnew.music.player.mp3.musicfree.R.id.item_image);
		TextView title = (TextView) view.findViewById(samsungnew.music.player.mp3.musicfree.R.id.item_text);
		MenuEntry item = itemAt(position);
		image.setImageResource(item.iconRes);
		title.setText(item.titleRes);
		view.setId(item.titleRes);
		return view;
	}
	
}
