/*
 * Shows the durations in MINUTES as a tappable list and returns the tapped one to the caller
 * before closing.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseActivity;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * Sleep timer picker: a list of minute choices, "off" first. Returns RESULT_OK with the minutes
 * (0 = off) as the int extra "time".
 */
public class ActivitySleep extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * List position i shows MINUTES[i]. The value 0 gets the "off" label, and any other value gets
	 * the minutes string, so 15 shows sleep_minutes filled with 15.
	 */
	static final int[] MINUTES = {0, 1, 5, 10, 15, 20, 30, 45, 60, 90};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleep);
		setActionBarHeight(findViewById(R.id.main_title_layout));
		String[] labels = new String[MINUTES.length];
		for (int i = 0; i < MINUTES.length; i++) {
			labels[i] = MINUTES[i] == 0 ? getString(R.string.sleep_off) : getString(R.string.sleep_minutes, MINUTES[i]);
		}
		ListView list = (ListView) findViewById(R.id.sleep_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For example, tapping position 0 returns time 0 (off), and tapping position 3 returns 10.
		setResult(RESULT_OK, new Intent().putExtra("time", MINUTES[position]));
		finish();
	}
}
