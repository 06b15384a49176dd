/*
 * Shows the play queue as a draggable list under a "now playing (n/total)" header, with buttons to
 * go back, save the queue as a playlist or clear it. It creates a PlayExtraAdapter and an
 * ItemTouchHelper whose callback has long-press drag disabled, so rows move only when
 * PlayExtraItemHolder starts a drag from the album image. The package-visible fields are read by
 * the adapter and holders through their owner reference. refreshContent reloads the list from the
 * queue, while onMusicChanged only rebinds rows and recounts.
 */
package com.prisario.music.activity.browse;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.menu.ConfirmDialogFragment;
import com.prisario.music.menu.PlaylistEditDialog;
import com.prisario.music.model.skin.Skin;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.ViewUtil;

import samsungnew.music.player.mp3.musicfree.R;

public class PlayExtraFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Play-screen skin, taken once when the fragment is constructed and not re-read afterwards.
     */
    Skin skin;
    String nowPlayingLabel;
    TextView countText;
    /**
     * Built in onCreateView, so onMusicChanged and refreshContent need the view to exist first.
     */
    PlayExtraAdapter adapter;
    /**
     * Kept so each row holder can start a drag from its album image.
     */
    ItemTouchHelper touchHelper;
    private View emptyView;

    public PlayExtraFragment() {
        skin = MyApplication.instance.skin.getPlaySkin();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_extra, null);

        emptyView = view.findViewById(R.id.layout_list_empty);
        nowPlayingLabel = activity.getString(R.string.now_playing);
        countText = (TextView) view.findViewById(R.id.music_play_now_playing);
        view.findViewById(R.id.music_play_clear).setOnClickListener(this);
        view.findViewById(R.id.music_play_save).setOnClickListener(this);
        view.findViewById(R.id.music_play_back).setOnClickListener(this);
        MusicRecyclerView recyclerView = (MusicRecyclerView) view
                .findViewById(R.id.recyclerview);
        // The empty view stands in for the rows when the queue has no tracks, and it is styled
        // with the same skin.
        recyclerView.setEmptyView(emptyView);
        applyEmptyViewSkin(emptyView, skin);

        adapter = new PlayExtraAdapter(this, inflater);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        ItemTouchCallback callback = new ItemTouchCallback(null);
        callback.disableLongPressDrag();

        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        View titleLayout = view.findViewById(R.id.main_title_layout);
        ((BaseActivity) activity).setActionBarHeight(titleLayout);
        // The title bar fades from translucent black at the top to transparent at the bottom.
        ViewUtil.setBackground(titleLayout, new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xcc000000,
                Color.TRANSPARENT}));
        refreshContent();
        return view;
    }

    /**
     * Reads the queue on every call, so the adapter always compares against the track playing now.
     */
    static Music nowPlayingMusic() {
        return MyApplication.instance.getPlayQueue().getCurrentMusic();
    }

    @Override
    public final void onMusicChanged(Music music) {
        // A null track is ignored and the last text stays; rebinding moves the highlight without
        // replacing the list.
        if (music != null) {
            adapter.notifyDataSetChanged();
            int count = adapter.getDataCount();
            // The text is "(current index + 1/size)", or 0 for an empty list; for example, index 0
            // of 3 tracks shows "(1/3)".
            int nowPlaying = count == 0 ? 0 : MyApplication.instance.getPlayQueue()
                    .getCurrentIndex() + 1;
            countText.setText(nowPlayingLabel + "(" + nowPlaying + "/" + count
                    + ")");
        }
    }

    @Override
    public final void refreshContent() {
        // Unlike onMusicChanged, this takes a fresh list from the queue, which picks up added or
        // removed tracks.
        adapter.setMusics(MyApplication.instance.getPlayQueue().getMusicList());
        int count = adapter.getDataCount();
        int nowPlaying = count == 0 ? 0 : MyApplication.instance.getPlayQueue()
                .getCurrentIndex() + 1;
        countText.setText(nowPlayingLabel + "(" + nowPlaying + "/" + count
                + ")");
    }

    @Override
    public void onClick(View v) {
        // Saving goes through the playlist edit dialog, and clearing asks for confirmation first.
        switch (v.getId()) {
            case R.id.music_play_back:
                activity.onBackPressed();
                break;
            case R.id.music_play_save:
                PlaylistEditDialog.newInstance(null, null, 2).show(getFragmentManager(), null);
                break;
            case R.id.music_play_clear:
                ConfirmDialogFragment.createForMode(3).show(getFragmentManager(), null);
                break;
        }
    }
}
