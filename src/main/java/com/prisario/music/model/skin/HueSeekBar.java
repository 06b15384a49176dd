package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/** Picks a hue: the value is the angle, 0..360. */
public class HueSeekBar extends ColorSeekBar {
    /**
     * Thirteen stops at 0, 30 … 330 and 360 degrees; the last wraps to 0, so the bar starts and
     * ends on the same hue.
     */
    private final int[] colors = new int[13];

    public HueSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 360);
        for (int i = 0; i < colors.length; i++) colors[i] = Color.HSVToColor(new float[]{i * 30 % 360, 1f, 1f});
    }

    @Override
    protected int[] getGradientColors() {
        return colors;
    }

    /** The fully saturated, bright colour of the chosen hue. */
    public int getHueColor() {
        // 360 gives the same colour as 0.
        return Color.HSVToColor(new float[]{getValue() % 360, 1f, 1f});
    }
}
