/*
 * Lets the user pick a lyrics file for one song from the .lrc files found on external storage.
 * onCreateView builds the layout in code and runs the scan in a Runnable given to
 * FragmentHelper.execute. The sorted paths come back through statusView.post, so the adapter and
 * the status text change on the UI thread. search orders the paths, with collect walking the
 * folders and baseName normalising names for the match test. A tap stores the path through
 * LrcLoader, asks every added BaseFragment to reload its lyrics, refreshes the desktop lyrics
 * service and closes the dialog.
 */
package com.prisario.music.menu;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.widget.FragmentHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * Looks for .lrc files on the device's storage (those named like the song's title or file first,
 * then the others) and keeps the one the user taps as the song's lyrics. No network.
 */
public final class LrcSearchDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
	/**
	 * Folder levels collect goes down below the root. With 8, the folders at depth 8 are listed
	 * but not entered, so .lrc files up to nine levels deep are found.
	 */
	private static final int MAX_DEPTH = 8;
	private Music music;
	private ArrayAdapter<String> adapter;
	private TextView statusView;

	public static LrcSearchDialog newInstance(Music music) {
		LrcSearchDialog dialog = new LrcSearchDialog();
		Bundle bundle = new Bundle();
		// The song travels in the arguments bundle so it comes back with the fragment;
		// onCreateView reads it under the same key.
		bundle.putSerializable("music", music);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		music = (Music) getArguments().getSerializable("music");
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		statusView = new TextView(activity);
		statusView.setPadding(32, 32, 32, 32);
		statusView.setText(R.string.lrc_searching);
		layout.addView(statusView);
		ListView listView = new ListView(activity);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		layout.addView(listView);
		FragmentHelper.execute(new Runnable() {
			@Override
			public void run() {
				// Only the finished list crosses back, through statusView.post, because the
				// adapter and the TextView must be touched on the UI thread.
				final List<String> found = search(Environment.getExternalStorageDirectory(), music);
				statusView.post(new Runnable() {
					@Override
					public void run() {
						adapter.addAll(found);
						// An empty result leaves the list blank and shows the not-found text
						// instead.
						statusView.setText(found.isEmpty() ? R.string.lrc_not_found : R.string.lrc_choose);
					}
				});
			}
		});
		return layout;
	}

	/** Paths of the .lrc files under root: names matching the song's title or file name first. */
	static List<String> search(File root, Music music) {
		List<File> files = new ArrayList<File>();
		collect(root, 0, files);
		List<String> matching = new ArrayList<String>();
		List<String> others = new ArrayList<String>();
		String title = baseName(music.getTitle());
		// A song with no path matches on its title alone; getName drops the folders and baseName
		// drops the extension.
		String fileName = music.getPath() == null ? null : baseName(new File(music.getPath()).getName());
		for (File file : files) {
			String name = baseName(file.getName());
			// Containment is checked both ways: for the title 'hello world', the file 'hello'
			// matches and so does 'hello world - live'. An empty title or file name is skipped,
			// since every name contains the empty string.
			boolean match = (title != null && !title.isEmpty() && (name.contains(title) || title.contains(name)))
					|| (fileName != null && !fileName.isEmpty() && (name.contains(fileName) || fileName.contains(name)));
			(match ? matching : others).add(file.getPath());
		}
		// Matches keep their scan order and come first; the rest follow, so the user can still
		// pick any file found.
		matching.addAll(others);
		return matching;
	}

	private static String baseName(String name) {
		if (name == null) {
			return null;
		}
		// dot > 0 keeps names that only start with a dot whole: 'Song.MP3' gives 'song', while
		// '.lrc' stays '.lrc'. Locale.ROOT makes the lower-casing the same on every device
		// language.
		int dot = name.lastIndexOf('.');
		return (dot > 0 ? name.substring(0, dot) : name).toLowerCase(Locale.ROOT);
	}

	private static void collect(File dir, int depth, List<File> out) {
		// listFiles gives null for a folder that can't be read, which simply ends that branch.
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Hidden folders are never entered, but a hidden .lrc file in a visited folder is
			// still kept.
			if (child.isDirectory() && depth < MAX_DEPTH && !child.getName().startsWith(".")) {
				collect(child, depth + 1, out);
			} else if (child.isFile() && child.getName().toLowerCase(Locale.ROOT).endsWith(".lrc")) {
				out.add(child);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item text is the full path built by search, so it is stored as is.
		LrcLoader.setLrcFile(music, adapter.getItem(position));
		updateLrc(((BaseActivity) activity).getSupportFragmentManager());
		DeskLrcService.updateState(activity);
		dismiss();
	}

	/** Every lyrics screen reloads its lyrics. */
	private static void updateLrc(FragmentManager manager) {
		// The null check lets a manager with no fragment list end this branch of the recursion.
		if (manager.getFragments() == null) {
			return;
		}
		for (Fragment fragment : manager.getFragments()) {
			if (fragment != null && fragment.isAdded()) {
				if (fragment instanceof BaseFragment) {
					((BaseFragment) fragment).updateLrc();
				}
				// Nested fragments live in child managers, so the children of each added fragment
				// are visited too.
				updateLrc(fragment.getChildFragmentManager());
			}
		}
	}
}
