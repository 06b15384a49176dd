package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import com.prisario.music.activity.base.MyApplication;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * The colours and drawables of one skin. {@code new Skin()} builds the current skin from the
 * choice saved by {@link SkinManager}; previews then overwrite the public fields.
 */
public class Skin {
    /** Accent colour: the chosen colour of a colour skin, or the colour of the skin image. */
    public int themeColor;
    /** Skin image; null for a colour skin. */
    public Drawable background;
    /** {@link SkinManager#STYLE_LIGHT} (colour skin look) or {@link SkinManager#STYLE_DARK} (image skin look). */
    public int style;
    /** Colour of the mini player bar on image skins. */
    public int bottomColor;

    public Skin() {
        // Needs MyApplication.instance set before any skin is built, since no Context is passed
        // in.
        Context context = MyApplication.instance;
        style = SkinManager.getStyle(context);
        bottomColor = SkinManager.getBottomColor(context);
        // On an image skin, background is still null when the picture can't be read, and
        // isColorSkin then reports true.
        if (SkinManager.getSkinType(context) == 0) {
            themeColor = SkinManager.getColor(context);
        } else {
            SkinItem item = SkinManager.getSkinItem(context);
            background = SkinManager.loadBackground(context, item);
            themeColor = SkinManager.getThemeColor(context, item);
        }
    }

    /** The skin of the now playing screen: always the dark look, over the player's own background. */
    public Skin getPlaySkin() {
        return new Skin(this, SkinManager.STYLE_DARK);
    }

    /**
     * Shares the same background Drawable object as skin; only the style differs.
     */
    private Skin(Skin skin, int style) {
        themeColor = skin.themeColor;
        background = skin.background;
        bottomColor = skin.bottomColor;
        this.style = style;
    }

    /** Light look: dark text on a light page (colour skins). */
    public boolean isLightTheme() {
        return style == SkinManager.STYLE_LIGHT;
    }

    /** Solid-colour skin, i.e. no skin image. */
    public boolean isColorSkin() {
        return background == null;
    }

    public int getTitleBarColor() {
        // Translucent black over the skin image on the dark look.
        return isLightTheme() ? themeColor : 0x33000000;
    }

    public int getPrimaryTextColor() {
        return isLightTheme() ? 0xDE000000 : 0xFFFFFFFF;
    }

    public int getSecondaryTextColor() {
        return isLightTheme() ? 0x8A000000 : 0xB3FFFFFF;
    }

    public int getDividerColor() {
        return isLightTheme() ? 0x1F000000 : 0x33FFFFFF;
    }

    public int getIconColor() {
        return isLightTheme() ? themeColor : 0xFFFFFFFF;
    }

    public int getBottomColor() {
        // bottomColor shows only on the dark look.
        return isLightTheme() ? 0xFFFFFFFF : bottomColor;
    }

    public int getBannerColor() {
        return isLightTheme() ? 0xFFFFFFFF : 0x1AFFFFFF;
    }

    /** Tints an icon with the accent colour. */
    public ColorFilter getColorFilter() {
        // SRC_IN keeps the icon's shape (its alpha) and replaces its colour with the accent.
        return new PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
    }

    /** List row background: transparent, and a shade while pressed. */
    public Drawable getItemBackground() {
        StateListDrawable drawable = new StateListDrawable();
        int pressed = isLightTheme() ? 0x1F000000 : 0x33FFFFFF;
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        // Selected rows get the same shade as pressed ones.
        drawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(pressed));
        // StateListDrawable uses the first state that matches, so the empty catch-all must be
        // added last.
        drawable.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        return drawable;
    }

    /** Seek/progress bar: a faint track with the accent colour as progress. */
    public Drawable getProgressDrawable() {
        Drawable track = new ColorDrawable(isLightTheme() ? 0x1F000000 : 0x33FFFFFF);
        // ProgressBar sets this ClipDrawable's level from the progress, which decides how much of
        // the accent shows.
        Drawable progress = new ClipDrawable(new ColorDrawable(themeColor), Gravity.START, ClipDrawable.HORIZONTAL);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{track, progress});
        // ProgressBar finds the track and progress layers by these ids.
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }

    /** Check box of selectable rows: accent-tinted when selected. */
    public Drawable getSelectorDrawable(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        // mutate gives this drawable its own state, so the filter does not tint other users of the
        // same resource.
        Drawable checked = context.getResources().getDrawable(R.drawable.ic_rect_checked).mutate();
        checked.setColorFilter(getColorFilter());
        Drawable unchecked = context.getResources().getDrawable(R.drawable.ic_rect_unchecked).mutate();
        // On the light look the unchecked box keeps its own colour.
        if (!isLightTheme()) unchecked.setColorFilter(new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN));
        drawable.addState(new int[]{android.R.attr.state_selected}, checked);
        drawable.addState(new int[0], unchecked);
        return drawable;
    }

    /**
     * Default picture for a song or set: setId -4 artist, -6 folder, other ids album art;
     * {@code grid} takes the large picture of the grid layouts.
     */
    public int getDefaultAlbumRes(int setId, boolean grid) {
        // The grid picture ignores both the set id and the style.
        if (grid) return R.drawable.th_album_large;
        boolean light = isLightTheme();
        if (setId == -4) return light ? R.drawable.ic_default_artist : R.drawable.ic_default_artist_night;
        if (setId == -6) return light ? R.drawable.ic_default_folder : R.drawable.ic_default_folder_night;
        return light ? R.drawable.ic_default_album : R.drawable.ic_default_album_night;
    }
}
