package com.prisario.music.activity.browse;

import android.widget.TextView;

/** Sets a text of MainFragment on the UI thread, unless the fragment is gone. */
final class SetTextRunnable implements Runnable {
	private final MainFragment owner;
	private final TextView view;
	private final String value;

	SetTextRunnable(MainFragment owner, TextView view, String value) {
		this.owner = owner;
		this.view = view;
		this.value = value;
	}

	@Override
	public void run() {
		// The view belongs to the fragment and is left alone once the fragment is detached.
		if (owner.isAdded()) {
			view.setText(value);
		}
	}
}
