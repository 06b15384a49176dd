package com.prisario.music.model.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * Draws lyric lines centred on the current one, which is drawn in the current colour; seekTo moves
 * the current line with the play position. With no lines it says there are no lyrics.
 */
public class LrcView extends View {

	/** Text size and spacing in pixels; lines = how many lines a wrap-content view is tall. */
	public static final class Config {
		final float textSize;
		final float lineHeight;
		final int lines;

		Config(float textSize, float lineHeight, int lines) {
			this.textSize = textSize;
			this.lineHeight = lineHeight;
			this.lines = lines;
		}
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<LrcLoader.Line> lines = new ArrayList<LrcLoader.Line>();
	private Config config;
	private int currentColor = 0xffffffff;
	private int current = -1;
	private LrcListener listener;

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Centre alignment makes the x passed to drawText the middle of each line, so every line
		// is centred on the view.
		paint.setTextAlign(Paint.Align.CENTER);
		setConfig(getBottomConfig(context));
	}

	public static Config getFullScreenConfig(Context context) {
		return new Config(DensityUtil.dp2px(context, 16), DensityUtil.dp2px(context, 32), 9);
	}

	public static Config getBottomConfig(Context context) {
		return new Config(DensityUtil.dp2px(context, 14), DensityUtil.dp2px(context, 24), 3);
	}

	public void setConfig(Config config) {
		this.config = config;
		paint.setTextSize(config.textSize);
		requestLayout();
		invalidate();
	}

	public void setCurrentColor(int color) {
		currentColor = color;
		invalidate();
	}

	public void setLrcListener(LrcListener listener) {
		this.listener = listener;
	}

	/** New lyrics (sorted by time); no line is current until the next seekTo. */
	public void setLines(List<LrcLoader.Line> lines) {
		// The caller's list is kept, not copied, and must stay sorted by time for the scan in
		// seekTo.
		this.lines = lines;
		current = -1;
		invalidate();
	}

	/** Makes the last line starting at or before time (ms) the current one. */
	public void seekTo(long time) {
		int index = -1;
		// Walks forward while the next line has already started; e.g. times 0, 5000, 9000 and time
		// 6000 give index 1, and a time before the first line gives -1.
		while (index + 1 < lines.size() && lines.get(index + 1).time <= time) {
			index++;
		}
		// Redraws and notifies only on a change, so calling this on every position tick is cheap;
		// going back before the first line clears the highlight without telling the listener.
		if (index != current) {
			current = index;
			invalidate();
			if (listener != null && index >= 0) {
				listener.onLineChanged(index, lines.get(index).text);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example the bottom config asks for 3 × 24dp = 72dp plus padding; an exact or smaller
		// height spec wins through resolveSize.
		int height = (int) (config.lines * config.lineHeight) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f;
		// ascent is negative, so this moves the baseline down by half the text height and puts the
		// text's middle at the view's middle.
		float centre = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f;
		paint.setColor(0xb3ffffff);
		if (lines.isEmpty()) {
			canvas.drawText(getContext().getString(R.string.lrc_empty), x, centre, paint);
			return;
		}
		// the current line (or the first, before it starts) sits in the middle
		int middle = Math.max(current, 0);
		for (int i = 0; i < lines.size(); i++) {
			float y = centre + (i - middle) * config.lineHeight;
			// Lines more than one line height outside the view are skipped; the margin keeps
			// partly visible lines.
			if (y < -config.lineHeight || y > getHeight() + config.lineHeight) {
				continue;
			}
			// current is -1 before the first line starts, so no line is highlighted then.
			paint.setColor(i == current ? currentColor : 0xb3ffffff);
			canvas.drawText(lines.get(i).text, x, y, paint);
		}
	}
}
