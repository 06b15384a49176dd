/*
 * Binds the music sets that FolderFragment loads into list rows, one row per set. Each set's name
 * is treated as a file path: its last segment becomes the title, its parent becomes the
 * description, and its song count plus a localized suffix fills the middle line. Rows are
 * FolderViewHolder instances, which handle taps themselves.
 */
package com.prisario.music.activity.browse;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import java.io.File;
import java.util.List;

import samsungnew.music.player.mp3.musicfree.R;

final class FolderAdapter extends BaseRecyclerAdapter {

    final FolderFragment owner;
    /**
     * Built once with a leading space, so a count of 12 reads as 12 followed by the string.
     */
    private String allMusicSuffix;

    /**
     * Null until the first setItems call; getDataCount reports 0 until then.
     */
    private List items;
    private LayoutInflater inflater;

    public FolderAdapter(FolderFragment folderFragment, LayoutInflater inflater) {
        this.owner = folderFragment;

        this.inflater = inflater;
        allMusicSuffix = " " + folderFragment.activity.getString(R.string.des_all_music);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        // ----convert参数
        FolderViewHolder holder = (FolderViewHolder) viewHolder;
        MusicSet folder = (MusicSet) items.get(position);
        // ----绑定数据----
        // 设置专辑图片
        ImageLoader.load(holder.albumImage, folder, owner.skin.getDefaultAlbumRes(-6, false));
        // 设置其他数据
        File path = new File(folder.getName());
        // For a name like /sdcard/Music/Rock the title is Rock and the description /sdcard/Music;
        // a name without a separator has a null parent.
        holder.titleText.setText(path.getName());// 设置名称
        holder.artistText.setText(folder.getCount() + allMusicSuffix);// 设置歌曲数
        holder.descriptionText.setText(path.getParent());
        // Kept on the holder so its click handler opens this folder's list or menu.
        holder.folder = folder;
        // Set on each bind; the holder compares the clicked view with its menu button to tell menu
        // taps from row taps.
        holder.menuButton.setOnClickListener(holder);
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getDataCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        View contentView = inflater.inflate(R.layout.fragment_folder_list_item, null);
        return new FolderViewHolder(owner, contentView);
    }

}
