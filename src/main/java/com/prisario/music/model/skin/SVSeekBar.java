package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Darkens or lightens a hue colour: the left half goes from black to the hue colour, the right
 * half from the hue colour to white.
 */
public class SVSeekBar extends ColorSeekBar {
    private int hueColor = Color.RED;

    public SVSeekBar(Context context, AttributeSet attrs) {
        // With max 200 the middle, where getColor is the hue itself, is 100.
        super(context, attrs, 200);
    }

    /**
     * A value in 0..max moves the thumb. An opaque colour (a negative int, outside that range) is
     * taken as the new hue colour and puts the thumb back to the middle, where getColor is that hue.
     */
    @Override
    public void setValue(int value) {
        if (value < 0) {
            hueColor = value;
            value = getMax() / 2;
        }
        super.setValue(value);
    }

    @Override
    protected int[] getGradientColors() {
        return new int[]{Color.BLACK, hueColor, Color.WHITE};
    }

    /** The colour under the thumb. */
    public int getColor() {
        int half = getMax() / 2;
        int value = getValue();
        // Linear within each half; e.g. 50 is halfway from black to the hue and 150 halfway from
        // the hue to white.
        return value <= half ? blend(Color.BLACK, hueColor, value / (float) half)
                : blend(hueColor, Color.WHITE, (value - half) / (float) half);
    }

    private static int blend(int from, int to, float f) {
        // Color.rgb makes the result opaque whatever the alpha of the inputs.
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }
}
