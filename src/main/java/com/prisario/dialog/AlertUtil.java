package com.prisario.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * App-wide alert dialogs.
 */
public final class AlertUtil {
    /**
     * Holds only static helpers and is not meant to be instantiated.
     */
    private AlertUtil() {
    }

    /** Asks whether to exit; OK calls the listener, Cancel just closes the dialog. */
    public static AlertDialog showExitDialog(Activity activity, ExitConfirmListener listener) {
        // show() displays the dialog before returning it, so the caller gets a live dialog it can
        // dismiss.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.slidingmenu_exit)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
