/*
 * Builds one 0..100 slider per equalizer band at run time, from the band count and center
 * frequencies that EqualizerManager reports, above the bass, virtualizer and volume sliders from
 * the layout. refresh copies the stored values from EqualizerMenuHelper into the views. A user
 * drag turns progress into a 0..1 ratio and writes it back through the helper, or through the
 * manager for the virtualizer. Listeners are attached only after the first refresh, and
 * onProgressChanged ignores changes not made by the user, so filling the sliders from stored
 * values never writes them back.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.equalizer.EqualizerMenuHelper;
import com.prisario.music.model.skin.Skin;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * Equalizer screen: the on/off switch, the preset (effect) with save, "my presets" and reset, one
 * slider per band, bass, virtualizer, volume and reverb. Menus and dialogs come from
 * EqualizerMenuHelper.
 */
public class ActivityEqualizer extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		CompoundButton.OnCheckedChangeListener {
	private EqualizerMenuHelper helper;
	private EqualizerManager manager;
	private TextView presetText;
	private TextView reverbText;
	private SeekBar[] bandBars;
	private SeekBar bassBar;
	private SeekBar virtualizerBar;
	private SeekBar volumeBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equalizer);
		helper = new EqualizerMenuHelper(this);
		manager = EqualizerManager.getInstance();
		View titleLayout = findViewById(R.id.main_title_layout);
		Skin skin = MyApplication.instance.skin;
		// Light skins use the skin's title bar colour; other skins get a fixed opaque dark grey.
		titleLayout.setBackgroundColor(skin.isLightTheme() ? skin.getTitleBarColor() : 0xFF212121);
		setActionBarHeight(titleLayout);
		presetText = (TextView) findViewById(R.id.eq_preset);
		reverbText = (TextView) findViewById(R.id.eq_reverb);
		presetText.setOnClickListener(this);
		findViewById(R.id.eq_reverb_layout).setOnClickListener(this);
		findViewById(R.id.eq_back).setOnClickListener(this);
		findViewById(R.id.eq_save).setOnClickListener(this);
		findViewById(R.id.eq_user_presets).setOnClickListener(this);
		findViewById(R.id.eq_reset).setOnClickListener(this);

		LinearLayout bandsLayout = (LinearLayout) findViewById(R.id.eq_bands);
		// The array index is the band number, which onProgressChanged uses to find the band a
		// dragged bar belongs to.
		bandBars = new SeekBar[manager.getNumberOfBands()];
		for (int band = 0; band < bandBars.length; band++) {
			TextView label = new TextView(this);
			label.setText(getString(R.string.eq_band_hz, manager.getCenterFreq(band)));
			bandsLayout.addView(label);
			bandBars[band] = new SeekBar(this);
			// With a max of 100, progress is a percentage, and onProgressChanged divides it by 100
			// to get the ratio passed to setBandLevel.
			bandBars[band].setMax(100);
			bandsLayout.addView(bandBars[band]);
		}
		bassBar = (SeekBar) findViewById(R.id.eq_bass);
		virtualizerBar = (SeekBar) findViewById(R.id.eq_virtualizer);
		volumeBar = (SeekBar) findViewById(R.id.eq_volume);
		Switch enabledSwitch = (Switch) findViewById(R.id.eq_switch);
		// The switch is set before its listener is attached, so showing the stored state does not
		// call setEqualizerEnabled.
		enabledSwitch.setChecked(helper.isEqualizerEnabled());
		enabledSwitch.setOnCheckedChangeListener(this);
		refresh();
		for (SeekBar bar : bandBars) {
			bar.setOnSeekBarChangeListener(this);
		}
		bassBar.setOnSeekBarChangeListener(this);
		virtualizerBar.setOnSeekBarChangeListener(this);
		volumeBar.setOnSeekBarChangeListener(this);
	}

	/** Shows the preset's name (null = levels changed by hand) and the current levels. */
	public void updatePresetName(String name) {
		presetText.setText(name == null ? getString(R.string.eq_custom) : name);
		for (int band = 0; band < bandBars.length; band++) {
			// Shifts the level up by the max level, so the lowest level maps to 0, then scales it
			// by the helper's band range using integer division. For example, with a max of 1500
			// and a range of 3000, level 0 gives (0 + 1500) * 100 / 3000 = 50, and level 1500
			// gives 100.
			bandBars[band].setProgress((manager.getBandLevel(band) + manager.getMaxBandLevel()) * 100 / helper.getBandRange());
		}
	}

	public void updateReverbName(String name) {
		reverbText.setText(name);
	}

	private void refresh() {
		// updatePresetName also sets every band bar, so this line covers the bands as well.
		updatePresetName(helper.getCurrentPreset().name);
		updateReverbName(helper.getCurrentPresetName());
		// Stored levels are 0..1 ratios, scaled and rounded to progress, so for example 0.456
		// becomes 46.
		bassBar.setProgress(Math.round(helper.getBassLevel() * 100));
		virtualizerBar.setProgress(Math.round(helper.getVirtualizerLevel() * 100));
		volumeBar.setProgress(Math.round(helper.getVolumeRatio() * 100));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		helper.setEqualizerEnabled(isChecked);
		// The enabled setting is stored first, and the help dialog opens only when the equalizer
		// is turned on while the manager reports it unavailable.
		if (isChecked && !manager.isAvailable()) {
			helper.showHelpDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.eq_back:
				finish();
				break;
			case R.id.eq_preset:
				helper.showEffectMenu();
				break;
			case R.id.eq_reverb_layout:
				helper.showReverbMenu();
				break;
			case R.id.eq_save:
				// The dialog gets a new array copied from the current levels, with id 0 and no
				// name, so later slider moves do not change the preset being saved.
				helper.showSaveDialog(new EqualizerPreset(0, null, helper.getCurrentPreset().levels.clone()));
				break;
			case R.id.eq_user_presets:
				helper.showPresetList();
				break;
			case R.id.eq_reset:
				helper.resetEqualizer();
				// The reset changes stored values only, and refresh puts them in the views. The
				// listeners then see fromUser false and write nothing back.
				refresh();
				break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// setProgress calls from refresh and updatePresetName arrive here with fromUser false and
		// are ignored.
		if (!fromUser) {
			return;
		}
		// For example, progress 75 gives a ratio of 0.75.
		float ratio = progress / 100f;
		if (seekBar == bassBar) {
			helper.setBassLevel(ratio);
		} else if (seekBar == virtualizerBar) {
			// The virtualizer level goes straight to the manager, while the other sliders go
			// through the helper.
			manager.setVirtualizerLevel(ratio);
		} else if (seekBar == volumeBar) {
			helper.setVolume(ratio);
		} else {
			for (int band = 0; band < bandBars.length; band++) {
				if (bandBars[band] == seekBar) {
					helper.setBandLevel(band, ratio);
				}
			}
			// Any band drag only relabels the preset as custom; the band level itself was already
			// set above.
			presetText.setText(R.string.eq_custom);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
