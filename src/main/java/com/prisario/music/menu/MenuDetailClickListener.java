package com.prisario.music.menu;

import android.view.View;

/** The song menu's details button: closes the menu and shows the song's details. */
final class MenuDetailClickListener implements View.OnClickListener {
	private final MusicMenuDialog owner;

	MenuDetailClickListener(MusicMenuDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		// The details open in the same fragment manager the menu was shown from.
		MusicDetailDialog.newInstance(owner.music).show(owner.getFragmentManager(), null);
	}
}
