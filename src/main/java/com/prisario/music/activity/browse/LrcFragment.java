/*
 * Shows the lyrics of one Music track inside the play screen and keeps them in step with playback.
 * onCreateView builds the views and takes the track from the arguments on first creation or from
 * the saved state afterwards. It then loads the lyrics and picks the full-screen or bottom layout
 * from Settings. onProgressChanged moves the lyrics only while this track is the queue's current
 * one, and onSaveInstanceState writes the track back under the same "music" key that onCreateView
 * reads. Tapping the lyrics asks the parent PlayContentFragment to switch mode, while the search
 * button opens a lyric search dialog.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.menu.LrcSearchDialog;
import com.prisario.music.model.lrc.LrcListener;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.util.Settings;
import com.lb.library.DensityUtil;

import samsungnew.music.player.mp3.musicfree.R;

public final class LrcFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Track whose lyrics are shown; when null, updateLrc leaves the view with an empty tag and no
     * listener.
     */
    private Music music;
    private View searchButton;
    private LrcView lrcView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_lrc, null);
        searchButton = view.findViewById(R.id.play_lrc_search);
        lrcView = (LrcView) view.findViewById(R.id.music_play_lrc);
        searchButton.setOnClickListener(this);
        lrcView.setOnClickListener(this);
        lrcView.setCurrentColor(MyApplication.instance.skin.themeColor);
        // First creation needs arguments holding a "music" entry; on re-creation the saved value
        // is used and the arguments are not read.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            music = (Music) bundle.getSerializable("music");
        } else {
            music = (Music) savedInstanceState.getSerializable("music");
        }
        updateLrc();
        setShowFullScreen(Settings.getInstance().isContentModeEnabled());
        return view;
    }

    @Override
    public final void onProgressChanged(int progress) {
        super.onProgressChanged(progress);
        if (music == null || lrcView == null)
            return;
        // Progress is applied only when this fragment's track equals the queue's current track, so
        // lyrics never jump for a track that is no longer playing.
        if (music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic()))
            lrcView.seekTo(progress);
    }

    @Override
    public final void updateLrc() {
        if (lrcView == null)
            return;
        // With no track, the tag is cleared and the listener detached; otherwise loading is handed
        // to LrcLoader with both the track and the view.
        if (music == null) {
            lrcView.setTag("");
            lrcView.setLrcListener((LrcListener) null);
        } else {
            LrcLoader.load(music, lrcView);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable("music", music);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.play_lrc_search) {
            // A track with id 0 does not open the search dialog, and neither does a missing track.
            if (music != null && music.getId() != 0)
                LrcSearchDialog.newInstance(music).show(((BaseActivity) activity)
                        .getSupportFragmentManager(), null);
        } else {
            // Any other click, which here means the lyric view, toggles the parent's mode; with no
            // parent fragment nothing happens.
            PlayContentFragment f = (PlayContentFragment) getParentFragment();
            if (f != null)
                f.toggleMode();
        }
    }

    private void setShowFullScreen(boolean showFullscreenLrc) {
        if (lrcView == null)
            return;
        // Full screen makes the lyrics fill the parent with 20 dp margins at top and bottom and
        // shows the search button; otherwise the lyrics wrap their height at the parent's bottom
        // edge and the button is gone.
        if (showFullscreenLrc) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lrcView.setLayoutParams(params);
            params.topMargin = DensityUtil.dp2px(activity, 20.0F);
            params.bottomMargin = params.topMargin;
            lrcView.setConfig(LrcView.getFullScreenConfig(activity));
            searchButton.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lrcView.setLayoutParams(params);

            lrcView.setConfig(LrcView.getBottomConfig(activity));
            searchButton.setVisibility(View.GONE);
        }
    }

}
