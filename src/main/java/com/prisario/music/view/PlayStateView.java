/*
 * Draws three bars whose heights follow a repeating pattern, advancing one frame every 120 ms
 * while playing by scheduling its own redraw. setPlaying shows or hides the view and starts or
 * ends that loop.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Three bars marking the playing row of a list: they bounce while playing, hidden otherwise. */
public class PlayStateView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean playing;
	private int frame;

	public PlayStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
		setVisibility(playing ? VISIBLE : INVISIBLE);
		invalidate();
	}

	/** Back to the still, hidden state. */
	public void reset() {
		frame = 0;
		setPlaying(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() / 5f;
		int h = getHeight();
		for (int i = 0; i < 3; i++) {
			// A triangle wave over 10 frames: offset 0 gives 0.3 + 0.7 × 5/5 = 1 (full height),
			// offset 5 gives 0.3. The bars are 3 frames apart.
			float level = 0.3f + 0.7f * Math.abs(((frame + i * 3) % 10) - 5) / 5f;
			canvas.drawRect(w * 2 * i, h * (1 - level), w * (2 * i + 1), h, paint);
		}
		if (playing) {
			frame++;
			postInvalidateDelayed(120);
		}
	}
}
