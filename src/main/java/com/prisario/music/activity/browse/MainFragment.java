/*
 * Builds the main browse screen: a header of banners (local music, albums, artists, genres,
 * folders, playlists) above a list of playlists, with colors taken from a skin. onCreateView finds
 * every header view, sets up the list and its adapter, applies the skin and then asks
 * FragmentHelper to start loading. loadData collects song counts and playlists into a MainData,
 * and onDataLoaded writes these into the header and adapter. The "target" argument decides which
 * skin applySkin uses. Click listeners, the action bar height and row dragging are set up only
 * when that argument is 0. PlaylistViewHolder reads targetPage and skinStyle from this fragment.
 */
package com.prisario.music.activity.browse;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.menu.PlaylistEditDialog;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.model.skin.Skin;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.Playlists;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.FragmentHelper;
import com.lb.library.LayoutUtil;
import com.lb.library.ViewUtil;

import samsungnew.music.player.mp3.musicfree.R;

public class MainFragment extends BaseFragment implements View.OnClickListener {
	private View titleLayout;
	private PlaylistAdapter adapter;
	private View contentView;

	private View localBanner;
	private TextView localNameView;
	private TextView localCountView;
	private ImageView localPlayButton;
	private ImageView localImage;

	private View albumBanner;
	private TextView albumNameView;
	private TextView albumCountView;
	private ImageView albumImage;
	private View artistBanner;
	private TextView artistNameView;
	private TextView artistCountView;
	private ImageView artistImage;
	private View genreBanner;
	private TextView genreNameView;
	private TextView genreCountView;
	private ImageView genreImage;
	private View folderBanner;
	private TextView folderNameView;
	private TextView folderCountView;
	private ImageView folderImage;

	private View listBanner;
	private TextView listNameView;
	private ImageView playlistAddButton;
	private ImageView playlistEditButton;
	private View dividerView;

	/**
	 * Posts a SetTextRunnable for the view and value to the view's own queue, so the work runs
	 * later and not inside this call. A null view is skipped.
	 */
	private void setTextSafely(TextView view, String value) {
		if (null != view) {
			view.post(new SetTextRunnable(this, view, value));
		}
	}

	/**
	 * The target stored here is read back in onCreateView; 0 means the interactive screen, and 1
	 * or 2 select the other skins in applySkin.
	 */
	public static MainFragment newInstance(int target) {
		MainFragment fragment = new MainFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("target", target);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Starts as the application skin at construction time. applySkin replaces it on each call, and
	 * for target 2 it first reads it as the previous skin.
	 */
	Skin skinStyle = MyApplication.instance.skin;
	boolean isGridLayout;
	/**
	 * Defaults to 0 when the fragment has no arguments.
	 */
	int targetPage = 0;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			targetPage = getArguments().getInt("target", 0);
		}

		contentView = inflater.inflate(R.layout.fragment_main, null);
		// The header is inflated on its own and handed to the adapter, so the banners scroll as
		// part of the list.
		View headerView = inflater.inflate(R.layout.fragment_main_header, null);
		titleLayout = contentView.findViewById(R.id.main_title_layout);

		localBanner = headerView.findViewById(R.id.main_local_banner);
		localNameView = (TextView) localBanner.findViewById(R.id.main_local_name);
		localCountView = (TextView) localBanner.findViewById(R.id.main_local_count);
		localPlayButton = (ImageView) localBanner.findViewById(R.id.main_local_play);
		localImage = (ImageView) localBanner.findViewById(R.id.main_local_image);

		albumBanner = headerView.findViewById(R.id.main_album_banner);
		albumNameView = (TextView) albumBanner.findViewById(R.id.main_album_name);
		albumCountView = (TextView) albumBanner.findViewById(R.id.main_album_count);
		albumImage = (ImageView) albumBanner.findViewById(R.id.main_album_image);

		artistBanner = headerView.findViewById(R.id.main_artist_banner);
		artistNameView = (TextView) artistBanner.findViewById(R.id.main_artist_name);
		artistCountView = (TextView) artistBanner.findViewById(R.id.main_artist_count);
		artistImage = (ImageView) artistBanner.findViewById(R.id.main_artist_image);

		genreBanner = headerView.findViewById(R.id.main_genre_banner);
		genreNameView = (TextView) genreBanner.findViewById(R.id.main_genre_name);
		genreCountView = (TextView) genreBanner.findViewById(R.id.main_genre_count);
		genreImage = (ImageView) genreBanner.findViewById(R.id.main_genre_image);


		folderBanner = headerView.findViewById(R.id.main_folder_banner);
		folderNameView = (TextView) folderBanner.findViewById(R.id.main_folder_name);
		folderCountView = (TextView) folderBanner.findViewById(R.id.main_folder_count);
		folderImage = (ImageView) folderBanner.findViewById(R.id.main_folder_image);

