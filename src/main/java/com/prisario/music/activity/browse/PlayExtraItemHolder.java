/*
 * A row of the play queue that shows a track, plays it on tap, removes it through the menu button
 * and starts a drag when the album image is touched. Its colours come from the owning
 * PlayExtraFragment's skin, and onItemSelected and onItemClear change the background while a drag
 * is active.
 */
package com.prisario.music.activity.browse;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.recycle.ItemStateListener;
import com.lb.library.ColorUtil;
import com.lb.library.ViewUtil;

import samsungnew.music.player.mp3.musicfree.R;

final class PlayExtraItemHolder extends BaseViewHolder implements View.OnClickListener, View.OnTouchListener, ItemStateListener {


    final PlayExtraFragment owner;
    /**
     * Track bound by PlayExtraAdapter; the menu button removes this exact track from the queue.
     */
    Music music;
    ImageView albumImage;
    ImageView menuButton;
    TextView titleText;
    TextView artistText;
    PlayStateView stateView;

    public PlayExtraItemHolder(PlayExtraFragment owner, View itemView) {
        super(itemView);

        this.owner = owner;
        albumImage = (ImageView) itemView.findViewById(R.id.music_item_album);
        menuButton = (ImageView) itemView.findViewById(R.id.music_item_menu);
        titleText = (TextView) itemView.findViewById(R.id.music_item_title);
        artistText = (TextView) itemView.findViewById(R.id.music_item_artist);

        stateView = (PlayStateView) itemView.findViewById(R.id.music_item_state);
        stateView.setColor(owner.skin.themeColor);
        stateView.reset();

        this.itemView.setOnClickListener(this);
        // The background is a pressed-state drawable built from two nearly transparent colours,
        // which onItemClear later replaces with the skin's item background.
        ViewUtil.setBackground(this.itemView, ColorUtil.createPressedDrawable(0x0DFFFFFF, 0x0D000000));
        menuButton.setOnClickListener(this);
        albumImage.setOnTouchListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v == menuButton)
            MusicPlayService.removeMusic(owner.activity, music);
        else
            MusicPlayService.playAt(owner.activity, this.getAdapterPosition());
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Touching the album image starts dragging the row.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.touchHelper.startDrag(this);
            // Returning true on the down event claims the gesture for this listener; all later
            // events return false.
            return true;
        }
        return false;
    }

    @Override
    public final void onItemSelected() {
        // A translucent grey marks the row while it is being dragged.
        itemView.setBackgroundColor(0x80CCCCCC);
    }

    @Override
    public final void onItemClear() {
        // After the drag, the skin's item background takes the place of the pressed-state drawable
        // set in the constructor.
        ViewUtil.setBackground(itemView, owner.skin.getItemBackground());
    }
}
