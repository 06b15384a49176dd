/*
 * Lists the music sets fetched for set id -6 as folders, under a title bar with back, search and
 * more actions. Loading starts with FragmentHelper.startLoading: loadData reads the sets from
 * MusicDatabase and onDataLoaded passes them to FolderAdapter. The same id -6 is used for the
 * title, the query, the more menu and the adapter's default album image. The skin field is shared
 * with the adapter and its holders, and applySkin replaces it and rebinds the rows.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.menu.MorePopupMenu;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.skin.Skin;
import com.prisario.music.util.Playlists;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.FragmentHelper;

import java.util.List;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * 文件夹
 */
public final class FolderFragment extends BaseFragment implements View.OnClickListener {

    private MusicRecyclerView recyclerView;
    /**
     * Read by FolderAdapter and FolderViewHolder; replaced in applySkin before the rows are
     * rebound.
     */
    Skin skin = MyApplication.instance.skin;
    private FolderAdapter adapter;
    private View titleLayout, emptyView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_folder, null);
        emptyView = rootView.findViewById(R.id.layout_list_empty);
        recyclerView = (MusicRecyclerView) rootView.findViewById(R.id.recyclerview);
        // ----设置RecyclerView的基本属性
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // ----设置RecyclerView的adapter
        adapter = new FolderAdapter(this, inflater);
        recyclerView.setAdapter(adapter);
        // ----初始化标题栏
        titleLayout = rootView.findViewById(R.id.main_title_layout);
        titleLayout.findViewById(R.id.folder_back).setOnClickListener(this);
        titleLayout.findViewById(R.id.folder_search).setOnClickListener(this);
        titleLayout.findViewById(R.id.folder_more).setOnClickListener(this);
        TextView titleText = (TextView) titleLayout.findViewById(R.id.folder_title);
        titleText.setText(Playlists.getSetName(-6));
        ((BaseActivity) activity).setActionBarHeight(titleLayout);

        // Starts the first load, which refreshContent repeats.
        FragmentHelper.startLoading(this);

        // Runs after titleLayout, emptyView and adapter exist, since it uses all three.
        applySkin();
        return rootView;
    }

    @Override
    protected final void onDataLoaded(Object data) {
        // Skips the result while no adapter has been set.
        if (adapter != null) adapter.setItems((List) data);
    }

    @Override
    public final void refreshContent() {
        // Reloads the list from the database along the same path as the first load.
        FragmentHelper.startLoading(this);
    }

    @Override
    protected final Object loadData() {
        // Runs through the base class's load/bind cycle; the result is passed to onDataLoaded.
        return MusicDatabase.getInstance().getMusicSets(-6);
    }

    @Override
    public final void applySkin() {
        this.skin = MyApplication.instance.skin;
        applyEmptyViewSkin(emptyView, skin);
        titleLayout.setBackgroundColor(skin.getTitleBarColor());
        // Rebinding reloads album images with the new skin's fallback. Holder text and icon
        // colours are set only when each holder is created.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View v) {
        // Each title bar button registered above is dispatched by its view id.
        switch (v.getId()) {
            case R.id.folder_back:
                goBack();
                break;
            case R.id.folder_search:
                ((MainActivity) activity).showFragment(SearchFragment.newInstance());
                break;
            case R.id.folder_more:
                // The more menu is built for the same set id as the list.
                new MorePopupMenu(activity, -6).show(v);
                break;
            default:
                break;
        }
    }

}
