package com.prisario.music.activity.browse;

import android.support.v7.widget.RecyclerView;

/** Dims the title bar while the pager moves, so the old song's title fades as the next page comes in. */
final class PageChangeListener extends RecyclerView.OnScrollListener {
	private final PlayContentFragment owner;

	PageChangeListener(PlayContentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		// Both dragging and settling give 0.4. Only the idle state restores full opacity.
		float alpha = newState == RecyclerView.SCROLL_STATE_IDLE ? 1f : 0.4f;
		owner.getView().findViewById(samsungnew.music.player.mp3.musicfree.R.id.main_title_layout).setAlpha(alpha);
	}
}
