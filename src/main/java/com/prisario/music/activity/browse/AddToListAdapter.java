/*
 * Binds AddToListFragment's full song list to rows. Each row's holder gets its Music, title,
 * artist and album art, and its menu button is marked selected when the owner's selectedSongs
 * contains that song. setMusicList replaces the whole list and redraws every row.
 */
package com.prisario.music.activity.browse;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import samsungnew.music.player.mp3.musicfree.R;

/** Every song, each with a mark showing whether it is picked in AddToListFragment. */
final class AddToListAdapter extends RecyclerView.Adapter<SelectableSongHolder> {
    private final AddToListFragment owner;
    private final LayoutInflater inflater;
    final List<Music> musicList = new ArrayList<Music>();

    AddToListAdapter(AddToListFragment owner, LayoutInflater inflater) {
        this.owner = owner;
        this.inflater = inflater;
    }

    /**
     * Copies the given songs into this adapter's own list, so later changes to the caller's list
     * reach the rows only through another call.
     */
    public void setMusicList(List list) {
        musicList.clear();
        musicList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    @Override
    public SelectableSongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectableSongHolder(owner, inflater.inflate(R.layout.fragment_album_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectableSongHolder holder, int position) {
        Music music = musicList.get(position);
        // Holders are reused across positions, so the song is set again on every bind and always
        // names the current row's song.
        holder.song = music;
        holder.titleView.setText(music.getTitle());
        holder.artistView.setText(music.getArtist());
        // Music.equals compares ids only, so a song object loaded again from the database still
        // shows as picked.
        holder.menuButton.setSelected(owner.selectedSongs.contains(music));
        ImageLoader.loadAlbumArt(holder.albumImage, music, owner.skin.getDefaultAlbumRes(-1, false));
    }
}
