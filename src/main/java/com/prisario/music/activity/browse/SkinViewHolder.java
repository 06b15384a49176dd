package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;

/** Views of one cell of the skin grid, kept in the cell's tag. */
final class SkinViewHolder {
    final SkinAdapter adapter;
    ImageView image;
    View add;
    ImageView check;
    /**
     * Reset whenever the cell is bound, since the view and its holder are reused.
     */
    int position;

    SkinViewHolder(SkinAdapter adapter) {
        this.adapter = adapter;
    }
}
