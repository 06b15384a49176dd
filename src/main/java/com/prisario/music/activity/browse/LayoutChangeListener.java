package com.prisario.music.activity.browse;

import android.view.View;

import com.prisario.music.activity.base.MyApplication;

/** When the pager's size changes (e.g. rotation), it is put back on the current song's page. */
final class LayoutChangeListener implements View.OnLayoutChangeListener {
	private final PlayContentFragment owner;

	LayoutChangeListener(PlayContentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Only size changes count. A view moved without resizing is not scrolled.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			// The index is taken now, from the list as it is during this layout.
			final int position = owner.musicList.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic());
			// Posted so the scroll runs after this layout pass, once the pager has its new size.
			v.post(new Runnable() {
				@Override
				public void run() {
					owner.pager.scrollToPosition(position);
				}
			});
		}
	}
}
