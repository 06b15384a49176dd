/*
 * Feeds the horizontal preset colour strip of ColorThemeFragment. Each cell shows one entry of a
 * fixed colour table as a rounded swatch, except the last cell, which shows a hue wheel and opens
 * the custom hue and brightness picker when tapped. The adapter reads the owner's activity,
 * skinType and showCheck. It keeps the selected index, which ColorViewHolder also writes when a
 * colour is picked in bottom mode. updateSelection must run after the stored colour changes so the
 * check mark follows it, and ColorThemeFragment.applySkin calls it for that.
 */
package com.prisario.music.activity.browse;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.music.model.skin.SkinManager;
import com.lb.library.DensityUtil;

import samsungnew.music.player.mp3.musicfree.R;

final class ColorAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    final ColorThemeFragment owner;
    private final int[] colors;
    /**
     * Index of the cell that shows the check mark; it is -1 until updateSelection runs, and the
     * mark only shows while the owner's showCheck is set.
     */
    int selectedIndex = -1;

    public ColorAdapter(ColorThemeFragment colorFragment, LayoutInflater inflater) {
        // The last entry, -1, is the value ColorViewHolder checks for to open the custom picker,
        // so it must stay last; updateSelection also never compares against it.
        colors = new int[]{
                -1691881, -13010, -9660, -7288310, -15032591, -42401, -12887656, -39271,
                -16725248, -42189, -11041869, -16777216, -1
        };
        this.owner = colorFragment;
        this.inflater = inflater;
    }

    @Override
    public final int getItemCount() {
        return colors.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(owner, inflater.inflate(R.layout.fragment_color_theme_item, null));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder colorHolder = (ColorViewHolder) holder;
        int color = colors[position];
        // The final cell draws a hue wheel instead of its own colour value.
        if (position == colors.length - 1) {
            setCircleShaderColor(colorHolder.colorImage);
        } else {
            GradientDrawable colorDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color, color});
            colorDrawable.setShape(GradientDrawable.RECTANGLE);
            colorDrawable.setCornerRadius(DensityUtil.dp2px(owner.activity, 8.0f));
            colorHolder.colorImage.setImageDrawable(colorDrawable);
        }
        colorHolder.selectMark.setVisibility(owner.showCheck && position == selectedIndex ? View.VISIBLE : View.GONE);
        // Stored so the holder's click handler knows which colour this cell applies.
        colorHolder.colorValue = color;

    }

    /**
     * Builds 24 hue stops 15 degrees apart, from 15 round to 0 (24 * 15 % 360), all with
     * saturation 0.85 and value 0.95, and sweeps them around the centre.
     */
    private void setCircleShaderColor(ImageView imageView) {
        int[] colors = new int[24];
        float step = 360.0f / colors.length;
        float[] hsv = new float[]{0.0f, 0.85f, 0.95f};
        for (int i = 0; i < colors.length; i++) {
            hsv[0] = ((i + 1) * step) % 360.0f;
            colors[i] = Color.HSVToColor(hsv);
        }
        GradientDrawable colorDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        colorDrawable.setShape(GradientDrawable.RECTANGLE);
        colorDrawable.setCornerRadius(DensityUtil.dp2px(owner.activity, 8.0f));
        colorDrawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
        imageView.setImageDrawable(colorDrawable);
    }

    public final void updateSelection() {
        // In bottom mode (skinType 2) the stored bottom colour is compared, otherwise the theme
        // colour.
        int selectedColor = owner.skinType == 2 ? SkinManager.getBottomColor(owner.activity) : SkinManager.getColor(owner.activity);
        // Scans every entry but the last: a match records its index and stops, and each miss sets
        // the last index. A colour equal to colors[3] gives 3, and any colour not in the table,
        // such as one set with the seek bars, marks the picker cell.
        for (int i = 0; i < colors.length - 1; i++) {
            if (colors[i] == selectedColor) {
                selectedIndex = i;
                break;
            }
            selectedIndex = colors.length - 1;
        }
        // Rebinds all cells so the old mark is hidden and the new one shown.
        notifyDataSetChanged();
    }
}
