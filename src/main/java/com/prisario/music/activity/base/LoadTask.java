package com.prisario.music.activity.base;

import android.os.Handler;
import android.os.Looper;

/** Runs a fragment's loadData() where it is run, then hands the result to onDataLoaded() on the main thread. */
public class LoadTask implements Runnable {
	private final BaseFragment fragment;

	public LoadTask(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// loadData runs on the thread that calls run().
		final Object data = fragment.loadData();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The fragment may have been detached during the load. In that case the result is
				// dropped.
				if (fragment.isAdded()) {
					fragment.onDataLoaded(data);
				}
			}
		});
	}
}