		listBanner = headerView.findViewById(R.id.main_list_banner);
		listNameView = (TextView) listBanner.findViewById(R.id.main_list_name);
		playlistAddButton = (ImageView) listBanner.findViewById(R.id.main_playlist_add);
		playlistEditButton = (ImageView) listBanner.findViewById(R.id.main_playlist_edit);

		dividerView = headerView.findViewById(R.id.main_divider);

		MusicRecyclerView recyclerView = (MusicRecyclerView) contentView.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(contentView.findViewById(R.id.layout_list_empty));
		LayoutManager layoutManager;
		adapter = new PlaylistAdapter(this, inflater);
		// In landscape the list is a four-column grid whose images are a quarter of the screen
		// width each (1920 px gives 480 px). Otherwise it is a vertical list with the image
		// loader's default size.
		isGridLayout = LayoutUtil.isLandscape(activity);
		if (isGridLayout) {
			adapter.setImageSize(LayoutUtil.getScreenWidth(activity) / 4);
			layoutManager = new GridLayoutManager(activity, 4);
		} else {
			adapter.setImageSize(ImageLoader.defaultSize);
			layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		}
		adapter.setHeaderView(headerView);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// Must run after every header view and the adapter are assigned, because applySkin touches
		// all of them.
		applySkin();

