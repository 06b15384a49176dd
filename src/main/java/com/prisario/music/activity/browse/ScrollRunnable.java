package com.prisario.music.activity.browse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * For "recently played": reloads the list, whose newest song comes first, and scrolls to the top.
 */
final class ScrollRunnable implements Runnable {
	private final MusicListFragment fragment;

	ScrollRunnable(MusicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		View root = fragment.getView();
		// Posted work can outlive the view, so it stops if the fragment or its view is gone.
		if (!fragment.isAdded() || root == null) {
			return;
		}
		// The list is refreshed first, so that position 0 is the newest song when scrolled to.
		fragment.refreshContent();
		((RecyclerView) root.findViewById(R.id.recyclerview)).scrollToPosition(0);
	}
}
