/*
 * Lets a fragment's drag helper move rows without knowing the adapter type. On each move it looks
 * up the RecyclerView again in the owner's view and passes (from, to) on when the adapter
 * implements ItemDragListener. Any other move is dropped.
 */
package com.prisario.music.activity.browse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.recycle.ItemDragListener;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * Forwards drag moves to the adapter of the owner's R.id.recyclerview when it is an ItemDragListener.
 */
final class DragCallback implements ItemDragListener {
	private final BaseFragment owner;

	DragCallback(BaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemMove(int from, int to) {
		// getView is null before the view exists or after it is destroyed, so a late move does
		// nothing.
		View root = owner.getView();
		View view = root == null ? null : root.findViewById(R.id.recyclerview);
		if (view instanceof RecyclerView) {
			RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
			if (adapter instanceof ItemDragListener) {
				((ItemDragListener) adapter).onItemMove(from, to);
			}
		}
	}
}