		// With any other target the screen is built without click handlers, an action bar height
		// or drag support, and its rows also skip their listeners.
		if (targetPage == 0) {
			((MainActivity) activity).setActionBarHeight(titleLayout);
			contentView.findViewById(R.id.main_menu).setOnClickListener(this);
			contentView.findViewById(R.id.main_search).setOnClickListener(this);
			playlistAddButton.setOnClickListener(this);
			listBanner.setOnClickListener(this);
			folderBanner.setOnClickListener(this);
			genreBanner.setOnClickListener(this);
			artistBanner.setOnClickListener(this);
			albumBanner.setOnClickListener(this);
			localPlayButton.setOnClickListener(this);
			localBanner.setOnClickListener(this);
			// Attaches ItemTouchHelper so touch gestures on rows are handled through DragCallback
			// for this fragment.
			ItemTouchCallback itemTouchCallback = new ItemTouchCallback(new DragCallback(this));
			new ItemTouchHelper(itemTouchCallback).attachToRecyclerView(recyclerView);
		}
		// Loading also starts again from refreshContent, which reruns the same load.
		FragmentHelper.startLoading(this);
		return contentView;
	}

	@Override
	protected final void onDataLoaded(Object data) {
		// Expects the MainData built by loadData; the counts are turned into strings and set
		// through the null-checked posting helper.
		MainData mainData = (MainData) data;
		setTextSafely(localCountView, mainData.localCount + "");
		setTextSafely(artistCountView, mainData.artistCount + "");
		setTextSafely(albumCountView, mainData.albumCount + "");
		setTextSafely(genreCountView, mainData.genreCount + "");
		setTextSafely(folderCountView, mainData.folderCount + "");
		// The adapter exists only after onCreateView, so data that arrives before then does not
		// reach the list.
		if (null != adapter) {
			adapter.setData(mainData.playlists);
		}
	}

	@Override
	public final void refreshContent() {
		FragmentHelper.startLoading(this);
	}

	@Override
	protected final Object loadData() {
		// Built-in set ids: -1 local, -4 artist, -5 album, -6 folder, -8 genre
		MainData data = new MainData();
		data.localCount = MusicDatabase.getInstance().getMusicCount(-1);
		data.artistCount = MusicDatabase.getInstance().getMusicCount(-4);
		data.albumCount = MusicDatabase.getInstance().getMusicCount(-5);
		data.folderCount = MusicDatabase.getInstance().getMusicCount(-6);
		data.genreCount = MusicDatabase.getInstance().getMusicCount(-8);
		// The playlists go to the adapter as they are, and the counts go to the header views.
		data.playlists = MusicDatabase.getInstance().getPlaylists(true);
		return data;
	}

	@Override
	public final void applySkin() {
		// Target 1 uses a new skin with the default background, and target 2 uses a new skin with
		// the themed background. Any other target uses the application skin object itself.
		Skin newStyle;
		if (targetPage == 1) {
			newStyle = new Skin();
			newStyle.background = SkinManager.getDefaultBackground(activity);
		} else if (targetPage == 2) {
			newStyle = new Skin();
			newStyle.background = SkinManager.getThemedBackground(activity);
			// Take the color from the current skin, else from the previous one, else the default item
			if (!MyApplication.instance.skin.isLightTheme()) {
				newStyle.themeColor = MyApplication.instance.skin.themeColor;
			} else if (skinStyle == null || skinStyle.isLightTheme()) {
				SkinItem defaultStyle = SkinManager.getDefaultSkinItem(activity);
				newStyle.themeColor = SkinManager.getThemeColor(activity, defaultStyle);
			} else {
				// For example, if the application skin is light but the skin from the previous
				// call is dark, that earlier dark theme color is kept.
				newStyle.themeColor = skinStyle.themeColor;
			}
		} else {
			newStyle = MyApplication.instance.skin;
		}
		// Assigned only after the target 2 branch has read the previous value.
		skinStyle = newStyle;
		// A light skin gets an opaque light gray page, and any other skin leaves the page
		// transparent.
		if (skinStyle.isLightTheme()) {
			contentView.setBackgroundColor(0xfff1f1f1);
		} else {
			contentView.setBackgroundColor(Color.TRANSPARENT);
		}

		titleLayout.setBackgroundColor(skinStyle.getTitleBarColor());
		ViewUtil.setBackground(localBanner, skinStyle.getItemBackground());
		ViewUtil.setBackground(albumBanner, skinStyle.getItemBackground());
		ViewUtil.setBackground(artistBanner, skinStyle.getItemBackground());
		ViewUtil.setBackground(genreBanner, skinStyle.getItemBackground());
		ViewUtil.setBackground(folderBanner, skinStyle.getItemBackground());
		ViewUtil.setBackground(listBanner, skinStyle.getItemBackground());
		albumImage.setColorFilter(skinStyle.getIconColor());
		artistImage.setColorFilter(skinStyle.getIconColor());
		genreImage.setColorFilter(skinStyle.getIconColor());
		folderImage.setColorFilter(skinStyle.getIconColor());

		localNameView.setTextColor(skinStyle.getPrimaryTextColor());
		albumNameView.setTextColor(skinStyle.getPrimaryTextColor());
		artistNameView.setTextColor(skinStyle.getPrimaryTextColor());
		genreNameView.setTextColor(skinStyle.getPrimaryTextColor());
		folderNameView.setTextColor(skinStyle.getPrimaryTextColor());
		listNameView.setTextColor(skinStyle.getPrimaryTextColor());

		localCountView.setTextColor(skinStyle.getSecondaryTextColor());
		albumCountView.setTextColor(skinStyle.getSecondaryTextColor());
		artistCountView.setTextColor(skinStyle.getSecondaryTextColor());
		genreCountView.setTextColor(skinStyle.getSecondaryTextColor());
		folderCountView.setTextColor(skinStyle.getSecondaryTextColor());
		localImage.setImageResource(skinStyle.isLightTheme() ? R.drawable.ic_local_image : R.drawable.ic_local_image_night);
		localPlayButton.setImageResource(skinStyle.isLightTheme() ? R.drawable.ic_main_play : R.drawable.ic_main_play_night);
		dividerView.setBackgroundColor(skinStyle.getDividerColor());

		playlistAddButton.setImageResource(skinStyle.isLightTheme() ? R.drawable.ic_list_add : R.drawable.ic_list_add_w);
		playlistEditButton.setImageResource(skinStyle.isLightTheme() ? R.drawable.ic_list_arrow : R.drawable.ic_list_arrow_night_2);
		// Rows are rebound so they pick up the new skin, which PlaylistViewHolder reads through
		// skinStyle.
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onShow() {
		super.onShow();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.main_menu:
				((MainActivity) activity).openMenu();
				break;
			case R.id.main_search:
				((MainActivity) activity).showFragment(SearchFragment.newInstance());
				break;
			case R.id.main_local_banner:
				((MainActivity) activity).showFragment(MusicListFragment.newInstance(Playlists.getLocalSet(activity)));
				break;
			case R.id.main_local_play:
				// Starts playback of the whole local set, passing null as the third argument.
				MusicPlayService.playMusic(activity, Playlists.getLocalSet(activity), null);
				break;
			case R.id.main_album_banner:
				((MainActivity) activity).showFragment(AlbumFragment.newInstanceById(-5));
				break;
			case R.id.main_artist_banner:
				((MainActivity) activity).showFragment(AlbumFragment.newInstanceById(-4));
				break;
			case R.id.main_genre_banner:
				((MainActivity) activity).showFragment(AlbumFragment.newInstanceById(-8));
				break;
			case R.id.main_folder_banner:
				((MainActivity) activity).showFragment(new FolderFragment());
				break;
			case R.id.main_list_banner:
				((MainActivity) activity).showFragment(new PlaylistFragment());
				break;
			case R.id.main_playlist_add:
				// Opens the playlist edit dialog with null for both of the first two arguments and
				// 0 for the third.
				PlaylistEditDialog.newInstance(null, null, 0).show(getFragmentManager(), null);
				break;
		}
	}

}
