/*
 * Wraps RecyclerView with a PagerSnapHelper and reports settled pages to listeners.
 * currentPosition is shared by two methods: scrollToPosition sets it without notifying, and
 * onScrollStateChanged compares the snapped page against it when scrolling stops.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that pages: a fling or drag settles on one whole page, and the listeners hear
 * which page the user chose. scrollToPosition moves silently.
 */
public class RecyclerViewPager extends RecyclerView {

	public interface OnPageChangedListener {
		void onPageChanged(int oldPosition, int newPosition);
	}

	private final PagerSnapHelper snapHelper = new PagerSnapHelper();
	private final List<OnPageChangedListener> listeners = new ArrayList<OnPageChangedListener>();
	/**
	 * Starts at NO_POSITION, so the first settle after any scroll other than scrollToPosition
	 * reports -1 as the old page.
	 */
	private int currentPosition = NO_POSITION;

	public RecyclerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		snapHelper.attachToRecyclerView(this);
	}

	public void addOnPageChangedListener(OnPageChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	public void scrollToPosition(int position) {
		currentPosition = position;
		super.scrollToPosition(position);
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		// Only the idle state is checked, so pages passed mid-fling are never reported; for
		// example, settling on page 3 after page 2 calls onPageChanged(2, 3) once.
		View page = state == SCROLL_STATE_IDLE ? snapHelper.findSnapView(getLayoutManager()) : null;
		int position = page == null ? NO_POSITION : getChildAdapterPosition(page);
		if (position != NO_POSITION && position != currentPosition) {
			int old = currentPosition;
			currentPosition = position;
			for (OnPageChangedListener listener : listeners) {
				listener.onPageChanged(old, position);
			}
		}
	}
}
