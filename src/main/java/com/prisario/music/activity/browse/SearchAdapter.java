/*
 * Keeps every song loaded for the search screen and the subset that matches the current query.
 * setSongs replaces the full list and reruns filter with the last query, so reloaded data stays
 * filtered. filter rebuilds the matches and shows or hides the fragment's clear button. Rows are
 * bound only from the filtered list.
 */
package com.prisario.music.activity.browse;

import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.util.RingtoneUtil;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import samsungnew.music.player.mp3.musicfree.R;

final class SearchAdapter extends BaseRecyclerAdapter {
    private LayoutInflater inflater;
    /**
     * Both lists are final and are cleared and refilled in place, never replaced.
     */
    private final List allSongs = new ArrayList();
    private final List filteredSongs = new ArrayList();
    final SearchFragment owner;
    private String query;

    public SearchAdapter(SearchFragment searchFragment, LayoutInflater layoutInflater) {
        this.owner = searchFragment;
        this.inflater = layoutInflater;
    }

    public final void filter(String query) {
        // Remembered so setSongs can reapply the same query after a reload.
        this.query = query;
        this.filteredSongs.clear();
        if (RingtoneUtil.isEmpty(query)) {
            // With no query the clear button is gone and every song is shown.
            this.owner.clearButton.setVisibility(View.GONE);
            this.filteredSongs.addAll(this.allSongs);
        } else {
            this.owner.clearButton.setVisibility(View.VISIBLE);
            // match on title or artist; the query is already lower case
            for (Music music : (List<Music>) this.allSongs) {
                if (music.getTitle().toLowerCase().contains(query) || music.getArtist().toLowerCase().contains(query)) {
                    this.filteredSongs.add(music);
                }
            }
        }
        // Notifies in both branches, so the clear button and the rows change together.
        notifyDataSetChanged();
    }

    @Override
    public final int getDataCount() {
        if (this.filteredSongs != null) {
            return this.filteredSongs.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        SearchSongHolder searchSongHolder = (SearchSongHolder) baseViewHolder;
        Music music = (Music) this.filteredSongs.get(i);
        // Uses the default album art that the skin returns for the arguments -1 and false.
        ImageLoader.loadAlbumArt(searchSongHolder.albumImage, music, this.owner.skin.getDefaultAlbumRes(-1, false));
        searchSongHolder.titleView.setText(music.getTitle());
        searchSongHolder.artistView.setText(music.getArtist());
        searchSongHolder.titleView.setTextColor(this.owner.skin.getPrimaryTextColor());
        searchSongHolder.artistView.setTextColor(this.owner.skin.getSecondaryTextColor());
        // The state marker is hidden on every search row.
        searchSongHolder.stateView.setVisibility(View.GONE);
        searchSongHolder.currentSong = music;
        // Row taps are wired once in SearchSongHolder's constructor; only the menu button is wired
        // here.
        searchSongHolder.menuButton.setOnClickListener(searchSongHolder);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        View inflate = this.inflater.inflate(R.layout.fragment_music_list_item, null);
        return new SearchSongHolder(this.owner, inflate);
    }

    public final void setSongs(List list) {
        this.allSongs.clear();
        this.allSongs.addAll(list);
        // Filters at once, so a reload shows only the songs that match the current query.
        filter(this.query);
    }
}
