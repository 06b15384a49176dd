/*
 * Lists the user's playlists under a header with three fixed entries (recent play, recent add,
 * favourites) and a main banner with an add button. onCreateView finds the header views and sets
 * up a ReorderSongAdapter carrying the header, plus an ItemTouchHelper driven by DragCallback. It
 * then starts loading and applies the skin. Loading runs through FragmentHelper: loadData counts
 * tracks and fetches playlists from MusicDatabase, and onDataLoaded writes the counts and the list
 * into the views. Each banner opens the matching MusicListFragment and each menu button opens a
 * MusicMenuFragment for that set, while a music change schedules a delayed refresh.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.menu.MusicMenuFragment;
import com.prisario.music.menu.PlaylistEditDialog;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.skin.Skin;
import com.prisario.music.util.Playlists;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.FragmentHelper;
import com.lb.library.ViewUtil;

import samsungnew.music.player.mp3.musicfree.R;

public final class PlaylistFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Current app skin; it is re-read on every applySkin call, and PlaylistItemHolder reads it
     * through its owner.
     */
    Skin skin;
    /**
     * A space plus the localised text placed after each count, so a count of 12 reads "12"
     * followed by that text.
     */
    String allSongsSuffix;
    /**
     * Package-visible, and also serves as the view that posts the delayed refresh in
     * onMusicChanged.
     */
    TextView recentPlayArtist;
    private View titleLayout;
    private View recentPlayBanner;
    private TextView recentPlayTitle;
    private ImageView recentPlayImage;
    private ImageView favouriteImage;
    private ImageView recentPlayMenu;
    private View recentAddBanner;
    private TextView recentAddTitle;
    private TextView recentAddArtist;
    private ImageView recentAddMenu;
    private ImageView recentAddImage;
    private View favouriteBanner;
    private TextView favouriteTitle;
    private TextView favouriteArtist;
    private ImageView favouriteMenu;
    private View mainListBanner;
    private TextView mainListName;
    private TextView mainListArtist;
    private ImageView mainPlaylistAdd;
    private View recentPlaySplit;
    private View recentAddSplit;
    private View favouriteSplit;
    private View mainDivider;
    /**
     * Holds the header and the playlist rows, and is created in onCreateView; onDataLoaded uses it
     * being non-null as the sign that the views exist.
     */
    private ReorderSongAdapter adapter;

    public PlaylistFragment() {
        this.skin = MyApplication.instance.skin;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built before the counts arrive; the leading space keeps it apart from the number.
        this.allSongsSuffix = (" " + this.activity.getString(R.string.des_all_music));
        View view = inflater.inflate(R.layout.fragment_playlist, null);
        View header = inflater.inflate(R.layout.fragment_playlist_header, null);

        recentPlayBanner = header.findViewById(R.id.list_recent_play_banner);
        recentPlayImage = (ImageView) recentPlayBanner
                .findViewById(R.id.list_recent_play_image);
        recentPlayTitle = (TextView) recentPlayBanner
                .findViewById(R.id.list_recent_play_title);
        recentPlayArtist = (TextView) recentPlayBanner
                .findViewById(R.id.list_recent_play_artist);
        recentPlayMenu = (ImageView) recentPlayBanner
                .findViewById(R.id.list_recent_play_menu);
        // Each banner has its own divider under the shared id music_item_splite, so the lookup is
        // done inside that banner rather than in the whole header.
        recentPlaySplit = recentPlayBanner
                .findViewById(R.id.music_item_splite);
        recentPlayMenu.setOnClickListener(this);
        recentPlayBanner.setOnClickListener(this);

        recentAddBanner = header.findViewById(R.id.list_recent_add_banner);
        recentAddImage = (ImageView) recentAddBanner
                .findViewById(R.id.list_recent_add_image);
        recentAddTitle = (TextView) recentAddBanner
                .findViewById(R.id.list_recent_add_title);
        recentAddArtist = (TextView) recentAddBanner
                .findViewById(R.id.list_recent_add_artist);
        recentAddMenu = (ImageView) recentAddBanner
                .findViewById(R.id.list_recent_add_menu);

        recentAddSplit = recentAddBanner
                .findViewById(R.id.music_item_splite);
        recentAddMenu.setOnClickListener(this);
        recentAddBanner.setOnClickListener(this);

        favouriteBanner = header.findViewById(R.id.list_favourite_banner);
        favouriteImage = (ImageView) favouriteBanner
                .findViewById(R.id.list_favourite_image);
        favouriteTitle = (TextView) favouriteBanner
                .findViewById(R.id.list_favourite_title);
        favouriteArtist = (TextView) favouriteBanner
                .findViewById(R.id.list_favourite_artist);
        favouriteMenu = (ImageView) favouriteBanner
                .findViewById(R.id.list_favourite_menu);
        favouriteSplit = favouriteBanner
                .findViewById(R.id.music_item_splite);
        favouriteMenu.setOnClickListener(this);
        favouriteBanner.setOnClickListener(this);

        mainListBanner = header.findViewById(R.id.main_list_banner);
        mainListName = (TextView) mainListBanner
                .findViewById(R.id.main_list_name);
        mainListArtist = (TextView) mainListBanner
                .findViewById(R.id.main_list_artist);
        mainPlaylistAdd = (ImageView) mainListBanner
                .findViewById(R.id.main_playlist_add);
        mainDivider = header.findViewById(R.id.main_divider);
        mainPlaylistAdd.setOnClickListener(this);

        MusicRecyclerView recyclerView = (MusicRecyclerView) view
                .findViewById(R.id.recyclerview);

        // The adapter gets this fragment so its rows can read the skin and activity.
        this.adapter = new ReorderSongAdapter(this, inflater);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.adapter.setHeaderView(header);
        recyclerView.setAdapter(adapter);

        // Unlike the queue screen, a drag listener is given here, so playlist reorders are handled
        // by DragCallback.
        ItemTouchCallback callback = new ItemTouchCallback(
                new DragCallback(this));

        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        this.titleLayout = view.findViewById(R.id.main_title_layout);
        this.titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
        ((MainActivity) this.activity).setActionBarHeight(this.titleLayout);

        // Loads the data asynchronously, through loadData and onDataLoaded; applySkin then runs
        // on the freshly created views.
        refreshContent();
        applySkin();
        return view;
    }

    @Override
    public final void onMusicChanged(Music music) {
        super.onMusicChanged(music);
        if (this.recentPlayArtist != null) {
            // The refresh is delayed by 500 ms and posted through a header view; before
            // onCreateView that view is null and nothing is scheduled.
            this.recentPlayArtist.postDelayed(new RefreshRunnable(this), 500L);
        }
    }

    @Override
    protected final void onDataLoaded(Object data) {
        PlaylistData playlistData = (PlaylistData) data;
        // Results that arrive before the views are built are dropped, because the adapter is only
        // set in onCreateView.
        if (this.adapter != null) {
            // For example, 7 recently added tracks show "7" followed by the suffix; the other two
            // banners follow the same pattern.
            recentAddArtist.setText(playlistData.recentAddCount + this.allSongsSuffix);
            recentPlayArtist.setText(playlistData.recentPlayCount + this.allSongsSuffix);
            favouriteArtist.setText(playlistData.favouriteCount + this.allSongsSuffix);
            adapter.setSongs(playlistData.playlists);
            // The count comes from adapter.getDataCount, which leaves out the header row.
            mainListArtist.setText(" ( " + adapter.getDataCount() + " )");
        }
    }

    @Override
    public final void refreshContent() {
        // Each call reloads every count and the playlist list, not just the part that changed.
        FragmentHelper.startLoading(this);
    }

    @Override
    protected final Object loadData() {
        // Everything is gathered into one PlaylistData so that onDataLoaded updates all three
        // counts and the list together.
        PlaylistData data = new PlaylistData();
        // Each argument selects which set MusicDatabase counts; the three results fill the three
        // header banners.
        data.recentAddCount = MusicDatabase.getInstance()
                .getMusicCount(-3);
        data.recentPlayCount = MusicDatabase.getInstance()
                .getMusicCount(-2);
        data.favouriteCount = MusicDatabase.getInstance()
                .getMusicCount(1);
        // The meaning of the false argument is set inside MusicDatabase.
        data.playlists = MusicDatabase.getInstance()
                .getPlaylists(false);
        return data;
    }

    @Override
    public final void applySkin() {
        // Re-reads the global skin so the same method also serves after a theme change; it needs
        // onCreateView to have found every view first.
        this.skin = MyApplication.instance.skin;
        this.titleLayout.setBackgroundColor(this.skin.getTitleBarColor());
        // The three banners share the item background, while the main banner gets a flat banner
        // colour instead.
        ViewUtil.setBackground(this.recentAddBanner, this.skin.getItemBackground());
        ViewUtil.setBackground(this.recentPlayBanner, this.skin.getItemBackground());
        ViewUtil.setBackground(this.favouriteBanner, this.skin.getItemBackground());
        this.mainListBanner.setBackgroundColor(this.skin.getBannerColor());
        this.recentAddTitle.setTextColor(this.skin.getPrimaryTextColor());
        this.recentPlayTitle.setTextColor(this.skin.getPrimaryTextColor());
        this.favouriteTitle.setTextColor(this.skin.getPrimaryTextColor());
        this.mainListName.setTextColor(this.skin.getPrimaryTextColor());
        this.mainListArtist.setTextColor(this.skin.getPrimaryTextColor());
        this.recentAddArtist.setTextColor(this.skin.getSecondaryTextColor());
        this.recentPlayArtist.setTextColor(this.skin.getSecondaryTextColor());
        this.favouriteArtist.setTextColor(this.skin.getSecondaryTextColor());
        this.recentAddSplit.setBackgroundColor(this.skin.getDividerColor());
        this.recentPlaySplit.setBackgroundColor(this.skin.getDividerColor());
        this.favouriteSplit.setBackgroundColor(this.skin.getDividerColor());
        this.mainDivider.setBackgroundColor(this.skin.getDividerColor());
        // Each icon has one drawable for light themes and another for dark themes, chosen by
        // isLightTheme.
        this.recentAddMenu.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_item_menu
                : R.drawable.ic_item_menu_w);
        this.recentPlayMenu.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_item_menu
                : R.drawable.ic_item_menu_w);
        this.favouriteMenu.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_item_menu
                : R.drawable.ic_item_menu_w);
        this.mainPlaylistAdd
                .setImageResource(this.skin.isLightTheme() ? R.drawable.ic_list_add
                        : R.drawable.ic_list_add_w);
        this.recentPlayImage
                .setImageResource(this.skin.isLightTheme() ? R.drawable.ic_recent_play
                        : R.drawable.ic_recent_play_night);
        this.recentAddImage
                .setImageResource(this.skin.isLightTheme() ? R.drawable.ic_recent_add
                        : R.drawable.ic_recent_add_night);
        this.favouriteImage.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_favourite
                : R.drawable.ic_favourite_night);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View v) {
        // Each banner opens its set as a track list, and each menu button opens the menu for that
        // same set; Playlists builds the set from the activity on every click.
        switch (v.getId()) {
            case R.id.music_back:
                // Back leaves this screen through the fragment's own goBack.
                this.goBack();
                break;
            case R.id.main_playlist_add:
                // The add button opens the playlist edit dialog to create a new playlist.
                PlaylistEditDialog.newInstance(null, null, 0).show(getFragmentManager(), null);
                break;
            case R.id.list_recent_play_banner:
                ((MainActivity) this.activity).showFragment(MusicListFragment
                        .newInstance(Playlists.getRecentPlay(this.activity)));
                break;
            case R.id.list_recent_play_menu:
                MusicMenuFragment
                        .newInstance(Playlists.getRecentPlay(this.activity))
                        .show(getFragmentManager(), null);
                break;
            case R.id.list_recent_add_banner:
                ((MainActivity) this.activity).showFragment(MusicListFragment
                        .newInstance(Playlists.getRecentAdd(this.activity)));
                break;
            case R.id.list_recent_add_menu:
                MusicMenuFragment
                        .newInstance(Playlists.getRecentAdd(this.activity)).show(getFragmentManager(), null);
                break;
            case R.id.list_favourite_banner:
                ((MainActivity) this.activity).showFragment(MusicListFragment.newInstance(
                        Playlists.getFavourite(this.activity)));
                break;
            case R.id.list_favourite_menu:
                MusicMenuFragment
                        .newInstance(Playlists.getFavourite(this.activity)).show(getFragmentManager(), null);
                break;
        }
    }

}
