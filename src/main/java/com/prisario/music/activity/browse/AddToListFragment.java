/*
 * Lets the user pick songs from the whole library to add to one playlist. onCreateView reads the
 * playlist from the "set" argument and fills the adapter with all music from MusicDatabase.
 * existingSongs records what the playlist already holds, and selectedSongs gathers the new picks.
 * Each change to either list is followed by updateSelectionState, which syncs the select-all
 * button and the count tip. Saving shows a progress dialog and starts AddToListSaveTask with this
 * fragment, and onDestroyView dismisses that dialog.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.skin.Skin;
import com.prisario.music.util.TempStore;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.ColorUtil;
import com.lb.library.ViewUtil;
import com.lb.library.progress.ProgressDialog;

import java.util.ArrayList;

import samsungnew.music.player.mp3.musicfree.R;

public final class AddToListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Target playlist, taken from the arguments, or new MusicSet(-1) when they hold none.
     */
    MusicSet playlist;
    /**
     * Songs picked on this screen, not counting those already in the playlist; package-private, so
     * other classes in this package can read and change it.
     */
    final ArrayList selectedSongs;
    /**
     * Songs the playlist held when the content was last loaded; select-all leaves these out of
     * selectedSongs.
     */
    final ArrayList existingSongs;
    Skin skin;
    private View titleLayout;
    private ImageView selectAllButton;
    private MusicRecyclerView recyclerView;
    private AddToListAdapter adapter;
    private TextView tipText;
    private View emptyLayout;
    private TextView saveButton;

    public AddToListFragment() {
        selectedSongs = new ArrayList();
        existingSongs = new ArrayList();
        skin = MyApplication.instance.skin;
    }

    /**
     * Packs the playlist into the arguments under "set" so onCreateView can read it back, also
     * when the system recreates the fragment from its arguments.
     */
    public static AddToListFragment newInstance(MusicSet set) {
        AddToListFragment fragment = new AddToListFragment();
        Bundle args = new Bundle();
        args.putSerializable("set", set);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        if (args != null) {
            this.playlist = (MusicSet) args.getSerializable("set");
        }
        // Covers both a missing Bundle and a Bundle without "set", so later calls such as
        // getName() always have an object.
        if (this.playlist == null) {
            this.playlist = new MusicSet(-1);
        }
        final View layout = inflater.inflate(R.layout.fragment_add_to_list, null);
        this.emptyLayout = layout.findViewById(R.id.layout_list_empty);
        this.recyclerView = (MusicRecyclerView) layout.findViewById(R.id.recyclerview);
        // The empty layout shows in place of the list when the adapter has no rows.
        this.recyclerView.setEmptyView(layout.findViewById(R.id.layout_list_empty));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
        this.adapter = new AddToListAdapter(this, inflater);
        this.recyclerView.setAdapter(this.adapter);
        this.titleLayout = layout.findViewById(R.id.main_title_layout);
        this.titleLayout.findViewById(R.id.main_info_back).setOnClickListener(this);
        this.tipText = (TextView) this.titleLayout.findViewById(R.id.main_info_tip);
        TextView titleView = (TextView) this.titleLayout.findViewById(R.id.main_info_title);
        String string = String.valueOf(this.activity.getString(R.string.add_to));
        // The title reads the "add to" string, a space, then the playlist name.
        titleView.setText(new StringBuilder(string).append(" ").append(this.playlist.getName()).toString());
        this.selectAllButton = (ImageView) this.titleLayout.findViewById(R.id.main_info_selectall);
        this.selectAllButton.setOnClickListener(this);
        this.saveButton = (TextView) layout.findViewById(R.id.main_info_save);
        this.saveButton.setOnClickListener(this);
        ((MainActivity) this.activity).setActionBarHeight(this.titleLayout);
        // On recreation the picks come back from TempStore, where onSaveInstanceState left them,
        // while the existing songs and the library are reloaded from the database; a fresh start
        // goes through refreshContent and begins with nothing selected.
        if (savedInstanceState != null) {
            this.selectedSongs.clear();
            this.selectedSongs.addAll((ArrayList) TempStore.get("FragmentAddToList_select"));
            this.existingSongs.clear();
            this.existingSongs.addAll(MusicDatabase.getInstance().getMusicList(this.playlist));
            this.adapter.setMusicList(MusicDatabase.getInstance().getAllMusic());
            this.updateSelectionState();
        } else {
            this.refreshContent();
        }
        this.applySkin();
        return layout;
    }

    /**
     * The button counts as "all selected" when the picks plus the songs already in the playlist
     * cover every row: 10 rows with 3 existing and 7 picked selects it, while 3 existing and 0
     * picked does not.
     */
    final void updateSelectionState() {
        this.selectAllButton.setSelected(!this.selectedSongs.isEmpty() && this.selectedSongs.size() + this.existingSongs.size() == adapter.getItemCount());
        this.tipText.setText(this.getString(R.string.select_musics, Integer.valueOf(this.selectedSongs.size())));
    }

    @Override
    public final void refreshContent() {
        // Picks are dropped before reloading, so selections can't linger after the library or the
        // playlist changes.
        this.selectedSongs.clear();
        this.existingSongs.clear();
        this.existingSongs.addAll(MusicDatabase.getInstance().getMusicList(this.playlist));
        this.adapter.setMusicList(MusicDatabase.getInstance().getAllMusic());
        this.updateSelectionState();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The selection is kept in TempStore and read back when the view is recreated
        TempStore.put("FragmentAddToList_select", this.selectedSongs);
    }

    @Override
    public final void applySkin() {
        // Re-reads the app skin, which may have changed since construction.
        this.skin = MyApplication.instance.skin;
        this.titleLayout.setBackgroundColor(this.skin.getTitleBarColor());
        this.selectAllButton.setImageDrawable(this.skin.getSelectorDrawable(activity));
        // Rebinding every row lets the adapter redraw it in the new skin.
        adapter.notifyDataSetChanged();
        ViewUtil.setBackground(this.saveButton, ColorUtil.createSelector(452984831, 234881023));
        this.applyEmptyViewSkin(this.emptyLayout, this.skin);
    }

    @Override
    public final void onDestroyView() {
        // Closes a progress dialog opened by the save click, so it doesn't outlive the view.
        ProgressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_info_save:
                ProgressDialog.show(activity, activity.getString(R.string.loading));
                // The dialog is up before AddToListSaveTask starts, and the task receives this
                // fragment.
                new AddToListSaveTask(this).start();
                break;
            case R.id.main_info_back:
                ((MainActivity) activity).closeFragment();
                break;
            case R.id.main_info_selectall:
                // The button's state is flipped first and the selection is rebuilt from it;
                // updateSelectionState may then flip it back, e.g. when every song is already in
                // the playlist the selection stays empty and the button ends up unselected.
                v.setSelected(!v.isSelected());
                this.selectedSongs.clear();
                if (v.isSelected()) {
                    this.selectedSongs.addAll(this.adapter.musicList);
                    this.selectedSongs.removeAll(this.existingSongs);
                }
                this.adapter.notifyDataSetChanged();
                this.updateSelectionState();
                break;
        }
    }
}
