/*
 * Builds the More menu: each row opens a screen (equalizer, theme, scan, settings, sleep timer),
 * shares the app, asks to exit or toggles the desktop lyrics. The sleep row opens ActivitySleep
 * for a result; onActivityResult stores the chosen minutes and end time in Settings, tells
 * MusicPlayService and pokes SleepTimerHandler, which counts sleepTimeText down from the end time
 * in Settings. onDestroyView stops that handler, and onResume re-reads the desktop lyrics flag so
 * the toggle matches Settings on return.
 */
package com.prisario.music.activity.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.meme.sdk_2x.com.binder.proxy.Events;
import com.prisario.dialog.AlertUtil;
import com.prisario.dialog.ExitConfirmListener;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.Settings;
import com.lb.library.ToastUtil;

import samsungnew.music.player.mp3.musicfree.R;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Package-private so SleepTimerHandler can write the countdown into it.
     */
    TextView sleepTimeText;
    private View deskLrcImage;
    private Handler handler;

    public MoreFragment() {
        // The handler keeps a reference to this fragment to reach sleepTimeText.
        this.handler = new SleepTimerHandler(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View menuView = inflater.inflate(R.layout.fragment_more, null);
        menuView.findViewById(R.id.menu_equalizer).setOnClickListener(this);
        menuView.findViewById(R.id.menu_skin).setOnClickListener(this);
        menuView.findViewById(R.id.menu_scan).setOnClickListener(this);
        menuView.findViewById(R.id.menu_sleep).setOnClickListener(this);
        menuView.findViewById(R.id.menu_share).setOnClickListener(this);
        menuView.findViewById(R.id.menu_setting).setOnClickListener(this);
        menuView.findViewById(R.id.menu_exit).setOnClickListener(this);
        this.deskLrcImage = menuView.findViewById(R.id.menu_desk_lrc_image);
        this.deskLrcImage.setOnClickListener(this);
        this.sleepTimeText = (TextView) menuView.findViewById(R.id.menu_sleep_time);
        // Starts the countdown display at once; with no timer running the handler just shows the
        // closed text.
        this.handler.sendEmptyMessage(0);
        return menuView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results and results without data change nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String tip;
            // The value is treated as minutes: the end time adds timeSeconds × 60 × 1000 ms and
            // setSleepMinutes stores the same number, so 30 ends the timer 1,800,000 ms from now.
            int timeSeconds = data.getIntExtra("time", 0);
            // Zero turns the timer off by clearing both minutes and end time, so SleepTimerHandler
            // finds no time left.
            if (timeSeconds == 0) {
                tip = this.getString(R.string.sleep_close);
                Settings.getInstance().setSleepMinutes(0);
                Settings.getInstance().setSleepEndTime(0L);
            } else {
                Settings.getInstance().setSleepEndTime(System.currentTimeMillis() + timeSeconds * 60 * 1000);
                // Restarts the display so the new end time shows at once.
                this.handler.sendEmptyMessage(0);
                Settings.getInstance().setSleepMinutes(timeSeconds);
                tip = this.getString(R.string.sleep_mode_tips, Integer.valueOf(timeSeconds));
            }
            ToastUtil.showText(this.activity, tip);
            // Both branches pass the value to the service, 0 included.
            MusicPlayService.doActionWithValue(this.activity, "opraton_action_sleep", timeSeconds);
        }
    }

    @Override
    public final void onDestroyView() {
        // Stops the once-a-second loop, which would otherwise keep writing into a view that is
        // gone.
        this.handler.removeMessages(0);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        Log.d("_MyLog:","item_click");
        // Every click, whatever the row, first calls Events.loadAndShowAds with the "one_click"
        // tag.
        Events.loadAndShowAds("one_click",this.activity);
        switch (v.getId()) {
            case R.id.menu_equalizer:
                this.activity.startActivity(new Intent(this.activity, ActivityEqualizer.class));
                break;
            case R.id.menu_scan:
                this.activity.startActivity(new Intent(this.activity, ScanMusicActivity.class));
                break;
            case R.id.menu_share:
                String subject = this.activity.getString(R.string.slidingmenu_share);
                // The share text is the share message followed by a store link built from this
                // app's package name.
                String message = new StringBuilder(String.valueOf(this.activity.getString(R.string.share_message))).append("http://market.android.com/details?id=").append(this.activity.getPackageName()).toString();
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", subject);
                intent.putExtra("android.intent.extra.TEXT", message);
                // The chooser is started through the activity with FLAG_ACTIVITY_NEW_TASK set on
                // the send intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(Intent.createChooser(intent, subject));
                break;
            case R.id.menu_skin:
                this.activity.startActivity(new Intent(this.activity, ActivityTheme.class));
                break;
            case R.id.menu_setting:
                this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
                break;
            case R.id.menu_sleep:
                // Started from the fragment, so that the picked time reaches onActivityResult().
                openForResult(new Intent(this.activity, ActivitySleep.class));
                break;
            case R.id.menu_exit:
                // Exit only goes ahead through ExitConfirmListener, after the dialog is confirmed.
                AlertUtil.showExitDialog(this.activity, new ExitConfirmListener(this.activity));
                break;
            case R.id.menu_desk_lrc_image:
                // The new state is the opposite of the image's selected state; it is saved to
                // Settings before DeskLrcService.updateState is called.
                boolean show = !this.deskLrcImage.isSelected();
                this.deskLrcImage.setSelected(show);
                ToastUtil.show(this.activity, show ? R.string.desk_lrc_show_tip : R.string.desk_lrc_dismiss_tip);
                Settings.getInstance().setDeskLrcShown(show);
                DeskLrcService.updateState(this.activity);
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resyncs the toggle with Settings each time the fragment resumes.
        this.deskLrcImage.setSelected(Settings.getInstance().isDeskLrcShown());
    }
}
