/*
 * Binds a list of MusicSet entries to album rows for AlbumFragment, as either list items or grid
 * cells. The fragment sets the mode and cover size through setGridMode and supplies data through
 * setSongs. Each bind reads the skin and set id from the owning fragment, and AlbumSongHolder
 * handles clicks on the rows it creates.
 */
package com.prisario.music.activity.browse;

import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import samsungnew.music.player.mp3.musicfree.R;

final class AlbumSongAdapter extends BaseRecyclerAdapter {
    private String countSuffix;
    private boolean gridMode;
    private LayoutInflater inflater;
    private int itemWidth;
    final AlbumFragment owner;
    private List songs;

    public AlbumSongAdapter(AlbumFragment albumFragment, LayoutInflater layoutInflater) {
        this.owner = albumFragment;
        this.inflater = layoutInflater;
        // Built once with a leading space; for example, a set with 12 songs shows "12" followed by
        // the space and the localized text.
        this.countSuffix = " " + albumFragment.activity.getString(R.string.des_all_music);
    }

    @Override
    public final int getDataCount() {
        // Before the first setSongs call the list is null and no rows are shown.
        if (this.songs != null) {
            return this.songs.size();
        }
        return 0;
    }

    @Override
    public final int getItemViewType(int i) {
        // Giving each mode its own view type stops RecyclerView from reusing a row inflated for
        // the other layout after the mode changes.
        return this.gridMode ? 1 : 2;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        AlbumSongHolder albumSongHolder = (AlbumSongHolder) baseViewHolder;
        MusicSet musicSet = (MusicSet) this.songs.get(i);
        // Covers are requested square at itemWidth, with a fallback resource chosen by the skin
        // from the fragment's set id and the current mode.
        ImageLoader.loadSetCover(albumSongHolder.albumImage, musicSet, this.itemWidth, this.itemWidth, this.owner.skin.getDefaultAlbumRes(this.owner.setId, this.gridMode));
        albumSongHolder.titleView.setText(musicSet.getName());
        albumSongHolder.titleView.setTextColor(this.owner.skin.getPrimaryTextColor());
        albumSongHolder.artistView.setText(String.valueOf(musicSet.getCount()) + this.countSuffix);
        albumSongHolder.artistView.setTextColor(this.owner.skin.getSecondaryTextColor());
        // The holder keeps the bound set so its click handler knows which set to open.
        albumSongHolder.currentSong = musicSet;
        albumSongHolder.menuButton.setOnClickListener(albumSongHolder);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        // The layout follows the mode at the time the holder is created; getItemViewType keeps the
        // two kinds apart.
        View inflate = this.inflater.inflate(this.gridMode ? R.layout.fragment_album_grid_item : R.layout.fragment_album_list_item, null);
        return new AlbumSongHolder(this.owner, inflate);
    }

    /**
     * Does not notify; AlbumFragment.setLayoutMode replaces the layout manager right after calling
     * this.
     */
    public final void setGridMode(boolean gridMode, int itemWidth) {
        this.itemWidth = itemWidth;
        this.gridMode = gridMode;
    }

    public final void setSongs(List list) {
        this.songs = list;
        // The list reference is stored as given and every row is rebound.
        notifyDataSetChanged();
    }
}
