/*
 * A row for one user playlist in PlaylistFragment: a tap opens the playlist's track list, the menu
 * button opens its menu, and drag state changes the background. The skin's colours and icons are
 * set once, when the holder is built, from the owner's skin field.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.menu.MusicMenuFragment;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemStateListener;
import com.lb.library.ViewUtil;

import samsungnew.music.player.mp3.musicfree.R;

final class PlaylistItemHolder extends BaseViewHolder implements View.OnClickListener, ItemStateListener {

    final PlaylistFragment owner;
    /**
     * Set when the row is bound; both click paths pass it on, so it must be bound before any
     * click.
     */
    MusicSet playlist;
    ImageView albumImage;
    ImageView menuButton;
    TextView titleText;
    TextView artistText;
    View splitView;

    public PlaylistItemHolder(PlaylistFragment owner, View itemView) {
        super(itemView);
        this.owner = owner;

        albumImage = (ImageView) itemView.findViewById(R.id.music_item_album);
        menuButton = (ImageView) itemView.findViewById(R.id.music_item_menu);
        titleText = (TextView) itemView.findViewById(R.id.music_item_title);
        artistText = (TextView) itemView.findViewById(R.id.music_item_artist);
        splitView = itemView.findViewById(R.id.music_item_splite);

        this.itemView.setOnClickListener(this);
        // The skin is applied only when the holder is built; after a skin change the owner's
        // applySkin rebinds rows through adapter.notifyDataSetChanged().
        ViewUtil.setBackground(this.itemView, owner.skin.getItemBackground());
        menuButton.setImageResource(owner.skin.isLightTheme() ? R.drawable.ic_item_menu
                : R.drawable.ic_item_menu_w);

        // The divider may be missing from the inflated layout, so it is coloured only when it is
        // found.
        if (splitView != null)
            splitView.setBackgroundColor(owner.skin.getDividerColor());
        titleText.setTextColor(owner.skin.getPrimaryTextColor());
        artistText.setTextColor(owner.skin.getSecondaryTextColor());
    }

    @Override
    public final void onClick(View v) {
        // The menu button opens the playlist menu, and a click anywhere else on the row opens the
        // playlist.
        if (v == menuButton) {
            MusicMenuFragment.newInstance(playlist).show(owner.getFragmentManager(),
                    null);
        } else {
            ((MainActivity) owner.activity).showFragment(MusicListFragment
                    .newInstance(playlist));
        }
    }

    @Override
    public final void onItemSelected() {
        // A mostly opaque grey marks the playlist row while it is dragged.
        itemView.setBackgroundColor(0xCCCCCCCC);
    }

    @Override
    public final void onItemClear() {
        // Restores whatever skin applySkin last stored in the owner, so a theme change during a
        // drag is reflected here.
        ViewUtil.setBackground(itemView, owner.skin.getItemBackground());
    }
}
