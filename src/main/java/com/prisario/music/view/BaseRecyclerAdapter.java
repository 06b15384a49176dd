package com.prisario.music.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter with an optional header view at adapter position 0. Subclasses see data
 * positions only: {@link #getDataCount()} rows, bound by {@link #onBindViewHolder(BaseViewHolder, int)}.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

	/** View type of the header row. */
	public static final int TYPE_HEADER = -1000;

	private View headerView;

	/**
	 * Every position shifts by one, so the whole list is redrawn.
	 */
	public void setHeaderView(View header) {
		this.headerView = header;
		notifyDataSetChanged();
	}

	/** Data rows only. */
	public abstract int getDataCount();

	public abstract BaseViewHolder onCreateViewHolder();

	/** @param dataPosition position in the data (the header is not counted) */
	@Override
	public abstract void onBindViewHolder(BaseViewHolder holder, int dataPosition);

	@Override
	public final int getItemCount() {
		// With a header, 10 data rows give 11 items.
		return getDataCount() + (headerView != null ? 1 : 0);
	}

	/** In a grid the header row spans all the columns. */
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		// The layout manager must be set before the adapter is attached, or the header takes a
		// single column.
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
			grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// In a 3-column grid the header takes all 3 spans.
					return getItemViewType(position) == TYPE_HEADER ? grid.getSpanCount() : 1;
				}
			});
		}
	}

	@Override
	public int getItemViewType(int position) {
		return (headerView != null && position == 0) ? TYPE_HEADER : 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseViewHolder holder;
		if (viewType == TYPE_HEADER && headerView != null) {
			// the header is one view: take it back from an old parent before it gets a new holder
			if (headerView.getParent() instanceof ViewGroup) {
				((ViewGroup) headerView.getParent()).removeView(headerView);
			}
			holder = new BaseViewHolder(headerView);
			// The single header view must never be rebound as a data row.
			holder.setIsRecyclable(false);
		} else {
			holder = onCreateViewHolder();
		}
		// views inflated without a parent get the list's full width
		if (holder.itemView.getLayoutParams() == null) {
			holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return holder;
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
		// Adapter position 3 becomes data position 2 when there is a header. The header is bound
		// to nothing.
		if (headerView != null) {
			if (position == 0) {
				return;
			}
			position--;
		}
		onBindViewHolder(holder, position);
	}
}
