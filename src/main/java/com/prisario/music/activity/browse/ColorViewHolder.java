/*
 * Holds one swatch of the preset colour strip and applies its colour when tapped; the cell whose
 * value is -1 instead flips the owner to the seek bar page. In bottom mode the colour is stored as
 * the bottom colour. If the live skin is a plain colour skin, only the two preview fragments are
 * repainted and the mark is moved here; otherwise the app skin is refreshed. In theme mode the
 * skin type is set to 0 before the colour is stored, which lets ColorThemeFragment show the check
 * mark.
 */
package com.prisario.music.activity.browse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinManager;

import samsungnew.music.player.mp3.musicfree.R;

final class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final ColorThemeFragment owner;

    ImageView colorImage, selectMark;
    /**
     * Written by ColorAdapter on every bind, since holders are recycled.
     */
    int colorValue;

    public ColorViewHolder(ColorThemeFragment colorFragment, View view) {
        super(view);
        this.owner = colorFragment;
        colorImage = (ImageView) view.findViewById(R.id.color_image);
        selectMark = (ImageView) view.findViewById(R.id.color_select);
        view.setOnClickListener(this);
    }


    @Override
    public final void onClick(View view) {
        if (colorValue == -1) {
            // Flips forward only while the strip is the page showing.
            if (owner.flipper.getCurrentView().getId() == R.id.recyler_view) owner.flipper.showNext();
            return;
        }
        if (owner.skinType == 2) {
            SkinManager.setBottomColor(owner.activity, colorValue);
            // 当前皮肤为纯色时只刷新预览并选中索引
            if (MyApplication.instance.skin.isColorSkin()) {
                // The tags must match the ones ColorThemeFragment used when it added the previews;
                // a preview that is not found is skipped.
                MainFragment bodyFragment = (MainFragment) owner.getChildFragmentManager().findFragmentByTag("TEMPLET_BODY_TAG");
                if (bodyFragment != null) bodyFragment.applySkin();
                MainControlFragment bottomFragment = (MainControlFragment) owner.getChildFragmentManager().findFragmentByTag("TEMPLET_BOTTOM_TAG");
                if (bottomFragment != null) bottomFragment.applySkin();
                // The mark is moved here because no app-wide refresh runs on this path.
                owner.colorAdapter.selectedIndex = getAdapterPosition();
                owner.colorAdapter.notifyDataSetChanged();
            } else
                MyApplication.instance.refreshSkin();
        } else {
            SkinManager.setSkinType(owner.activity, 0);
            SkinManager.setColor(owner.activity, colorValue);
            MyApplication.instance.refreshSkin();
        }

    }
}
