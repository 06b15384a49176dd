/*
 * Holds the views of one row in AlbumFragment and routes taps on it. The constructor styles the
 * row from the fragment's skin at creation time. AlbumSongAdapter sets currentSong on every bind.
 * A tap on the menu button opens MusicMenuFragment for the set, and a tap elsewhere opens
 * ArtistFragment or MusicListFragment depending on the set's id.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.menu.MusicMenuFragment;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

import samsungnew.music.player.mp3.musicfree.R;

final class AlbumSongHolder extends BaseViewHolder implements View.OnClickListener {
    ImageView albumImage;
    TextView artistView;
    View bottomView;
    MusicSet currentSong;
    ImageView menuButton;
    final AlbumFragment owner;
    View splitter;
    TextView titleView;

    public AlbumSongHolder(AlbumFragment albumFragment, View view) {
        super(view);
        this.owner = albumFragment;
        this.albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.splitter = view.findViewById(R.id.music_item_splite);
        this.bottomView = view.findViewById(R.id.bottom);
        this.menuButton.setImageResource(albumFragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        // Grid and list layouts do not share every view, so views missing from the inflated layout
        // come back null and are skipped.
        if (this.bottomView != null) {
            this.bottomView.setBackgroundColor(albumFragment.skin.getBottomColor());
        }
        if (this.splitter != null) {
            this.splitter.setBackgroundColor(albumFragment.skin.getDividerColor());
        }
        // Only the row itself gets its listener here; the menu button's listener is attached in
        // onBindViewHolder.
        this.itemView.setOnClickListener(this);
        // Background, divider and icon are set once here, so a later applySkin only refreshes what
        // onBindViewHolder sets again, such as the text colours.
        ViewUtil.setBackground(this.itemView, albumFragment.skin.getItemBackground());
    }

    @Override
    public final void onClick(View view) {
        // Compares view identity, since this one listener serves both the row and the menu button.
        if (view == this.menuButton) {
            MusicMenuFragment.newInstance(this.currentSong).show(this.owner.getFragmentManager(), null);
        } else if (this.currentSong.getId() == -4) {
            // id -4 marks an artist set
            ((MainActivity) this.owner.activity).showFragment(ArtistFragment.newInstance(this.currentSong));
        } else {
            ((MainActivity) this.owner.activity).showFragment(MusicListFragment.newInstance(this.currentSong));
        }
    }
}
