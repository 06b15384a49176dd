package com.prisario.music.activity.browse;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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

/**
 * Artist page: a large artist image above two tabs, the artist's songs and the artist's albums.
 */
public final class ArtistFragment extends BaseFragment implements View.OnClickListener {
    private MusicSet artistSet;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private Skin skin = MyApplication.instance.skin;

    public static ArtistFragment newInstance(MusicSet musicSet) {
        ArtistFragment artistFragment = new ArtistFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", musicSet);
        artistFragment.setArguments(bundle);
        return artistFragment;
    }

    @Override
    public final void applySkin() {
        this.skin = MyApplication.instance.skin;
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
        // Without an argument the page uses an empty artist set with id -4.
        if (this.artistSet == null) {
            this.artistSet = new MusicSet(-4, "");
        }
        View inflate = layoutInflater.inflate(R.layout.fragment_artist, null);
        this.tabStrip = (PagerSlidingTabStrip) inflate.findViewById(R.id.tabs);
        this.viewPager = (ViewPager) inflate.findViewById(R.id.pager);
        // two tabs: the artist's songs and the artist's albums
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(MusicListFragment.newInstance(this.artistSet));
        // The albums tab is looked up by artist name, so two artists with the same name would show
        // each other's albums.
        arrayList.add(AlbumFragment.newInstanceByArtist(this.artistSet.getName()));
        ArrayList arrayList2 = new ArrayList(2);
        arrayList2.add(this.activity.getString(R.string.music));
        arrayList2.add(this.activity.getString(R.string.album));
        FragmentManager fragmentManager = getChildFragmentManager();
        this.viewPager.setAdapter(new FragmentTabAdapter(fragmentManager, arrayList, arrayList2));
        this.tabStrip.setViewPager(this.viewPager);
        // The image fills the screen width and is 200 dp tall.
        ImageLoader.loadSetCover((ImageView) inflate.findViewById(R.id.artist_image), this.artistSet, LayoutUtil.getScreenWidth(this.activity), DensityUtil.dp2px(this.activity, 200.0f), R.drawable.th_album_large);
        ((TextView) inflate.findViewById(R.id.artist_title)).setText(String.valueOf(this.artistSet.getName()));
        inflate.findViewById(R.id.artist_back).setOnClickListener(this);
        inflate.findViewById(R.id.artist_search).setOnClickListener(this);
        View findViewById = inflate.findViewById(R.id.main_title_layout);
        ((BaseActivity) this.activity).setActionBarHeight(findViewById);
        // dark fades over the artist image behind the title bar and the tabs
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        // The second colour stays 0, fully transparent, so each gradient fades from a translucent
        // dark colour to clear.
        int[] iArr = new int[2];
        iArr[0] = -872415232;
        ViewUtil.setBackground(findViewById, new GradientDrawable(orientation, iArr));
        GradientDrawable.Orientation orientation2 = GradientDrawable.Orientation.BOTTOM_TOP;
        int[] iArr2 = new int[2];
        iArr2[0] = -872415232;
        GradientDrawable gradientDrawable = new GradientDrawable(orientation2, iArr2);
        ViewUtil.setBackground(inflate.findViewById(R.id.tabs_prarent), gradientDrawable);
        // Restores the tab that onSaveInstanceState saved in "pager_index" before the page was recreated.
        if (bundle != null) {
            this.viewPager.setCurrentItem(bundle.getInt("pager_index"));
        }
        applySkin();
        return inflate;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // If the view was never created, no tab index is saved.
        if (this.viewPager != null) {
            bundle.putInt("pager_index", this.viewPager.getCurrentItem());
        }
    }
}
