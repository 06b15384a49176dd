/*
 * Configures ItemTouchHelper for drag-only reordering. getMovementFlags and canDropOver keep
 * header rows fixed, onMove reports each step to a listener and then moves the row, and
 * onSelectedChanged and clearView mark the start and end of a drag for holders that want to show
 * it. Swiping is switched off, and long press starts drags until disableLongPressDrag is called.
 */
package com.prisario.music.view.recycle;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.prisario.music.view.BaseRecyclerAdapter;

/**
 * Drag to reorder. Each move goes to the listener given, or, when it is null, to the
 * RecyclerView's adapter if that is an {@link ItemDragListener}; the rows are then moved on screen.
 * Holders that are {@link ItemStateListener}s are told when they are picked up and dropped.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

	private final ItemDragListener listener;
	/**
	 * Read by ItemTouchHelper through isLongPressDragEnabled; it starts true, and nothing in this
	 * class turns it back on once cleared.
	 */
	private boolean longPressDrag = true;

	public ItemTouchCallback(ItemDragListener listener) {
		this.listener = listener;
	}

	/** Drags then start only through ItemTouchHelper.startDrag. */
	public void disableLongPressDrag() {
		longPressDrag = false;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return longPressDrag;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
		// Zero flags means a header can never be picked up; canDropOver also refuses it as a
		// target, so no row can take its place.
		if (holder.getItemViewType() == BaseRecyclerAdapter.TYPE_HEADER) {
			return 0;
		}
		int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		// Lists move only vertically, while a grid also lets a cell pass to its side neighbours.
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		}
		return makeMovementFlags(dragFlags, 0);
	}

	@Override
	public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
		return target.getItemViewType() != BaseRecyclerAdapter.TYPE_HEADER;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
		int from = holder.getAdapterPosition();
		int to = target.getAdapterPosition();
		// A holder that is being removed or is not yet laid out reports NO_POSITION, -1; returning
		// false tells the helper nothing moved.
		if (from < 0 || to < 0) {
			return false;
		}
		RecyclerView.Adapter adapter = recyclerView.getAdapter();
		ItemDragListener l = listener != null ? listener
				: adapter instanceof ItemDragListener ? (ItemDragListener) adapter : null;
		if (l != null) {
			l.onItemMove(from, to);
		}
		// The listener is called first so its data already matches when notifyItemMoved animates
		// the rows; returning true lets the helper keep following the drag from the new position.
		if (adapter != null) {
			adapter.notifyItemMoved(from, to);
		}
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && holder instanceof ItemStateListener) {
			((ItemStateListener) holder).onItemSelected();
		}
		super.onSelectedChanged(holder, actionState);
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
		super.clearView(recyclerView, holder);
		if (holder instanceof ItemStateListener) {
			((ItemStateListener) holder).onItemClear();
		}
	}
}
