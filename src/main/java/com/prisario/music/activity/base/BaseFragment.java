package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.Skin;

/** Base of every screen: the host activity and the hooks BaseActivity and FragmentHelper call. */
public abstract class BaseFragment extends Fragment {
	/**
	 * Every openForResult call uses this one code, so onActivityResult cannot tell the calls apart
	 * by request code.
	 */
	private static final int REQUEST_CODE = 1;

	/** The host activity, set in onAttach (public: holders and adapters read it through their owner). */
	public Activity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Never cleared in this class. Before the first attach it is null, which goBack checks
		// for.
		activity = getActivity();
	}

	/**
	 * The hooks below do nothing by default. Subclasses override only the ones they need.
	 */
	public void applySkin() {
	}

	public void onMusicChanged(Music music) {
	}

	public void onProgressChanged(int progress) {
	}

	public void onPlayStateChanged(boolean playing) {
	}

	public void onPlayModeChanged() {
	}

	public void refreshContent() {
	}

	public void updateLrc() {
	}

	public void onShow() {
	}

	public void onHide() {
	}

	/** Called off the UI thread by FragmentHelper.startLoading. */
	protected Object loadData() {
		// The default result is null, and onDataLoaded then receives null.
		return null;
	}

	/** Receives loadData()'s result on the UI thread. */
	protected void onDataLoaded(Object data) {
	}

	public void goBack() {
		if (activity != null) {
			activity.onBackPressed();
		}
	}

	/** Colours the texts of an empty-list view with the skin's secondary text colour. */
	public void applyEmptyViewSkin(View emptyView, Skin skin) {
		// A TextView is coloured directly, and so is any of its subclasses. A ViewGroup is walked
		// recursively, so TextViews at any depth are reached. Other views are left as they are.
		if (emptyView instanceof TextView) {
			((TextView) emptyView).setTextColor(skin.getSecondaryTextColor());
		} else if (emptyView instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) emptyView;
			for (int i = 0; i < group.getChildCount(); i++) {
				applyEmptyViewSkin(group.getChildAt(i), skin);
			}
		}
	}

	/** Starts an activity whose result comes back to this fragment's onActivityResult. */
	public void openForResult(Intent intent) {
		// The result comes back under REQUEST_CODE.
		startActivityForResult(intent, REQUEST_CODE);
	}
}
