/*
 * Shows one artist's page: a header image and name above a pager with two tabs, the artist's songs
 * and the artist's albums. The artist MusicSet arrives as the serialized "set" argument.
 * onCreateView builds the tab fragments under the child fragment manager, loads the header cover,
 * lays gradient fades over the image, and restores the tab index that onSaveInstanceState stores
 * under "pager_index". applySkin recolours only the tab indicator.
 */
package com.prisario.music.activity.browse;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.adapter.FragmentTabAdapter;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.model.skin.Skin;
import com.prisario.music.view.PagerSlidingTabStrip;
import com.lb.library.DensityUtil;
import com.lb.library.LayoutUtil;
import com.lb.library.ViewUtil;

import java.util.ArrayList;

import samsungnew.music.player.mp3.musicfree.R;

public final class ArtistFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Never null after onCreateView, which substitutes a placeholder when the argument is missing.
     */
    private MusicSet artistSet;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private Skin skin = MyApplication.instance.skin;

    public static ArtistFragment newInstance(MusicSet musicSet) {
        ArtistFragment artistFragment = new ArtistFragment();
        Bundle bundle = new Bundle();
        // Passed as a Serializable so the set travels with the fragment's arguments.
        bundle.putSerializable("set", musicSet);
        artistFragment.setArguments(bundle);
        return artistFragment;
    }

    @Override
    public final void applySkin() {
        this.skin = MyApplication.instance.skin;
        // Only the indicator follows the skin; the header fades use fixed colours.
        this.tabStrip.setIndicatorColor(this.skin.themeColor);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.artist_back:
                goBack();
                return;
            case R.id.artist_search:
                ((MainActivity) this.activity).showFragment(SearchFragment.newInstance());
                return;
            default:
                return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getArguments() != null) {
            this.artistSet = (MusicSet) getArguments().getSerializable("set");
        }
        // Without an argument a placeholder set with id -4 and an empty name is used, so both tabs
        // can still be built; the albums tab then gets "" as its artist.
        if (this.artistSet == null) {
            this.artistSet = new MusicSet(-4, "");
        }
        View inflate = layoutInflater.inflate(R.layout.fragment_artist, null);
        this.tabStrip = (PagerSlidingTabStrip) inflate.findViewById(R.id.tabs);
        this.viewPager = (ViewPager) inflate.findViewById(R.id.pager);
        // two tabs: the artist's songs and the artist's albums
        ArrayList fragments = new ArrayList(2);
        fragments.add(MusicListFragment.newInstance(this.artistSet));
        // Built through newInstanceByArtist so AlbumFragment hides its own title bar and loads
        // this artist's albums.
        fragments.add(AlbumFragment.newInstanceByArtist(this.artistSet.getName()));
        ArrayList titles = new ArrayList(2);
        titles.add(this.activity.getString(R.string.music));
        titles.add(this.activity.getString(R.string.album));
        // Uses the child fragment manager because the tab fragments live inside this fragment; the
        // titles list matches the fragments list by index.
        this.viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), fragments, titles));
        this.tabStrip.setViewPager(this.viewPager);
        // The header cover is requested at full screen width and 200 dp high, with th_album_large
        // as the fallback.
        ImageLoader.loadSetCover((ImageView) inflate.findViewById(R.id.artist_image), this.artistSet, LayoutUtil.getScreenWidth(this.activity), DensityUtil.dp2px(this.activity, 200.0f), R.drawable.th_album_large);
        ((TextView) inflate.findViewById(R.id.artist_title)).setText(String.valueOf(this.artistSet.getName()));
        inflate.findViewById(R.id.artist_back).setOnClickListener(this);
        inflate.findViewById(R.id.artist_search).setOnClickListener(this);
        // This layout is given the action bar height and then the top fade.
        View titleLayout = inflate.findViewById(R.id.main_title_layout);
        ((BaseActivity) this.activity).setActionBarHeight(titleLayout);
        // dark fades over the artist image behind the title bar and the tabs
        // The second colour stays 0, fully transparent, so each gradient fades from a translucent
        // dark colour to clear.
        int[] titleColors = new int[2];
        titleColors[0] = -872415232;
        // The title bar fades from dark at the top downward.
        ViewUtil.setBackground(titleLayout, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, titleColors));
        int[] tabColors = new int[2];
        tabColors[0] = -872415232;
        // The tab strip's parent fades from dark at the bottom upward, the opposite direction to
        // the title bar.
        ViewUtil.setBackground(inflate.findViewById(R.id.tabs_prarent), new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, tabColors));
        // Restores the tab that onSaveInstanceState saved in "pager_index" before the page was recreated.
        if (bundle != null) {
            this.viewPager.setCurrentItem(bundle.getInt("pager_index"));
        }
        // Runs after tabStrip is assigned, because applySkin dereferences it.
        applySkin();
        return inflate;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Skipped when the view was never created.
        if (this.viewPager != null) {
            bundle.putInt("pager_index", this.viewPager.getCurrentItem());
        }
    }
}
