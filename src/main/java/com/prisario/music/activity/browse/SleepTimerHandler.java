/*
 * Drives the sleep countdown in MoreFragment: each message reads the end time from Settings and
 * either shows the time left and posts itself again a second later, or shows the closed text and
 * stops.
 */
package com.prisario.music.activity.browse;

import android.os.Handler;
import android.os.Message;

import samsungnew.music.player.mp3.musicfree.R;

import com.prisario.music.util.Settings;
import com.lb.library.TimeUtil;

final class SleepTimerHandler extends Handler {
    final MoreFragment owner;

    SleepTimerHandler(MoreFragment owner) {
        this.owner = owner;
    }

    // Shows the remaining sleep time, refreshed every second until it runs out
    @Override
    public final void handleMessage(Message msg) {
        long closeTime = Settings.getInstance().getSleepEndTime();
        long gapTime = closeTime - System.currentTimeMillis();
        // An end time 90,500 ms away is shown as TimeUtil.formatTime(90500); zero or a past end
        // time ends the loop.
        if (gapTime > 0) {
            this.owner.sleepTimeText.setText(TimeUtil.formatTime(gapTime));
            sendEmptyMessageDelayed(0, 1000L);
        } else {
            this.owner.sleepTimeText.setText(R.string.close);
        }
    }
}
