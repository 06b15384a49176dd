/*
 * Binds the current play queue to rows and carries drag reorders back to the playback service.
 * PlayExtraFragment hands it the queue list through setMusics, and each row is a
 * PlayExtraItemHolder. onItemMove swaps two entries locally, tells MusicPlayService the same swap
 * and rewrites the owner's count text. The row at the queue's current index is drawn in the theme
 * colour with a playing indicator.
 */
package com.prisario.music.activity.browse;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemDragListener;

import java.util.Collections;
import java.util.List;

import samsungnew.music.player.mp3.musicfree.R;

final class PlayExtraAdapter extends BaseRecyclerAdapter implements ItemDragListener {


    /**
     * Fragment that supplies the skin, activity, count text, label and adapter used here.
     */
    final PlayExtraFragment owner;
    private List musics;
    private LayoutInflater inflater;

    public PlayExtraAdapter(PlayExtraFragment owner, LayoutInflater inflater) {
        super();
        this.owner = owner;
        this.inflater = inflater;
        // Rows keep their holders when the service's swap refreshes the list, so a drag goes on.
        setHasStableIds(true);
    }

    @Override
    public final long getItemId(int position) {
        // The stable id is the track id, so rows are identified by track rather than by position.
        return ((Music) musics.get(position)).getId();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        PlayExtraItemHolder itemHolder = (PlayExtraItemHolder) holder;
        Music music = (Music) musics.get(position);
        itemHolder.music = music;

        itemHolder.titleText.setText(music.getTitle());
        itemHolder.artistText.setText(music.getArtist());

        // The highlight compares the row position with the queue's current index, not the track
        // itself.
        if (position == MyApplication.instance.getPlayQueue()
                .getCurrentIndex()) {
            itemHolder.titleText.setTextColor(owner.skin.themeColor);
            itemHolder.artistText.setTextColor(owner.skin.themeColor);
            itemHolder.stateView.setPlaying(true);
        } else {
            itemHolder.titleText.setTextColor(owner.skin.getPrimaryTextColor());
            itemHolder.artistText.setTextColor(owner.skin.getSecondaryTextColor());
            itemHolder.stateView.setPlaying(false);
        }
    }

    public final void setMusics(List musics) {
        this.musics = musics;
        notifyDataSetChanged();
    }

    @Override
    public final int getDataCount() {
        return musics != null ? musics.size() : 0;
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // A position at or past the data count, or a list that was never set, ends the move with
        // no change.
        if (musics == null || fromPosition >= getDataCount()
                || toPosition >= getDataCount())
            return;
        Collections.swap(musics, fromPosition, toPosition);
        MusicPlayService.swapMusic(owner.activity, fromPosition,
                toPosition);

        // Example: five tracks, with the current one at index 2 dragged to index 3, gives "(4/5)";
        // if the current track is not in the list, indexOf returns -1 and the text shows 0.
        owner.countText.setText(owner.nowPlayingLabel + "("
                + (musics.indexOf(PlayExtraFragment.nowPlayingMusic()) + 1) + "/"
                + owner.adapter.getDataCount() + ")");
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        View v = inflater.inflate(R.layout.fragment_play_list_item, null);
        return new PlayExtraItemHolder(owner, v);
    }
}
