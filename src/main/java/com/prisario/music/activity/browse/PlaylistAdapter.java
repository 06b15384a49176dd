/*
 * Feeds the playlist list or grid in MainFragment from a list of MusicSet and saves a new order
 * when a row is dragged. Row 0 always uses the skin's type-1 default album image, and other rows
 * load their cover through ImageLoader at imageSize. All colors and backgrounds come from the
 * owner's skinStyle, and the item layout follows owner.isGridLayout. After a drag the swapped list
 * is copied, renumbered and handed to SaveOrderTask through FragmentHelper.execute.
 */
package com.prisario.music.activity.browse;

import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import samsungnew.music.player.mp3.musicfree.R;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemDragListener;
import com.prisario.music.widget.FragmentHelper;
import com.lb.library.ViewUtil;

final class PlaylistAdapter extends BaseRecyclerAdapter implements ItemDragListener {

    /**
     * Null until setData is called; getDataCount reports 0 meanwhile.
     */
    private List playlists;
    private LayoutInflater inflater;
    private int imageSize;
    private String countSuffix;
    final MainFragment owner;

    public PlaylistAdapter(MainFragment owner, LayoutInflater inflater) {
        this.owner = owner;
        this.inflater = inflater;
        // Appended after each count, so a set of 12 shows "12", a space, then the des_all_music
        // string.
        this.countSuffix = new StringBuilder(" ").append(owner.activity.getString(R.string.des_all_music)).toString();
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 1 reports view type 2; every other position uses the base type.
        return (position == 1) ? 2 : super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        PlaylistViewHolder musicHolder = (PlaylistViewHolder) holder;
        MusicSet playlist = (MusicSet) this.playlists.get(position);
        musicHolder.playlist = playlist;
        // Row 0 gets a fixed drawable instead of a loaded cover.
        if (position == 0) {
            musicHolder.albumImage.setTag("");
            musicHolder.albumImage.setImageResource(this.owner.skinStyle.getDefaultAlbumRes(1, this.owner.isGridLayout));
        } else {
            ImageLoader.loadSetCover(musicHolder.albumImage, playlist, imageSize, imageSize, this.owner.skinStyle.getDefaultAlbumRes(2, this.owner.isGridLayout));
        }
        musicHolder.titleView.setText(playlist.getName());
        musicHolder.artistView.setText(new StringBuilder(String.valueOf(playlist.getCount())).append(this.countSuffix).toString());
        ViewUtil.setBackground(holder.itemView, this.owner.skinStyle.getItemBackground());
        musicHolder.menuButton.setImageResource(this.owner.skinStyle.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        if (musicHolder.dividerView != null) {
            musicHolder.dividerView.setBackgroundColor(this.owner.skinStyle.getDividerColor());
            // The divider is hidden on row 0 and shown on every other row.
            musicHolder.dividerView.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
        }
        musicHolder.titleView.setTextColor(this.owner.skinStyle.getPrimaryTextColor());
        musicHolder.artistView.setTextColor(this.owner.skinStyle.getSecondaryTextColor());
    }

    public final void setData(List playlists) {
        this.playlists = playlists;
        notifyDataSetChanged();
    }

    /**
     * The drag positions are shifted down by one before the list is indexed, so a drag from 3 to 5
     * swaps playlists 2 and 4.
     */
    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        fromPosition -= 1;
        toPosition -= 1;
        // Only the upper bound is checked against getDataCount().
        if (this.playlists == null || fromPosition >= this.getDataCount() || toPosition >= this.getDataCount()) {
            return;
        }
        Collections.swap(this.playlists, fromPosition, toPosition);
        // The task gets its own list, so later swaps of this.playlists don't change what it saves;
        // the MusicSet objects themselves are shared.
        final List playlists = new ArrayList(this.playlists);
        // Sort numbers start at 1 in list order: three playlists get 1, 2 and 3.
        for (int i = 0; i < playlists.size(); i++) {
            ((MusicSet) playlists.get(i)).setSort(i + 1);
        }
        FragmentHelper.execute(new SaveOrderTask(this, playlists));
    }

    /**
     * Until called, covers are requested at 0 × 0.
     */
    public final void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    @Override
    public final int getDataCount() {
        return this.playlists != null ? this.playlists.size() : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        // The item layout is picked per holder from isGridLayout, so holders made before a switch
        // keep the old layout.
        return new PlaylistViewHolder(this.owner, this.inflater.inflate(this.owner.isGridLayout ? R.layout.fragment_main_grid_item : R.layout.fragment_main_list_item, null));
    }
}
