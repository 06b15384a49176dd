/*
 * Drags a LockRightLayout with synthetic touch events and checks where its container child settles
 * and how often the unlock listener fires. setUp puts the layout in an activity window 400 by 200
 * px, with a full-size child carrying R.id.container. drag sends a down, ten moves and an up
 * through dispatchTouchEvent. It then runs computeScroll frame by frame while the looper clock
 * advances.
 */
package com.prisario.music.model.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.time.Duration;

import samsungnew.music.player.mp3.musicfree.R;

/** Dragging the container of a 400 px wide LockRightLayout. */
@RunWith(RobolectricTestRunner.class)
public class LockRightLayoutTest {
	private LockRightLayout layout;
	private View container;
	/**
	 * Counts onUnlock calls; the test only checks whether it stays at zero.
	 */
	private int unlocks;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		layout = new LockRightLayout(activity);
		container = new View(activity);
		container.setId(R.id.container);
		layout.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// attached to a window, so that the helper's posted "settled" step runs
		activity.setContentView(layout, new ViewGroup.LayoutParams(400, 200));
		shadowOf(Looper.getMainLooper()).idle();
		layout.setListener(new OnUnlockListener() {
			@Override
			public void onUnlock() {
				unlocks++;
			}
		});
	}

	/** A drag from x 10 to toX, held still before release (no fling), then the settling. */
	private void drag(int toX) {
		long down = SystemClock.uptimeMillis();
		touch(down, down, MotionEvent.ACTION_DOWN, 10);
		for (int i = 1; i <= 10; i++) {
			// Moves are 50 ms apart and reach toX at the fifth move, then repeat it five times.
			// For toX 260 the x values run 60, 110, 160, 210, 260, then hold at 260 until the
			// release at 550 ms, so release speed is near zero.
			touch(down, down + 50 * i, MotionEvent.ACTION_MOVE, 10 + (toX - 10) * Math.min(i, 5) / 5);
		}
		touch(down, down + 550, MotionEvent.ACTION_UP, toX);
		// 100 frames of 16 ms give the settle animation 1.6 s to finish.
		for (int i = 0; i < 100; i++) {
			layout.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	private void touch(long down, long time, int action, int x) {
		MotionEvent event = MotionEvent.obtain(down, time, action, x, 100, 0);
		layout.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void dragPastHalfUnlocks_shortDragSpringsBack() {
		// A drag to 60 moves 50 px, under half of 400, so the container returns to 0 and no unlock
		// fires.
		drag(60);
		assertEquals(0, container.getLeft());
		assertEquals(0, unlocks);

		// A drag to 260 passes the 200 px midpoint, so the container settles at 400, fully to the
		// right, and the listener fires at least once.
		drag(260);
		assertEquals(400, container.getLeft());
		assertTrue(unlocks > 0);
	}
}
