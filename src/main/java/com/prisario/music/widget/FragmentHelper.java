package com.prisario.music.widget;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.LoadTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background work for the screens: one worker thread, so tasks run in the order they were given. */
public class FragmentHelper {
	/**
	 * One thread: a task that blocks holds back every later one, and the tests wait on this order.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	/** Runs fragment.loadData() in the background, then fragment.onDataLoaded(result) on the main thread if still added. */
	public static void startLoading(BaseFragment fragment) {
		execute(new LoadTask(fragment));
	}

	/** Runs a task in the background. */
	public static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}
}
