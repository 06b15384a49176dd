/*
 * Backs the drag-to-reorder playlist list of PlaylistFragment. Rows bind MusicSet entries through
 * PlaylistItemHolder, with the skin and count suffix read from the host fragment. Each drag step
 * arrives through ItemDragListener.onItemMove, which swaps two entries in place and hands a copy
 * of the new order to SaveOrderTask through FragmentHelper.execute.
 */
package com.prisario.music.activity.browse;

import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemDragListener;
import com.prisario.music.widget.FragmentHelper;

import samsungnew.music.player.mp3.musicfree.R;

final class ReorderSongAdapter extends BaseRecyclerAdapter implements ItemDragListener {
    /**
     * Package-visible; rows read its skin and allSongsSuffix fields.
     */
    final PlaylistFragment host;
    private LayoutInflater inflater;
    private List songs;

    public ReorderSongAdapter(PlaylistFragment playlistFragment, LayoutInflater layoutInflater) {
        this.host = playlistFragment;
        this.inflater = layoutInflater;
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // Adapter positions count the fragment's header row, so they are shifted down by one.
        fromPosition -= 1;
        toPosition -= 1;
        // For example, dragging from adapter position 3 to 2 swaps data indices 2 and 1; a move
        // landing at or past the data count, or made before any data is set, is ignored.
        if (this.songs == null || fromPosition >= getDataCount() || toPosition >= getDataCount()) {
            return;
        }
        // The list is modified in place, so it is the same list that onBindViewHolder reads.
        Collections.swap(this.songs, fromPosition, toPosition);
        // the save task gets a copy of the new order
        ArrayList arrayList = new ArrayList(this.songs);
        FragmentHelper.execute(new SaveOrderTask(this, arrayList));
    }

    @Override
    public final int getDataCount() {
        if (this.songs != null) {
            return this.songs.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        PlaylistItemHolder playlistItemHolder = (PlaylistItemHolder) baseViewHolder;
        MusicSet musicSet = (MusicSet) this.songs.get(i);
        playlistItemHolder.playlist = musicSet;
        // Uses the default album art that the skin returns for the arguments 2 and false.
        ImageLoader.load(playlistItemHolder.albumImage, musicSet, this.host.skin.getDefaultAlbumRes(2, false));
        playlistItemHolder.titleText.setText(musicSet.getName());
        // For example, a playlist of 7 songs shows "7" followed by the host's suffix.
        playlistItemHolder.artistText.setText(String.valueOf(musicSet.getCount()) + this.host.allSongsSuffix);
        playlistItemHolder.menuButton.setOnClickListener(playlistItemHolder);
        // The divider is hidden (INVISIBLE) on the first row only, so it keeps its space but
        // draws nothing above the top item.
        playlistItemHolder.splitView.setVisibility(i <= 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        // Uses the same row layout as AlbumSongAdapter's list mode.
        View inflate = this.inflater.inflate(R.layout.fragment_album_list_item, null);
        return new PlaylistItemHolder(this.host, inflate);
    }

    /**
     * The list is stored rather than copied, so the swaps in onItemMove change the list passed in.
     */
    public final void setSongs(List list) {
        this.songs = list;
        notifyDataSetChanged();
    }
}
