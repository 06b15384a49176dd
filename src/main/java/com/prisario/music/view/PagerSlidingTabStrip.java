/*
 * Draws a row of equal-width tabs for a ViewPager, with an underline that slides as pages scroll.
 * setViewPager builds one TextView per page from the adapter's titles, tags each with its index
 * and registers a page listener. That listener stores the current page and scroll offset, which
 * onDraw reads to place the indicator. onClick turns a tab's tag back into a page. With no adapter
 * set yet, no tabs are built.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager (the adapter's page titles). Tapping a tab selects its
 * page; an indicator is drawn under the current tab.
 */
public class PagerSlidingTabStrip extends LinearLayout implements View.OnClickListener {
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	private int position;
	private float offset;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw unless this is cleared, and the indicator is drawn there.
		setWillNotDraw(false);
		// Three density-independent pixels: at density 2.0 the line is 6 px tall.
		indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
		indicatorPaint.setColor(0xffffffff);
	}

	public void setIndicatorColor(int color) {
		indicatorPaint.setColor(color);
		invalidate();
	}

	public void setViewPager(ViewPager viewPager) {
		this.pager = viewPager;
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(0xffffffff);
			tab.setTag(i);
			tab.setOnClickListener(this);
			// Zero width with weight 1 gives every tab an equal share of the row.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		position = viewPager.getCurrentItem();
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
				position = pos;
				offset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int pos) {
				position = pos;
				// Clears the offset so the indicator rests exactly under the selected tab.
				offset = 0;
				updateSelection();
				invalidate();
			}
		});
		updateSelection();
	}

	private void updateSelection() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onClick(View v) {
		if (pager != null) {
			pager.setCurrentItem((Integer) v.getTag());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Guards against a position left over from before the tabs were rebuilt.
		if (getChildCount() == 0 || position >= getChildCount()) {
			return;
		}
		View tab = getChildAt(position);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Slides between this tab and the next: with tab 1 at 100–200, tab 2 at 200–300 and offset
		// 0.5, left = 100 + 0.5 × 100 = 150 and right = 250.
		if (offset > 0 && position + 1 < getChildCount()) {
			View next = getChildAt(position + 1);
			left += offset * (next.getLeft() - left);
			right += offset * (next.getRight() - right);
		}
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}
}
