/*
 * Builds the play screen's pages in code. Each page is a FrameLayout holding an album ImageView
 * under a container with a generated id, and that container hosts a child LrcFragment. Binding
 * sets only the song and the artwork. The fragment is added when the page attaches to the window
 * and removed when it detaches, so only pages on screen hold an LrcFragment.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.util.Settings;

/**
 * One page per song of PlayContentFragment.musicList: the album art (hidden in full-screen lyrics
 * mode) under an LrcFragment, a child fragment added while the page is on screen.
 */
final class PlayPagerAdapter extends RecyclerView.Adapter<PlayPagerAdapter.PageHolder> {
	private final PlayContentFragment owner;
	private final FragmentManager manager;

	PlayPagerAdapter(PlayContentFragment owner, FragmentManager manager) {
		this.owner = owner;
		this.manager = manager;
	}

	static final class PageHolder extends RecyclerView.ViewHolder {
		final ImageView album;
		final FrameLayout container;
		Music music;

		PageHolder(FrameLayout page, ImageView album, FrameLayout container) {
			super(page);
			this.album = album;
			this.container = container;
		}
	}

	@Override
	public int getItemCount() {
		return owner.musicList.size();
	}

	@Override
	public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		FrameLayout page = new FrameLayout(parent.getContext());
		// -1 is MATCH_PARENT, so each page fills the pager in both directions.
		page.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
		ImageView album = new ImageView(parent.getContext());
		album.setScaleType(ImageView.ScaleType.CENTER_CROP);
		page.addView(album, -1, -1);
		FrameLayout container = new FrameLayout(parent.getContext());
		// Fragment transactions find their container by id, and all pages share one
		// FragmentManager, so each container needs an id of its own.
		container.setId(View.generateViewId());
		page.addView(container, -1, -1);
		return new PageHolder(page, album, container);
	}

	@Override
	public void onBindViewHolder(PageHolder holder, int position) {
		holder.music = (Music) owner.musicList.get(position);
		holder.album.setVisibility(Settings.getInstance().isContentModeEnabled() ? View.INVISIBLE : View.VISIBLE);
		ImageLoader.loadAlbumArt(holder.album, holder.music, MyApplication.instance.skin.getDefaultAlbumRes(-1, true));
	}

	/** A new LrcFragment each time, so it reads the current lyrics mode. */
	@Override
	public void onViewAttachedToWindow(PageHolder holder) {
		// A holder that has not been bound has no song, and a destroyed manager cannot run a
		// transaction.
		if (holder.music == null || manager.isDestroyed()) {
			return;
		}
		LrcFragment fragment = new LrcFragment();
		Bundle args = new Bundle();
		args.putSerializable("music", holder.music);
		fragment.setArguments(args);
		// replace drops any fragment left in the container. Committing now, with state loss
		// allowed, puts the lyrics in place during this callback even after the host's state has
		// been saved.
		manager.beginTransaction().replace(holder.container.getId(), fragment).commitNowAllowingStateLoss();
	}

	@Override
	public void onViewDetachedFromWindow(PageHolder holder) {
		// The fragment is found through the container's id, so a recycled page starts empty when
		// it is attached again.
		Fragment fragment = manager.findFragmentById(holder.container.getId());
		if (fragment != null && !manager.isDestroyed()) {
			manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
		}
	}
}
