/*
 * One folder row: it looks up its views, colours them from the owner's skin at creation time, and
 * routes taps. A tap on the menu button opens a MusicMenuFragment for the bound folder. Any other
 * tap on the row opens that folder's song list through MainActivity. The folder field is set by
 * FolderAdapter on each bind, so a click acts on the data currently shown in the row.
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

final class FolderViewHolder extends BaseViewHolder implements View.OnClickListener {
    final FolderFragment owner;

    /**
     * Set by FolderAdapter.onBindViewHolder; null until the first bind.
     */
    MusicSet folder;
    ImageView albumImage, menuButton;
    TextView titleText, artistText, descriptionText;
    View divider;

    public FolderViewHolder(FolderFragment folderFragment, View view) {
        super(view);
        this.owner = folderFragment;
        // ----获取控件
        albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        titleText = (TextView) view.findViewById(R.id.music_item_title);
        artistText = (TextView) view.findViewById(R.id.music_item_artist);
        descriptionText = (TextView) view.findViewById(R.id.music_item_des);
        divider = view.findViewById(R.id.music_item_splite);
        // ----设置皮肤
        menuButton.setImageResource(folderFragment.skin.isLightTheme() ? R.drawable.ic_item_menu
                : R.drawable.ic_item_menu_w);
        if (divider != null) {
            divider.setBackgroundColor(folderFragment.skin.getDividerColor());
        }
        titleText.setTextColor(folderFragment.skin.getPrimaryTextColor());
        artistText.setTextColor(folderFragment.skin.getSecondaryTextColor());
        descriptionText.setTextColor(folderFragment.skin.getSecondaryTextColor());
        // Row taps come here, and the menu button gets this same listener from FolderAdapter on
        // each bind.
        itemView.setOnClickListener(this);

        ViewUtil.applyTint(itemView, owner.skin.getIconColor());
    }

    @Override
    public final void onClick(View v) {
        // Only the menu button is compared; every other view reaching here is the row itself.
        if (v == menuButton) {
            MusicMenuFragment menuFragment = MusicMenuFragment.newInstance(folder);
            // Shown with the owner's fragment manager and no tag.
            menuFragment.show(owner.getFragmentManager(), null);
        } else {
            ((MainActivity) owner.activity).showFragment(MusicListFragment.newInstance(folder));
        }
    }

}
