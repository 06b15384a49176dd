/*
 * Shows the available background image skins in a grid built in code, with SkinAdapter supplying
 * the cells. An image picked from the add cell comes back through onActivityResult, which stores
 * it as a new file skin and refreshes the app skin. applySkin reloads the list when its size has
 * changed and moves the check mark.
 */
package com.prisario.music.activity.browse;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.util.RingtoneUtil;
import com.lb.library.DensityUtil;
import com.lb.library.LayoutUtil;
import com.lb.library.ToastUtil;

import java.util.List;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * 皮肤列表
 */
public class SkinFragment extends BaseFragment {

    GridView gridView;
    private SkinAdapter adapter;
    int itemWidth;
    int itemHeight;
    /**
     * True while the stored skin type is 1; SkinAdapter shows the mark only then.
     */
    boolean customSelected;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(activity);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setCacheColorHint(Color.TRANSPARENT);
        // Four columns in landscape, three otherwise.
        int numColumns = LayoutUtil.isLandscape(activity) ? 4 : 3;
        int padding = DensityUtil.dp2px(activity, 10.0f);
        gridView.setNumColumns(numColumns);
        gridView.setHorizontalSpacing(padding);
        gridView.setVerticalSpacing(padding);
        gridView.setPadding(padding, padding, padding, padding);
        adapter = new SkinAdapter(this, inflater);
        gridView.setAdapter(adapter);

        // Cell size ignores padding and spacing: on a portrait screen 1080 px wide the width is
        // 360 and the height (int)(360 * 1.78) = 640.
        itemWidth = LayoutUtil.getScreenWidth(activity) / numColumns;
        itemHeight = (int) (itemWidth * 1.78f);

        // Runs after the adapter exists, since applySkin reads its count.
        applySkin();
        return gridView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ----处理回调----
        if (data != null) {
            // A null intent is ignored, and the request and result codes are not checked.
            String path = RingtoneUtil.getPath(activity, data.getData());
            // A null path from RingtoneUtil only shows a toast.
            if (path == null) ToastUtil.show(activity, R.string.skin_result_null);
            else {
                SkinItem item = new SkinItem();
                // Type 1 makes SkinAdapter load the image with the file scheme.
                item.type = 1;
                item.path = path;
                SkinManager.addSkinItem(activity, item);
                // Type 1 makes applySkin treat the screen as custom selected after the refresh.
                SkinManager.setSkinType(activity, 1);
                MyApplication.instance.refreshSkin();
            }
        }
        // ----处理回调----
    }

    @Override
    public final void applySkin() {
        customSelected = (SkinManager.getSkinType(activity) == 1);
        // getCount includes the add cell, hence the + 1; the adapter is reloaded only when the
        // item count differs.
        List items = SkinManager.getSkinItems(activity);
        // 是否添加或者删除皮肤
        if (items.size() + 1 != adapter.getCount()) adapter.setSkins(items);
        // The mark goes on the stored skin item only for type 1, and is cleared otherwise.
        if (customSelected)
            adapter.selectSkin(SkinManager.getSkinItem(activity));
        else adapter.setSelectedPosition(-1);
    }

}
