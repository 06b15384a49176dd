package com.prisario.music.menu;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;
import com.lb.library.progress.ProgressDialog;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * Ends a delete run by DeleteSetThread or DeleteMusicsThread, on the UI thread: msg.obj is the
 * activity, msg.arg1 the number of songs deleted, msg.arg2 the number that could not be.
 */
final class ConfirmHandler extends Handler {
	/** @param owner the dialog whose delete this ends (it may be gone by then, so it is not kept) */
	ConfirmHandler(ConfirmDialogFragment owner) {
		// Main looper: the dismiss and toast below must run on the UI thread, while the messages
		// come from delete threads.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		Activity activity = (Activity) msg.obj;
		ProgressDialog.dismiss(activity);
		// Reports success only when no song failed (arg2 0).
		ToastUtil.show(activity, msg.arg2 == 0 ? R.string.equize_edit_delete_success
				: R.string.equize_edit_delete_failed);
		MusicPlayService.notifyDataChanged(activity);
	}
}
