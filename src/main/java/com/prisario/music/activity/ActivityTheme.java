/*
 * Three tab labels switch one container between SkinFragment for tab 0 and
 * ColorThemeFragment.newInstance(tab) for tabs 1 and 2. currentTab is saved across recreation; on
 * restore, the fragment manager brings the page back itself, so showTab only marks the tab.
 * applySkin recolours the title bar and tab labels whenever the tab or the skin changes.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.browse.ColorThemeFragment;
import com.prisario.music.activity.browse.SkinFragment;
import com.prisario.music.model.skin.Skin;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * Skin settings: three tabs, the image skins, the skin colour and the bottom bar colour.
 */
public class ActivityTheme extends BaseActivity implements View.OnClickListener {
	private static final int[] TABS = {R.id.theme_tab_image, R.id.theme_tab_color, R.id.theme_tab_bottom};
	private View titleLayout;
	/**
	 * This stays -1 only until showTab runs in onCreate; after that it always holds a valid TABS
	 * index.
	 */
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		titleLayout = findViewById(R.id.main_title_layout);
		setActionBarHeight(titleLayout);
		findViewById(R.id.theme_back).setOnClickListener(this);
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		// A fresh start shows tab 0 and adds its page; a restored activity marks the saved tab
		// without adding another page.
		showTab(savedInstanceState == null ? 0 : savedInstanceState.getInt("tab", 0), savedInstanceState == null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", currentTab);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.theme_back) {
			finish();
			return;
		}
		for (int i = 0; i < TABS.length; i++) {
			// A tap on the tab already shown matches no branch, so its page is not replaced.
			if (TABS[i] == v.getId() && i != currentTab) {
				showTab(i, true);
			}
		}
	}

	/** Marks tab i and, when asked, shows its page (a restored activity already has it). */
	private void showTab(int tab, boolean replace) {
		currentTab = tab;
		if (replace) {
			// The tab index goes to ColorThemeFragment unchanged, as 1 or 2.
			Fragment page = tab == 0 ? new SkinFragment() : ColorThemeFragment.newInstance(tab);
			getSupportFragmentManager().beginTransaction().replace(R.id.theme_container, page).commit();
		}
		applySkin();
	}

	private void applySkin() {
		Skin skin = MyApplication.instance.skin;
		titleLayout.setBackgroundColor(skin.isLightTheme() ? skin.getTitleBarColor() : 0xFF212121);
		// The selected tab gets the skin's theme colour; the others get a semi-transparent black.
		for (int i = 0; i < TABS.length; i++) {
			((TextView) findViewById(TABS[i])).setTextColor(i == currentTab ? skin.themeColor : 0x8A000000);
		}
	}

	@Override
	public void onSkinChanged() {
		super.onSkinChanged();
		// super passes the skin change to the fragments, and this line then recolours the
		// activity's own title bar and tabs.
		applySkin();
	}
}
