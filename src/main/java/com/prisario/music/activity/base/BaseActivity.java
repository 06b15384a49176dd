/*
 * Each activity registers itself in the application's playerListeners from onCreate until
 * onDestroy. It turns each player callback into a call on every added BaseFragment, including
 * nested child fragments. Queue changes and clears both become onDataChanged, and a shuffle change
 * becomes updateMode. setActionBarHeight makes room for the status bar when the window has the
 * translucent status flag.
 */
package com.prisario.music.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.prisario.music.entity.Music;

import java.util.ArrayList;
import java.util.List;

/** Base of the app's activities: listens to the player and forwards its events to the fragments it shows. */
public class BaseActivity extends FragmentActivity implements PlayerListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.instance.playerListeners.add(this);
	}

	@Override
	protected void onDestroy() {
		// The activity is removed before super.onDestroy, so it gets no player events after this
		// point.
		MyApplication.instance.playerListeners.remove(this);
		super.onDestroy();
	}

	/** Pads the title bar below the status bar when the window draws under it (translucent status bar). */
	public void setActionBarHeight(View titleBar) {
		// Without the translucent flag the window starts below the status bar, and no padding is
		// needed.
		if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
			return;
		}
		int statusBar = 0;
		// The status bar height is looked up by resource name. If it is not found, the id is 0 and
		// the padding grows by 0.
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			statusBar = getResources().getDimensionPixelSize(id);
		}
		titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBar,
				titleBar.getPaddingRight(), titleBar.getPaddingBottom());
		ViewGroup.LayoutParams params = titleBar.getLayoutParams();
		// Only a fixed height grows; wrap_content and match_parent are negative and are left
		// alone. For example, a 48 px bar with a 24 px status bar becomes 72 px.
		if (params != null && params.height > 0) {
			params.height += statusBar;
			titleBar.setLayoutParams(params);
		}
	}

	/** The added BaseFragments of this activity and, depth first, their child fragments. */
	private List<BaseFragment> getBaseFragments() {
		List<BaseFragment> result = new ArrayList<BaseFragment>();
		collect(getSupportFragmentManager(), result);
		return result;
	}

	private static void collect(FragmentManager manager, List<BaseFragment> result) {
		List<Fragment> fragments = manager.getFragments();
		if (fragments == null) {
			return;
		}
		// Iterates over a copy of the list, not the list the manager holds.
		for (Fragment fragment : new ArrayList<Fragment>(fragments)) {
			// Null entries and fragments that are not added are skipped, together with their
			// children.
			if (fragment == null || !fragment.isAdded()) {
				continue;
			}
			if (fragment instanceof BaseFragment) {
				result.add((BaseFragment) fragment);
			}
			// Children are searched whether or not the parent is a BaseFragment.
			collect(fragment.getChildFragmentManager(), result);
		}
	}

	@Override
	public void onCurrentMusicChanged(Music music) {
		// The list is built again for each event, so fragments added since the last event are
		// included.
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.onMusicChanged(music);
		}
	}

	@Override
	public void onPositionChanged(int position) {
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.onProgressChanged(position);
		}
	}

	@Override
	public void onPlayStarted() {
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.onPlayStateChanged(true);
		}
	}

	@Override
	public void onPlayStopped() {
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.onPlayStateChanged(false);
		}
	}

	@Override
	public void onShuffleChanged(boolean shuffle) {
		updateMode();
	}

	@Override
	public void updateMode() {
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.onPlayModeChanged();
		}
	}

	@Override
	public void onQueueChanged() {
		onDataChanged();
	}

	@Override
	public void onQueueCleared() {
		onDataChanged();
	}

	@Override
	public void onDataChanged() {
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.refreshContent();
		}
	}

	@Override
	public void onSkinChanged() {
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.applySkin();
		}
	}
}
