package com.prisario.music.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.WindowManager;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.browse.GuideFragment;
import com.prisario.music.activity.browse.MainControlFragment;
import com.prisario.music.activity.browse.MainFragment;
import com.prisario.music.activity.browse.MoreFragment;
import com.prisario.music.service.DeskLrcService;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * The launcher: the main screen with the mini player below it and the side menu as a drawer.
 * Screens opened from it go over the main screen on the back stack, tagged with their class's simple name.
 */
public class MainActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {
	/**
	 * Preferences file and key recording that the guide screen was shown.
	 */
	static final String PREFS = "main";
	static final String KEY_GUIDE_SHOWN = "guide_shown";

	private DrawerLayout drawer;
	/** The fragment on top, last told onShow(). */
	private BaseFragment topFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The window draws under the status bar; setActionBarHeight pads title bars only when
			// this flag is set.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_main);
		drawer = (DrawerLayout) findViewById(R.id.main_drawer);
		drawer.setBackground(MyApplication.instance.skin.background);
		FragmentManager manager = getSupportFragmentManager();
		manager.addOnBackStackChangedListener(this);
		// Only on a fresh start: after a restore the fragment manager re-adds these, and adding
		// them again would duplicate them.
		if (savedInstanceState == null) {
			manager.beginTransaction()
					.add(R.id.main_fragment_container, MainFragment.newInstance(0), MainFragment.class.getSimpleName())
					.add(R.id.main_control_container, MainControlFragment.newInstance(0), MainControlFragment.class.getSimpleName())
					.add(R.id.main_menu_container, new MoreFragment(), MoreFragment.class.getSimpleName())
					.commit();
			SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
			if (!prefs.getBoolean(KEY_GUIDE_SHOWN, false)) {
				// Marked before showing, so the guide appears once even if the app is left before
				// it is closed.
				prefs.edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
				String tag = GuideFragment.class.getSimpleName();
				// On the back stack, so back closes the guide.
				manager.beginTransaction().add(R.id.main_guide_container, new GuideFragment(), tag)
						.addToBackStack(tag).commit();
			}
		}
		DeskLrcService.updateState(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// the mini player shows the song of the moment, also when the app comes back to it
		onCurrentMusicChanged(MyApplication.instance.getPlayQueue().getCurrentMusic());
		// Also brings the progress up to date when returning to the screen.
		onPositionChanged(MyApplication.instance.getPlayer().getCurrentPosition());
	}

	/** Puts the fragment over the main screen, on the back stack. */
	public void showFragment(Fragment fragment) {
		drawer.closeDrawers();
		// The tag is both the fragment tag and the back stack entry name; onBackStackChanged finds
		// the top fragment by it. Allowing state loss lets this run after state was saved, but
		// such a transaction may be lost on restore.
		String tag = fragment.getClass().getSimpleName();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_fragment_container, fragment, tag)
				.addToBackStack(tag)
				.commitAllowingStateLoss();
	}

	/** Closes the screen on top (as back does). */
	public void closeFragment() {
		getSupportFragmentManager().popBackStack();
	}

	public void openMenu() {
		drawer.openDrawer(GravityCompat.START);
	}

	@Override
	public void onBackPressed() {
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawers();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// Catches up after start or restore, when the top fragment's view may not have existed at
		// the last back stack change.
		onBackStackChanged();
	}

	/** Tells the fragment now on top onShow(), and the one it covers onHide(). */
	@Override
	public void onBackStackChanged() {
		FragmentManager manager = getSupportFragmentManager();
		int count = manager.getBackStackEntryCount();
		// An empty stack means the main screen is on top.
		String tag = count > 0 ? manager.getBackStackEntryAt(count - 1).getName() : MainFragment.class.getSimpleName();
		Fragment top = manager.findFragmentByTag(tag);
		// No change when the top is not a BaseFragment, is already the shown one, or has no view
		// yet; onResumeFragments calls this again later.
		if (!(top instanceof BaseFragment) || top == topFragment || top.getView() == null) {
			return;
		}
		if (topFragment != null) {
			topFragment.onHide();
		}
		topFragment = (BaseFragment) top;
		topFragment.onShow();
	}

	/** The image of an image skin lies behind the screens (null for a colour skin). */
	@Override
	public void onSkinChanged() {
		super.onSkinChanged();
		drawer.setBackground(MyApplication.instance.skin.background);
	}

	@Override
	protected void onDestroy() {
		// Removed so the manager does not keep calling a destroyed activity.
		getSupportFragmentManager().removeOnBackStackChangedListener(this);
		super.onDestroy();
	}
}
