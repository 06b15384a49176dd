/*
 * Search screen that loads every song of the local music set once and filters it as the user
 * types. FragmentHelper runs loadData and delivers the list to SearchAdapter.setSongs. Each text
 * change goes through onTextChanged, which trims and lowercases the text before calling
 * SearchAdapter.filter. SearchAdapter and SearchSongHolder read this fragment's clearButton,
 * inputMethodManager, searchEditText, skin and musicSet fields directly. onPause hides the soft
 * keyboard.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.skin.Skin;
import com.prisario.music.util.Playlists;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.FragmentHelper;

import java.util.List;

import samsungnew.music.player.mp3.musicfree.R;

public final class SearchFragment extends BaseFragment implements TextWatcher, View.OnClickListener {
    /**
     * Package-visible so SearchAdapter.filter can show or hide it.
     */
    View clearButton;
    private View emptyView;
    InputMethodManager inputMethodManager;
    EditText searchEditText;
    private SearchAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set when the fragment is constructed; the same set is used to load songs, to play a tapped
     * song and to build each song's menu.
     */
    MusicSet musicSet = Playlists.getLocalSet(MyApplication.instance);
    private MusicRecyclerView recyclerView;
    Skin skin = MyApplication.instance.skin;
    private View titleLayout;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public final void applySkin() {
        this.skin = MyApplication.instance.skin;
        applyEmptyViewSkin(this.emptyView, this.skin);
        this.titleLayout.setBackgroundColor(this.skin.getTitleBarColor());
        // Both text colours are fixed values, not taken from the skin.
        this.searchEditText.setTextColor(-855638017);
        this.searchEditText.setHintTextColor(-2130706433);
        // Rebinding makes the rows reread the skin's text colours.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Left empty: filtering is done in onTextChanged.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_search_back:
                goBack();
                return;
            case R.id.main_search_cancel:
                // Clearing the text fires onTextChanged, which reruns filter on the empty text.
                this.searchEditText.setText("");
                return;
            default:
                return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // "input_method" is the system service name for the InputMethodManager.
        this.inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
        View inflate = layoutInflater.inflate(R.layout.fragment_search, null);
        this.emptyView = inflate.findViewById(R.id.layout_list_empty);
        this.clearButton = inflate.findViewById(R.id.main_search_cancel);
        this.clearButton.setOnClickListener(this);
        inflate.findViewById(R.id.main_search_back).setOnClickListener(this);
        this.recyclerView = (MusicRecyclerView) inflate.findViewById(R.id.recyclerview);
        this.recyclerView.setEmptyView(this.emptyView);
        this.layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // The adapter is created before the text listener is added below, so onTextChanged never
        // runs without an adapter.
        this.adapter = new SearchAdapter(this, layoutInflater);
        this.recyclerView.setAdapter(this.adapter);
        this.searchEditText = (EditText) inflate.findViewById(R.id.main_search_edittext);
        this.searchEditText.addTextChangedListener(this);
        this.titleLayout = inflate.findViewById(R.id.main_title_layout);
        ((BaseActivity) this.activity).setActionBarHeight(this.titleLayout);
        // The loaded list reaches onDataLoaded, which passes it to the adapter.
        FragmentHelper.startLoading(this);
        applySkin();
        return inflate;
    }

    @Override
    public final void onMusicChanged(Music music) {
    }

    @Override
    public final void onPause() {
        super.onPause();
        // close the soft keyboard if it is still showing
        if (!this.inputMethodManager.isActive() || this.activity.getCurrentFocus() == null || this.activity.getCurrentFocus().getWindowToken() == null) {
            return;
        }
        this.inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected final void onDataLoaded(Object obj) {
        // setSongs reapplies whatever query is already typed.
        this.adapter.setSongs((List) obj);
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // A null text is passed on as a null query.
        if (charSequence == null) {
            this.adapter.filter(null);
        } else {
            // For example, "  Love " becomes "love", which is the lowercase form SearchAdapter
            // expects.
            this.adapter.filter(charSequence.toString().trim().toLowerCase());
        }
    }

    @Override
    protected final Object loadData() {
        // Loads every song of the local set chosen at construction.
        return MusicDatabase.getInstance().getMusicList(this.musicSet);
    }

    @Override
    public final void refreshContent() {
        FragmentHelper.startLoading(this);
    }
}
