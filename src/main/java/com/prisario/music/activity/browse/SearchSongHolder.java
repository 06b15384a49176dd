/*
 * Holds one search result row and handles its taps. The constructor styles the row from the owning
 * fragment's skin. SearchAdapter sets currentSong on each bind. A tap on the menu button opens
 * MusicMenuDialog for the song within the fragment's music set. A tap elsewhere hides the keyboard
 * and plays the song through MusicPlayService within that same set.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.menu.MusicMenuDialog;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

import samsungnew.music.player.mp3.musicfree.R;

final class SearchSongHolder extends BaseViewHolder implements View.OnClickListener {
    ImageView albumImage;
    TextView artistView;
    Music currentSong;
    ImageView menuButton;
    final SearchFragment owner;
    View splitter;
    View stateView;
    TextView titleView;

    public SearchSongHolder(SearchFragment searchFragment, View view) {
        super(view);
        this.owner = searchFragment;
        this.albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.splitter = view.findViewById(R.id.music_item_splite);
        // Used below without a null check, so the row layout must contain this view.
        this.stateView = view.findViewById(R.id.music_item_state);
        this.menuButton.setImageResource(searchFragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        if (this.splitter != null) {
            this.splitter.setBackgroundColor(searchFragment.skin.getDividerColor());
        }
        // Coloured here, but SearchAdapter hides this view on every bind.
        this.stateView.setBackgroundColor(searchFragment.skin.themeColor);
        this.itemView.setOnClickListener(this);
        ViewUtil.setBackground(this.itemView, searchFragment.skin.getItemBackground());
    }

    @Override
    public final void onClick(View view) {
        // Compares view identity, since this one listener serves both the row and the menu button.
        if (view == this.menuButton) {
            MusicMenuDialog.newInstance(this.currentSong, this.owner.musicSet).show(this.owner.getFragmentManager(), null);
        } else {
            // Hides the keyboard before playback starts, using the search field's window token and
            // no flags.
            this.owner.inputMethodManager.hideSoftInputFromWindow(this.owner.searchEditText.getWindowToken(), 0);
            // Playback uses the fragment's music set, so the song plays within the local set, not
            // within the filtered results.
            MusicPlayService.playMusic(this.owner.activity, this.owner.musicSet, this.currentSong);
        }
    }
}
