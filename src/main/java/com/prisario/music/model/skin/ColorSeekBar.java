/*
 * Abstract horizontal colour bar: subclasses give the gradient colours and the maximum, and the
 * bar draws that gradient with a hollow white circle as the thumb. The thumb's x position and the
 * int value in 0..max map to each other both ways. Touches set the value through setValue, so it
 * is clamped. The listener hears only when the finger lifts.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar painted with a colour gradient and a round thumb; the thumb's position is the
 * value (0..max). Dragging moves the thumb and, when the finger lifts, tells the listener.
 */
public abstract class ColorSeekBar extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final int max;
    private int value;
    private SkinColorListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs, int max) {
        super(context, attrs);
        this.max = max;
        thumbPaint.setStyle(Paint.Style.STROKE);
        // Stroke width of 3dp, scaled by screen density.
        thumbPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        thumbPaint.setColor(0xFFFFFFFF);
    }

    /** The colours spread evenly along the bar. */
    protected abstract int[] getGradientColors();

    public int getMax() {
        return max;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        // Clamps into 0..max; with max 360, 400 becomes 360 and -5 becomes 0.
        this.value = Math.max(0, Math.min(max, value));
        invalidate();
    }

    public void setColorListener(SkinColorListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Half the height; the bar is inset by this at both ends, so the thumb stays inside the view
     * at 0 and at max.
     */
    private float radius() {
        return getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float barHeight = getHeight() / 3f;
        barRect.set(r, (getHeight() - barHeight) / 2, getWidth() - r, (getHeight() + barHeight) / 2);
        // Built on every draw, so a changed getGradientColors result shows after the next
        // invalidate.
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, getGradientColors(), null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(barRect, barHeight / 2, barHeight / 2, barPaint);
        // Bar from x 18 to 318, value 180, max 360: the thumb sits at 18 + 300 * 0.5 = 168.
        float x = barRect.left + barRect.width() * value / max;
        canvas.drawCircle(x, getHeight() / 2f, r * 0.7f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = getWidth() - 2 * radius();
        // A view no wider than its two radii has no track, so the width division below is skipped.
        if (width <= 0) return false;
        // Height 36 and width 400 give a track of 364; a touch at x 200 gives round(182 / 364 *
        // 360) = 180.
        setValue(Math.round((event.getX() - radius()) / width * max));
        if (event.getAction() == MotionEvent.ACTION_DOWN) getParent().requestDisallowInterceptTouchEvent(true);
        // Moves during a drag only redraw; the listener is called once, on ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) listener.onColorChanged(this);
        return true;
    }
}
