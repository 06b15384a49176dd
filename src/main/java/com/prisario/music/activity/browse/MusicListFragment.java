/*
 * Shows the songs of one MusicSet in a vertical list under a title bar, and marks the playing song
 * when this set is the one being played. onCreateView resolves the set from its arguments, builds
 * the list and its MusicListAdapter, and then starts loading through FragmentHelper.startLoading.
 * onDataLoaded passes the result to the adapter and works out isCurrentSet. onMusicChanged moves
 * the highlight as playback advances. Sets with a positive id also get an add button on the empty
 * view and drag reordering.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.menu.MoreMenuPopup;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.skin.Skin;
import com.prisario.music.util.Playlists;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.widget.FragmentHelper;

import java.io.File;
import java.util.ArrayList;

import samsungnew.music.player.mp3.musicfree.R;

public final class MusicListFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Read by MusicListAdapter and MusicViewHolder for row colours; applySkin replaces it with the
	 * application's current skin.
	 */
	Skin skin = MyApplication.instance.skin;
	private MusicRecyclerView recyclerView;
	private MusicListAdapter adapter;

	MusicSet musicSet;
	/**
	 * True when this set equals the application's current music set. It is set in onDataLoaded and
	 * read by the adapter when it binds rows.
	 */
	boolean isCurrentSet;
	private View emptyView;
	private LinearLayoutManager layoutManager;
	private View titleLayout;

	public static MusicListFragment newInstance(MusicSet musicSet) {
		MusicListFragment fragment = new MusicListFragment();
		Bundle args = new Bundle();
		args.putSerializable("set", musicSet);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle arg = getArguments();
		MusicSet set = null;
		if (arg != null) {
			set = (MusicSet) arg.getSerializable("set");
		}
		// With no set in the arguments, the list falls back to Playlists.getLocalSet.
		if (set == null) {
			set = Playlists.getLocalSet(activity);
		}
		musicSet = set;

		View view = inflater.inflate(R.layout.fragment_music, null);

		emptyView = view.findViewById(R.id.layout_list_empty);
		// Only sets with a positive id show the empty-list button, which opens AddToListFragment
		// for this set.
		if (musicSet.getId() > 0) {
			View emptyButton = emptyView.findViewById(R.id.empty_button);
			emptyButton.setVisibility(View.VISIBLE);
			emptyButton.setOnClickListener(this);
		}

		recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(emptyView);
		layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new MusicListAdapter(this, inflater);
		recyclerView.setAdapter(adapter);

		// Drag reordering is limited to the same positive-id sets; DragCallback connects the touch
		// helper back to this fragment.
		if (musicSet.getId() > 0) {
			// 设置可拖拽 和 滑动
			ItemTouchHelper.Callback callback = new ItemTouchCallback(new DragCallback(this));
			ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
			itemTouchHelper.attachToRecyclerView(recyclerView);
		}

		titleLayout = view.findViewById(R.id.main_title_layout);
		// When the id is -4, the title bar is hidden and gets no click listeners.
		if (musicSet.getId() == -4) {
			titleLayout.findViewById(R.id.main_title_layout).setVisibility(View.GONE);
		} else {
			titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
			titleLayout.findViewById(R.id.music_search).setOnClickListener(this);
			titleLayout.findViewById(R.id.music_more).setOnClickListener(this);
			TextView name = (TextView) titleLayout.findViewById(R.id.music_title);
			if (musicSet.getId() == -6) {
				// folder sets carry a path; show only its last part
				String path = musicSet.getName();
				File file = new File(path);
				name.setText(file.getName());
			} else {
				name.setText(musicSet.getName());
			}
		}

		((BaseActivity) activity).setActionBarHeight(titleLayout);

		// Order matters: refreshContent starts loading only after the adapter exists, and
		// applySkin needs emptyView, titleLayout and adapter already assigned.
		refreshContent();
		applySkin();
		return view;
	}

	@Override
	protected final Object loadData() {
		// Runs through FragmentHelper.startLoading. The result comes back in onDataLoaded as an ArrayList
		// of Music.
		return MusicDatabase.getInstance().getMusicList(musicSet);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onDataLoaded(Object data) {
		// This is worked out on every load, so a refresh notices when this set has become, or
		// stopped being, the current one. The list reaches the adapter before selectMusic, so the
		// index lookup runs on the new list.
		isCurrentSet = musicSet.equals(MyApplication.instance.getCurrentMusicSet());
		adapter.setMusicList((ArrayList<Music>) data);
		if (isCurrentSet) {
			adapter.selectMusic(MyApplication.instance.getPlayQueue().getCurrentMusic());
		}
	}

	@Override
	public final void refreshContent() {
		FragmentHelper.startLoading(this);
	}

	@Override
	public final void onMusicChanged(Music music) {
		if (isCurrentSet) {
			adapter.selectMusic(music);
		}
		// When the id is -2 and the list view exists, ScrollRunnable runs on the list 500 ms
		// later.
		if (musicSet.getId() == -2 && recyclerView != null) {
			recyclerView.postDelayed(new ScrollRunnable(this), 500);
		}
	}

	@Override
	public final void applySkin() {
		skin = MyApplication.instance.skin;
		applyEmptyViewSkin(emptyView, skin);
		titleLayout.setBackgroundColor(skin.getTitleBarColor());
		// Rebinding every row makes the adapter draw with the new skin's colours.
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_back:
			goBack();
			break;
		case R.id.music_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		case R.id.music_more:
			MoreMenuPopup popup = new MoreMenuPopup(activity, musicSet);
			popup.show(v);
			break;
		case R.id.empty_button:
			((MainActivity) activity).showFragment(AddToListFragment.newInstance(musicSet));
			break;
		}
	}
}
