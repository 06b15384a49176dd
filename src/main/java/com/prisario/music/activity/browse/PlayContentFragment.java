/*
 * Shows the play queue as a horizontal pager, with the current song's title and artist above it.
 * refreshContent rebuilds the fragment's own musicList from the queue, keeps only the favourite
 * entries when the play mode asks for that, and scrolls the pager to the current song.
 * PlayPagerAdapter and the scroll, layout and page listeners work from this fragment and its
 * pager. onPlayModeChanged rebuilds only when the favourite-only flag changes, and toggleMode
 * flips the content mode setting and redraws the pages.
 */
package com.prisario.music.activity.browse;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.util.Settings;
import com.prisario.music.view.recycle.RecyclerViewPager;
import com.lb.library.ViewUtil;

import java.util.ArrayList;

import samsungnew.music.player.mp3.musicfree.R;

public class PlayContentFragment extends BaseFragment implements View.OnClickListener {
	private TextView titleView;
	private TextView artistView;
	private PlayPagerAdapter adapter;
	RecyclerViewPager pager;
	private boolean favouriteOnly;
	/**
	 * Filled only by refreshContent. Being final, it is cleared and refilled rather than replaced,
	 * so holders of this reference always see the current contents.
	 */
	final ArrayList musicList = new ArrayList();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_play_content, null);
		titleView = (TextView) view.findViewById(R.id.music_play_title);
		artistView = (TextView) view.findViewById(R.id.music_play_artist);
		view.findViewById(R.id.music_play_back).setOnClickListener(this);
		view.findViewById(R.id.music_play_extra).setOnClickListener(this);

		View title = view.findViewById(R.id.main_title_layout);
		ViewUtil.setBackground(title, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xcc000000, Color.TRANSPARENT }));
		((BaseActivity) activity).setActionBarHeight(title);

		pager = (RecyclerViewPager) view.findViewById(R.id.recycler_viewpager);
		LinearLayoutManager layoutmanager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
		pager.setLayoutManager(layoutmanager);
		android.support.v4.app.FragmentManager manager = getChildFragmentManager();
		adapter = new PlayPagerAdapter(this, manager);
		pager.setAdapter(adapter);
		pager.setHasFixedSize(true);
		pager.setLongClickable(true);
		pager.addOnScrollListener(new PageChangeListener(this));
		pager.addOnLayoutChangeListener(new LayoutChangeListener(this));
		pager.addOnPageChangedListener(new PageSelectedListener(this));

		// Read before refreshContent so the first build already applies the favourite filter.
		favouriteOnly = MyApplication.instance.getPlayQueue().getPlayMode().isFavouriteOnly();
		refreshContent();

		return view;
	}

	@Override
	public final void onMusicChanged(Music music) {
		titleView.setText(music.getTitle());
		artistView.setText(music.getArtist());
		if (musicList != null) {
			// The pager follows the playing song by its index in the filtered list, not by its
			// index in the queue.
			pager.scrollToPosition(musicList.indexOf(music));
		}
	}

	@Override
	public final void refreshContent() {
		musicList.clear();
		ArrayList list = MyApplication.instance.getPlayQueue().getMusicList();
		if (favouriteOnly) {
			ArrayList<Integer> favourite = MyApplication.instance.getPlayQueue().getFavouriteIndexes();
			// Favourite indexes point into the full queue, and any index at or past its size is
			// skipped. For example, a queue of 5 songs with indexes 1, 4 and 7 yields two pages.
			for (Integer integer : favourite) {
				if (integer.intValue() < list.size()) {
					musicList.add(list.get(integer.intValue()));
				}
			}
		} else {
			musicList.addAll(list);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (musicList != null) {
			pager.scrollToPosition(musicList.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()));
		}
	}

	public final void toggleMode() {
		// The setting is flipped before notifyDataSetChanged, so the rebound pages see the new
		// mode. updateContentMode(false) then lets the activity follow.
		Settings.getInstance().setContentModeEnabled(!Settings.getInstance().isContentModeEnabled());
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		((MusicPlayActivity) activity).updateContentMode(false);
	}

	@Override
	public final void onPlayModeChanged() {
		boolean open = MyApplication.instance.getPlayQueue().getPlayMode().isFavouriteOnly();
		// Compared first so that a mode change keeping the same filter does not rebuild the list.
		if (favouriteOnly != open) {
			favouriteOnly = open;
			refreshContent();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_play_back:
			activity.onBackPressed();
			break;
		case R.id.music_play_extra:
			((MusicPlayActivity) activity).onExtraClicked();
			break;
		}
	}
}
