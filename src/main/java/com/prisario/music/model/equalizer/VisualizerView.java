/*
 * Turns FFT captures into 24 bar heights from 0 to 1 and draws them as rectangles rising from the
 * bottom edge. updateFft and clear redraw through postInvalidate, so they can be called off the UI
 * thread. setEqualizerController registers the view so the controller feeds it.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Spectrum bars of the playing sound, fed by an {@link EqualizerController}. */
public class VisualizerView extends View {
    private static final int BARS = 24;
    private final float[] heights = new float[BARS];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void setEqualizerController(EqualizerController controller) {
        controller.setView(this);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Magnitudes of the low half of an FFT capture (real/imaginary byte pairs), 0..1 per bar. */
    void updateFft(byte[] fft) {
        int pairs = fft.length / 2 - 1;
        if (pairs < BARS) return;
        // Only the lower half of the bins is spread over the bars. A 256-byte capture gives 127
        // pairs, 63 in the low half, so each bar gets 2 bins.
        int perBar = pairs / 2 / BARS;
        for (int bar = 0; bar < BARS; bar++) {
            float max = 0;
            for (int k = 1 + bar * Math.max(1, perBar), end = k + Math.max(1, perBar); k < end && 2 * k + 1 < fft.length; k++) {
                max = Math.max(max, (float) Math.hypot(fft[2 * k], fft[2 * k + 1]));
            }
            // Uses a log scale: a magnitude of 0 gives 0 and 128 gives 1. Larger hypot values of a
            // byte pair, up to about 181, are capped at 1.
            heights[bar] = Math.min(1f, (float) (Math.log10(1 + max) / Math.log10(129)));
        }
        postInvalidate();
    }

    void clear() {
        java.util.Arrays.fill(heights, 0f);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / (float) BARS;
        // A quarter of each bar's slot is left empty, split evenly on both sides.
        float gap = width / 4;
        for (int bar = 0; bar < BARS; bar++) {
            float top = getHeight() * (1 - heights[bar]);
            canvas.drawRect(bar * width + gap / 2, top, (bar + 1) * width - gap / 2, getHeight(), paint);
        }
    }
}
