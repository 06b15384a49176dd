/*
 * Shows music sets as a list or a grid, either for a set id from the arguments or, when built from
 * an artist name, that artist's albums. onCreateView reads the arguments, sets up or hides the
 * title bar, and builds AlbumSongAdapter. It then applies the view mode stored in Settings for
 * this set id and starts loading through FragmentHelper. loadData picks the database query and
 * onDataLoaded hands the result to the adapter. The adapter and its holders read this fragment's
 * skin and setId fields directly. applySkin and setLayoutMode need the views and adapter that
 * onCreateView creates.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.menu.MorePopupMenu;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.model.skin.Skin;
import com.prisario.music.util.Playlists;
import com.prisario.music.util.Settings;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.FragmentHelper;
import com.lb.library.LayoutUtil;

import java.util.List;

import samsungnew.music.player.mp3.musicfree.R;

public class AlbumFragment extends BaseFragment implements View.OnClickListener {
    private AlbumSongAdapter adapter;
    private String artist;
    private View emptyView;
    private MusicRecyclerView recyclerView;
    /**
     * Package-visible so AlbumSongAdapter and AlbumSongHolder can read colours and icons from it;
     * applySkin replaces it with the application's current skin.
     */
    Skin skin = MyApplication.instance.skin;
    /**
     * Read by AlbumSongAdapter to choose the default cover; it becomes -5 when the arguments carry
     * no set id.
     */
    int setId;
    private View titleLayout;

    /**
     * Stores only the set id, so artist stays null and loadData queries getMusicSets for that id.
     */
    public static AlbumFragment newInstanceById(int i) {
        AlbumFragment albumFragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("setId", i);
        albumFragment.setArguments(bundle);
        return albumFragment;
    }

    /**
     * The pairing of a non-null artist with set id -5 is what onCreateView and loadData test to
     * treat this instance as an artist's album tab.
     */
    public static AlbumFragment newInstanceByArtist(String artist) {
        AlbumFragment albumFragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("artist", artist);
        bundle.putInt("setId", -5);
        albumFragment.setArguments(bundle);
        return albumFragment;
    }

    @Override
    public final void applySkin() {
        // Re-reads the shared skin first, because the empty view, title bar and rebound rows all
        // take their colours from this field.
        this.skin = MyApplication.instance.skin;
        applyEmptyViewSkin(this.emptyView, this.skin);
        this.titleLayout.setBackgroundColor(this.skin.getTitleBarColor());
        // Rebinding makes every row reread the skin's text colours and default cover.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.album_back:
                goBack();
                return;
            case R.id.album_more:
                // The popup is built with this fragment's set id.
                new MorePopupMenu(this.activity, this.setId).show(view);
                return;
            case R.id.album_search:
                ((MainActivity) this.activity).showFragment(SearchFragment.newInstance());
                return;
            default:
                return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getArguments() != null) {
            // A missing "setId" key falls back to -5, and a missing "artist" key leaves artist
            // null.
            this.setId = getArguments().getInt("setId", -5);
            this.artist = getArguments().getString("artist", null);
        } else {
            // With no arguments at all, artist stays null, so loadData calls getMusicSets(-5).
            this.setId = -5;
        }
        View inflate = layoutInflater.inflate(R.layout.fragment_album, null);
        this.emptyView = inflate.findViewById(R.id.layout_list_empty);
        this.titleLayout = inflate.findViewById(R.id.main_title_layout);
        // embedded in the artist page: no own title bar
        if (this.setId == -5 && this.artist != null) {
            this.titleLayout.setVisibility(View.GONE);
        } else {
            this.titleLayout.findViewById(R.id.album_back).setOnClickListener(this);
            this.titleLayout.findViewById(R.id.album_search).setOnClickListener(this);
            this.titleLayout.findViewById(R.id.album_more).setOnClickListener(this);
            ((TextView) this.titleLayout.findViewById(R.id.album_title)).setText(Playlists.getSetName(this.setId));
            ((BaseActivity) this.activity).setActionBarHeight(this.titleLayout);
        }
        this.recyclerView = (MusicRecyclerView) inflate.findViewById(R.id.recyclerview);
        // The adapter has to exist before setLayoutMode runs, because that method calls
        // adapter.setGridMode.
        this.adapter = new AlbumSongAdapter(this, layoutInflater);
        // The list or grid choice is stored per set id, so each set keeps its own view mode.
        setLayoutMode(Settings.getInstance().getViewAs(this.setId));
        this.recyclerView.setEmptyView(this.emptyView);
        this.recyclerView.setAdapter(this.adapter);
        // Runs loadData and then delivers the result to onDataLoaded.
        FragmentHelper.startLoading(this);
        // Runs last because applySkin dereferences titleLayout and adapter, which are assigned
        // just above.
        applySkin();
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    protected final void onDataLoaded(Object obj) {
        // Skips the result if onCreateView has not yet built the adapter.
        if (this.adapter != null) {
            this.adapter.setSongs((List) obj);
        }
    }

    @Override
    protected final Object loadData() {
        // For example, newInstanceById(3) queries getMusicSets(3), and newInstanceByArtist("X")
        // queries getAlbumsByArtist("X"); an artist paired with any id other than -5 still uses
        // getMusicSets.
        if (this.artist == null || this.setId != -5) {
            return MusicDatabase.getInstance().getMusicSets(this.setId);
        }
        return MusicDatabase.getInstance().getAlbumsByArtist(this.artist);
    }

    @Override
    public final void refreshContent() {
        // Reloads through the same loadData and onDataLoaded path that onCreateView starts.
        FragmentHelper.startLoading(this);
    }

    // mode 0 is a list; anything else is a grid with 3 columns when isLandscape holds, else 2
    public final void setLayoutMode(int mode) {
        LinearLayoutManager layoutManager;
        // Does nothing before onCreateView has found the recycler view.
        if (this.recyclerView != null) {
            if (mode == 0) {
                layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
                // List rows request covers at ImageLoader.defaultSize.
                this.adapter.setGridMode(false, ImageLoader.defaultSize);
            } else {
                int spanCount = LayoutUtil.isLandscape(this.activity) ? 3 : 2;
                layoutManager = new GridLayoutManager(this.activity, spanCount);
                // Each grid cell's cover is sized to one column width; for example, a
                // 1080-pixel-wide portrait screen gives 2 columns of 540, and a 1920-pixel
                // landscape screen gives 3 columns of 640.
                this.adapter.setGridMode(true, LayoutUtil.getScreenWidth(this.activity) / spanCount);
            }
            // The adapter's mode is changed before the new layout manager is attached, so the
            // views created next use the layout for the new mode.
            this.recyclerView.setLayoutManager(layoutManager);
        }
    }
}
