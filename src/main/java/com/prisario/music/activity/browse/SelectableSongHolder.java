/*
 * Holds one row of AddToListFragment's song picker, where a tap toggles whether the song is
 * selected. The selected state lives on the menu button's selected flag and is mirrored in the
 * owner's selectedSongs collection. The owner's updateSelectionState is called after every change.
 * The song field must be set before the row is tapped.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

import samsungnew.music.player.mp3.musicfree.R;

final class SelectableSongHolder extends BaseViewHolder implements View.OnClickListener {
    ImageView albumImage;
    TextView artistView;
    ImageView menuButton;
    final AddToListFragment owner;
    View splitter;
    Music song;
    TextView titleView;

    /**
     * Styling is done once here, since this holder reads the skin only at construction.
     */
    public SelectableSongHolder(AddToListFragment addToListFragment, View view) {
        super(view);
        this.owner = addToListFragment;
        this.albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.splitter = view.findViewById(R.id.music_item_splite);
        if (this.splitter != null) {
            this.splitter.setBackgroundColor(addToListFragment.skin.getDividerColor());
        }
        this.itemView.setOnClickListener(this);
        ViewUtil.setBackground(this.itemView, addToListFragment.skin.getItemBackground());
        this.titleView.setTextColor(addToListFragment.skin.getPrimaryTextColor());
        this.artistView.setTextColor(addToListFragment.skin.getSecondaryTextColor());
        // The skin's selector drawable gives the button its selected and unselected images.
        this.menuButton.setImageDrawable(addToListFragment.skin.getSelectorDrawable(addToListFragment.activity));
    }

    @Override
    public final void onClick(View view) {
        // the menu icon doubles as the selection mark
        this.menuButton.setSelected(!this.menuButton.isSelected());
        // The flag has already been flipped, so a selected button means this tap added the song.
        if (this.menuButton.isSelected()) {
            this.owner.selectedSongs.add(this.song);
        } else {
            this.owner.selectedSongs.remove(this.song);
        }
        // Called after selectedSongs is updated, so the owner sees the new selection.
        this.owner.updateSelectionState();
    }
}
