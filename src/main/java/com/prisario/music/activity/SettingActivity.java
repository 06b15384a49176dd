/*
 * Two switches mirror Settings: full-screen lyrics and desktop lyrics. onResume reloads both every
 * time the screen shows. A toggle writes its value to Settings, and the desktop-lyrics toggle also
 * calls DeskLrcService.updateState.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.util.Settings;

import samsungnew.music.player.mp3.musicfree.R;

/** Settings no other screen sets: full-screen lyrics on the play screen, and desktop lyrics. */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private CompoundButton fullScreenLrc;
	private CompoundButton deskLrc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setActionBarHeight(findViewById(R.id.main_title_layout));
		findViewById(R.id.setting_back).setOnClickListener(this);
		fullScreenLrc = (CompoundButton) findViewById(R.id.setting_full_screen_lrc);
		deskLrc = (CompoundButton) findViewById(R.id.setting_desk_lrc);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// re-read: the side menu also switches desktop lyrics
		fullScreenLrc.setOnCheckedChangeListener(null);
		deskLrc.setOnCheckedChangeListener(null);
		fullScreenLrc.setChecked(Settings.getInstance().isContentModeEnabled());
		deskLrc.setChecked(Settings.getInstance().isDeskLrcShown());
		fullScreenLrc.setOnCheckedChangeListener(this);
		deskLrc.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (button == fullScreenLrc) {
			Settings.getInstance().setContentModeEnabled(checked);
		} else {
			Settings.getInstance().setDeskLrcShown(checked);
			// Called after the setting is stored, so the service sees the new value.
			DeskLrcService.updateState(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back view has this click listener.
		finish();
	}
}
