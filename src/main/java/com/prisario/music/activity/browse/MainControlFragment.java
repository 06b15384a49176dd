/*
 * Shows the bottom player bar: the current song's title, artist, album art and progress, plus
 * play/pause, next and queue buttons. State arrives through the overridden callbacks
 * onMusicChanged, onProgressChanged and onPlayStateChanged, and onCreateView seeds the play state
 * and position from MyApplication's player. targetMode, read from the "target" argument, picks the
 * skin in applySkin: mode 0 follows the app skin and gets click handlers, while modes 1 and 2
 * build their own Skin and stay display-only. A click on the album area plays the vibrate
 * animation, and onAnimationEnd opens MusicPlayActivity only once it finishes.
 */
package com.prisario.music.activity.browse;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.menu.CurrentQueueDialog;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.model.skin.Skin;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.service.MusicPlayService;

import samsungnew.music.player.mp3.musicfree.R;

public class MainControlFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener {
    private ImageView playPauseButton;
    private ImageView nextButton;
    private ImageView listButton;
    private ImageView albumImage;
    private TextView artistText;
    private TextView titleText;
    private ProgressBar progressBar;
    private View controlView;
    /**
     * This fragment listens to the animation, which is how the album click leads to opening the
     * player.
     */
    private Animation rotateAnimation;
    /**
     * The skin applied last; in mode 2 its background is a fallback when the app skin is light.
     */
    private Skin skin;
    private int targetMode;

    /**
     * Starts from a new Skin holding the app skin's style and background, so replacing this copy's
     * fields later leaves the app skin's own fields alone.
     */
    public MainControlFragment() {
        Skin current = MyApplication.instance.skin;
        Skin copy = new Skin();
        copy.style = current.style;
        copy.background = current.background;
        skin = copy;
        targetMode = 0;
    }

    public static MainControlFragment newInstance(int target) {
        MainControlFragment fragment = new MainControlFragment();
        Bundle args = new Bundle();
        args.putInt("target", target);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        if (args != null) {
            // Missing arguments keep mode 0.
            this.targetMode = args.getInt("target", 0);
        }
        this.controlView = inflater.inflate(R.layout.fragment_main_control, null);
        this.playPauseButton = (ImageView) this.controlView.findViewById(R.id.main_play_pause);
        this.nextButton = (ImageView) this.controlView.findViewById(R.id.main_next);
        this.listButton = (ImageView) this.controlView.findViewById(R.id.main_list);
        this.albumImage = (ImageView) this.controlView.findViewById(R.id.main_music_album);
        this.artistText = (TextView) this.controlView.findViewById(R.id.main_music_artist);
        this.titleText = (TextView) this.controlView.findViewById(R.id.main_music_title);
        this.progressBar = (ProgressBar) this.controlView.findViewById(R.id.main_music_progress);
        // The views must be found before the next calls and applySkin, which all write to them.
        this.rotateAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.vibrate);
        this.rotateAnimation.setAnimationListener(this);
        // Seeds the play button and progress bar from the player's current state.
        this.onPlayStateChanged(MyApplication.instance.getPlayer().isPlaying());
        this.onProgressChanged(MyApplication.instance.getPlayer().getCurrentPosition());
        this.applySkin();
        // Only the default mode reacts to clicks
        if (this.targetMode == 0) {
            this.playPauseButton.setOnClickListener(this);
            this.nextButton.setOnClickListener(this);
            this.listButton.setOnClickListener(this);
            this.controlView.findViewById(R.id.main_album_layout).setOnClickListener(this);
        }
        return this.controlView;
    }

    @Override
    public final void onMusicChanged(Music music) {
        // A null song leaves the previous title, artist and art in place.
        if (music != null) {
            this.titleText.setText(music.getTitle());
            this.artistText.setText(music.getArtist());
            // The bar's max is the duration, so a progress of 60000 against a duration of 240000
            // fills a quarter.
            this.progressBar.setMax(music.getDuration());
            // The placeholder art follows the app theme: the light image for a light skin, the
            // night image otherwise.
            ImageLoader.loadAlbumArt(this.albumImage, music, MyApplication.instance.skin.isLightTheme() ? R.drawable.ic_default_album : R.drawable.ic_default_album_night);
        }
    }

    @Override
    public final void onProgressChanged(int progress) {
        this.progressBar.setProgress(progress);
    }

    @Override
    public final void onPlayStateChanged(boolean isPlaying) {
        this.playPauseButton.setSelected(isPlaying);
    }

    @Override
    public final void refreshContent() {
    }

    @Override
    public final void applySkin() {
        Skin newSkin;
        // Mode 1 takes only the style from SkinManager.getStyle and sets no background.
        if (this.targetMode == 1) {
            newSkin = new Skin();
            newSkin.style = SkinManager.getStyle(this.activity);
        } else if (this.targetMode == 2) {
            newSkin = new Skin();
            newSkin.style = SkinManager.getAlternateStyle(this.activity);
            if (!MyApplication.instance.skin.isLightTheme()) {
                newSkin.background = MyApplication.instance.skin.background;
            } else if (this.skin != null && !this.skin.isLightTheme()) {
                newSkin.background = this.skin.background;
            } else {
                SkinItem si = SkinManager.getDefaultSkinItem(this.activity);
                newSkin.background = SkinManager.loadBackground(this.activity, si);
            }
        } else {
            // Mode 0 and any other value share the app skin object itself.
            newSkin = MyApplication.instance.skin;
        }
        // Whichever skin was chosen then colors every text, icon, the bar background and the
        // progress drawable.
        this.skin = newSkin;
        this.titleText.setTextColor(this.skin.getPrimaryTextColor());
        this.artistText.setTextColor(this.skin.getSecondaryTextColor());
        this.controlView.setBackgroundColor(this.skin.getBottomColor());
        this.progressBar.setProgressDrawable(this.skin.getProgressDrawable());
        this.playPauseButton.setColorFilter(this.skin.getIconColor());
        this.nextButton.setColorFilter(this.skin.getIconColor());
        this.listButton.setColorFilter(this.skin.getIconColor());
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The player screen opens only after the album animation finishes, not at the click.
        this.activity.startActivity(new Intent(this.activity, MusicPlayActivity.class));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_play_pause:
                MusicPlayService.doAction(this.activity, "music_action_play_pause");
                break;
            case R.id.main_next:
                MusicPlayService.doAction(this.activity, "music_action_next");
                break;
            case R.id.main_list:
                // The queue dialog is shown through the hosting activity's support fragment
                // manager.
                CurrentQueueDialog.newInstance().show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
                break;
            case R.id.main_album_layout:
                v.startAnimation(this.rotateAnimation);
                break;
        }
    }
}
