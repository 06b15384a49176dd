/*
 * Adapts a list of MenuEntry items for an AdapterView such as a grid. Each getView call inflates a
 * fresh item_menu row, fills its icon and text from the entry at that position, and sets the row's
 * view id so a click listener can tell entries apart without using the position.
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

final class MenuAdapter extends BaseAdapter {
	final MusicMenuFragment owner;
	/**
	 * Raw list: every element must be a MenuEntry, or getMenuItem throws ClassCastException.
	 */
	ArrayList items;

	LayoutInflater inflater;
	public MenuAdapter(
			MusicMenuFragment owner,
			LayoutInflater inflater,
			ArrayList items) {
		this.owner = owner;
		this.items = items;
		this.inflater = inflater;
	}

	private MenuEntry getMenuItem(
			int index) {
		return (MenuEntry) items.get(index);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(
			int index) {
		return getMenuItem(index);
	}

	@Override
	public final long getItemId(
			int position) {
		// The id is just the position, so it identifies an entry only while the list stays
		// unchanged.
		return position;
	}

	@Override
	public final View getView(
			int position,
			View convertView,
			ViewGroup parent) {
		LayoutInflater layoutInflater = inflater;
		// convertView is ignored, so every call inflates a new row. With a null parent, the root
		// layout attributes of item_menu are not applied.
		View itemView = layoutInflater.inflate(R.layout.item_menu, null);
		ImageView iconView = (ImageView) itemView.findViewById(samsungnew.music.player.mp3.musicfree.R.id.item_image);
		TextView textView = (TextView) itemView.findViewById(samsungnew.music.player.mp3.musicfree.R.id.item_text);
		MenuEntry entry = getMenuItem(position);
		int resId = entry.iconRes;
		iconView.setImageResource(resId);
		int id = entry.titleRes;
		textView.setText(id);
		// the title string id doubles as the view id for click handling
		int strId = entry.titleRes;
		itemView.setId(strId);
		return itemView;
	}
}
