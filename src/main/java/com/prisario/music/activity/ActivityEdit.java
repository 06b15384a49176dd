/*
 * Loads the songs of the MusicSet passed as "set" from MusicDatabase and shows their titles in a
 * multiple-choice list, keeping the Music objects in musics at the same positions. Toolbar taps
 * read the checked positions through getPickedMusics and pass the picked songs to the
 * add-to-playlist dialog, to the play service queue or to the delete confirm dialog. When player
 * events report changed data, onDataChanged reloads the list on the UI thread, which also clears
 * every check.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.menu.AddToPlaylistDialog;
import com.prisario.music.menu.ConfirmDialogFragment;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.util.ArrayList;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * Batch edit of a set (the Serializable extra "set"): pick songs with their checkboxes, then add
 * them to a playlist, play them or delete them.
 */
public class ActivityEdit extends BaseActivity implements View.OnClickListener {
	private MusicSet set;
	private ListView listView;
	/**
	 * Index i here is row i of the list's adapter, because both are built from the same query in
	 * loadMusics; getPickedMusics depends on that match.
	 */
	private ArrayList<Music> musics = new ArrayList<Music>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		// The caller must put a MusicSet under "set", because the title and the database query
		// both read it.
		set = (MusicSet) getIntent().getSerializableExtra("set");
		View titleLayout = findViewById(R.id.main_title_layout);
		titleLayout.setBackgroundColor(MyApplication.instance.skin.getTitleBarColor());
		setActionBarHeight(titleLayout);
		((TextView) findViewById(R.id.edit_title)).setText(set.getName());
		listView = (ListView) findViewById(R.id.edit_list);
		// Multiple choice mode makes the list keep the checked positions that
		// getCheckedItemPositions returns.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		findViewById(R.id.edit_back).setOnClickListener(this);
		findViewById(R.id.edit_select_all).setOnClickListener(this);
		findViewById(R.id.edit_add).setOnClickListener(this);
		findViewById(R.id.edit_play).setOnClickListener(this);
		findViewById(R.id.edit_delete).setOnClickListener(this);
		// This runs after listView is found, because loadMusics sets the adapter on it.
		loadMusics();
	}

	/** Reloads the set's songs, with nothing picked. */
	private void loadMusics() {
		musics = MusicDatabase.getInstance().getMusicList(set);
		ArrayList<String> titles = new ArrayList<String>();
		for (Music music : musics) {
			titles.add(music.getTitle());
		}
		// Checks are stored by position, and after a reload a position may hold another song, so
		// old checks are dropped.
		listView.clearChoices();
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, titles));
	}

	/** The checked songs, in list order. */
	ArrayList<Music> getPickedMusics() {
		ArrayList<Music> picked = new ArrayList<Music>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < musics.size(); i++) {
			// Positions the user never touched are missing from the array, and get returns false
			// for them.
			if (checked != null && checked.get(i)) {
				picked.add(musics.get(i));
			}
		}
		return picked;
	}

	/** Songs were added, deleted or changed: the list is read again. */
	@Override
	public void onDataChanged() {
		super.onDataChanged();
		// loadMusics replaces the list's adapter, so it runs on the UI thread, and it is skipped
		// once the activity is finishing.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					loadMusics();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.edit_back) {
			finish();
			return;
		}
		if (v.getId() == R.id.edit_select_all) {
			// This toggles the whole list. With 3 songs and 2 checked, all is false and every row
			// gets checked. With all 3 checked, every row gets unchecked. An empty list gives 0 ==
			// 0, and the loop does nothing.
			boolean all = getPickedMusics().size() == musics.size();
			for (int i = 0; i < musics.size(); i++) {
				listView.setItemChecked(i, !all);
			}
			return;
		}
		ArrayList<Music> picked = getPickedMusics();
		// With no songs picked, only the toast shows and none of the three actions runs.
		if (picked.isEmpty()) {
			ToastUtil.show(this, R.string.edit_none_selected);
			return;
		}
		switch (v.getId()) {
		case R.id.edit_add:
			AddToPlaylistDialog.newInstance(picked).show(getSupportFragmentManager(), null);
			break;
		case R.id.edit_play:
			// the queue becomes the picked songs, played from the first
			MusicPlayService.doAction(this, "music_action_clear");
			for (Music music : picked) {
				MusicPlayService.enqueue(this, music);
			}
			MusicPlayService.playAt(this, 0);
			break;
		case R.id.edit_delete:
			ConfirmDialogFragment.createForMusics(picked).show(getSupportFragmentManager(), null);
			break;
		}
	}
}
