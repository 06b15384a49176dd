package com.prisario.music.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.browse.PlayContentFragment;
import com.prisario.music.activity.browse.PlayControlFragment;
import com.prisario.music.activity.browse.PlayExtraFragment;
import com.prisario.music.util.Settings;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * The now-playing screen: the song pages (PlayContentFragment) over the controls
 * (PlayControlFragment); the extra button lays the queue screen (PlayExtraFragment) on top, back
 * takes it away.
 */
public class MusicPlayActivity extends BaseActivity {
	private static final String TAG_EXTRA = "extra";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_play);
		// A colour skin has no background image; the layout's own background then stays.
		if (MyApplication.instance.skin.background != null) {
			findViewById(R.id.music_play_root).setBackground(MyApplication.instance.skin.background);
		}
		if (savedInstanceState == null) {
			Fragment extra = new PlayExtraFragment();
			// commitNow adds the fragments at once; on restore the fragment manager brings them
			// back, keeping the queue screen hidden or shown.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.play_content_container, new PlayContentFragment())
					.add(R.id.play_control_container, new PlayControlFragment())
					.add(R.id.play_extra_container, extra, TAG_EXTRA)
					.hide(extra)
					.commitNow();
		}
		// The mask is set without animation when the screen opens.
		updateContentMode(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// the fragments have their views now: show the song of the moment
		onCurrentMusicChanged(MyApplication.instance.getPlayQueue().getCurrentMusic());
	}

	/** Full-screen lyrics (Settings content mode) darken the screen behind the lyrics; animate fades it. */
	public void updateContentMode(boolean animate) {
		// 0.6 alpha over the content in full-screen lyrics mode, fully clear otherwise.
		float alpha = Settings.getInstance().isContentModeEnabled() ? 0.6f : 0f;
		if (animate) {
			findViewById(R.id.music_play_mask).animate().alpha(alpha);
		} else {
			findViewById(R.id.music_play_mask).setAlpha(alpha);
		}
	}

	/** Shows the queue screen. */
	public void onExtraClicked() {
		FragmentManager manager = getSupportFragmentManager();
		manager.beginTransaction().show(manager.findFragmentByTag(TAG_EXTRA)).commit();
	}

	@Override
	public void onBackPressed() {
		FragmentManager manager = getSupportFragmentManager();
		Fragment extra = manager.findFragmentByTag(TAG_EXTRA);
		// Back first closes the queue screen and leaves the activity only when it is not shown.
		if (extra != null && extra.isVisible()) {
			manager.beginTransaction().hide(extra).commit();
		} else {
			super.onBackPressed();
		}
	}
}
