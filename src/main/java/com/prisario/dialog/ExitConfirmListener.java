package com.prisario.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;

/**
 * OK of the exit dialog: stops playback, the play service and the desktop lyrics, then closes the activity.
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public ExitConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Playback is paused on the shared player itself, not only through the service stopped
        // below.
        MyApplication.instance.getPlayer().pause();
        activity.stopService(new Intent(activity, MusicPlayService.class));
        activity.stopService(new Intent(activity, DeskLrcService.class));
        // Only this activity is finished; other open activities of the app are not closed here.
        activity.finish();
    }
}
