/*
 * Keeps an optional empty view's visibility in step with the adapter's row count. setAdapter moves
 * the observer from the old adapter to the new one. Visibility is recomputed on setEmptyView, on
 * setAdapter, and on every insert, remove or full change.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.music.view.BaseRecyclerAdapter;

/**
 * RecyclerView that shows an empty view while its adapter has no data rows.
 */
public class MusicRecyclerView extends RecyclerView {

	private View emptyView;

	/**
	 * Moves and in-place item changes keep the default no-op handlers, since they never change the
	 * count.
	 */
	private final AdapterDataObserver observer = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			updateEmptyView();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			updateEmptyView();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			updateEmptyView();
		}
	};

	public MusicRecyclerView(Context context) {
		super(context);
	}

	public MusicRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MusicRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setEmptyView(View v) {
		this.emptyView = v;
		updateEmptyView();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		Adapter old = getAdapter();
		if (old != null) {
			old.unregisterAdapterDataObserver(observer);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(observer);
		}
		updateEmptyView();
	}

	private void updateEmptyView() {
		if (emptyView == null) {
			return;
		}
		Adapter adapter = getAdapter();
		// A BaseRecyclerAdapter counts only data rows, so one showing just a header (item count 1,
		// data count 0) still gets the empty view.
		int count = adapter == null ? 0
				: adapter instanceof BaseRecyclerAdapter ? ((BaseRecyclerAdapter) adapter).getDataCount() : adapter.getItemCount();
		emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
	}
}
