/*
 * Backs SkinFragment's grid of background images. Position 0 is a fixed add cell that launches the
 * system image picker, and positions 1 and up show the skin items in list order, so list index k
 * sits at grid position k + 1. Tapping another skin selects it in SkinManager, sets skin type 1
 * and refreshes the app skin, while a long press opens its options. The check mark follows
 * selectedPosition, which holds a grid position. setSelectedPosition redraws the mark directly on
 * visible cells, and getView sets it at bind time.
 */
package com.prisario.music.activity.browse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.menu.SkinOptionFragment;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.lb.library.image.ImageManager;
import com.lb.library.image.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import samsungnew.music.player.mp3.musicfree.R;

final class SkinAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Owned list; setSkins replaces its contents, not the reference.
     */
    private final List skins = new ArrayList();
    /**
     * Grid position of the checked cell, so skins count from 1; -1 means none.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    final SkinFragment owner;

    public SkinAdapter(SkinFragment skinFragment, LayoutInflater inflater) {
        this.owner = skinFragment;
        this.inflater = inflater;
    }

    /**
     * Updates the check views of visible cells without a rebind, using child index = position
     * minus first visible position. With first visible 6 and six children, moving from 8 to 3
     * hides the mark on child 2 and skips 3, which is off screen and gets its state from getView
     * when it scrolls in.
     */
    public final void setSelectedPosition(int selectedPosition) {
        int visibleItemCount = owner.gridView.getChildCount();
        int position = this.selectedPosition - owner.gridView.getFirstVisiblePosition();
        if (position >= 0 && position < visibleItemCount)
            owner.gridView.getChildAt(position).findViewById(R.id.theme_check).setVisibility(View.GONE);
        int current = selectedPosition - owner.gridView.getFirstVisiblePosition();
        if (current >= 0 && current < visibleItemCount) {
            owner.gridView.getChildAt(current).findViewById(R.id.theme_check).setVisibility(View.VISIBLE);
        }
        // Stored only after the views are updated, because the first step needs the old value.
        this.selectedPosition = selectedPosition;
    }

    /**
     * Takes a list index, not a grid position, so callers subtract 1.
     */
    private SkinItem getSkin(int i) {
        return (SkinItem) skins.get(i);
    }


    /**
     * A missing item selects no cell, so the add cell at position 0 never gets the mark.
     */
    public final void selectSkin(SkinItem skinItem) {
        if (skins == null || !skins.contains(skinItem))
            setSelectedPosition(-1);
        else setSelectedPosition(skins.indexOf(skinItem) + 1);
    }

    /**
     * Callers pass the items without the add cell, which getCount adds.
     */
    public final void setSkins(List list) {
        skins.clear();
        skins.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // One more than the skin count, for the add cell at position 0.
        return (skins != null ? skins.size() : 0) + 1;
    }

    @Override
    public final Object getItem(int position) {
        return getSkin(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the view through its tagged SkinViewHolder; the position is rewritten on every bind
     * because the click handlers read it to find the item.
     */
    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        // ----定义holder
        SkinViewHolder holder;
        // ----初始化view----
        if (view == null) {
            view = this.inflater.inflate(R.layout.fragment_theme_drawable_list_item, null);
            holder = new SkinViewHolder(this);
            holder.image = (ImageView) view.findViewById(R.id.theme_image);
            holder.add = view.findViewById(R.id.theme_add);
            holder.check = (ImageView) view.findViewById(R.id.theme_check);
            view.setOnLongClickListener(this);
            view.setOnClickListener(this);
            view.setTag(holder);
        } else holder = (SkinViewHolder) view.getTag();
        // ----绑定数据
        holder.position = i;
        if (i == 0) {// 添加自定义图片
            holder.image.setTag("");
            holder.image.setImageResource(R.drawable.th_music_large);// 设置添加图片
            holder.add.setVisibility(View.VISIBLE);
            // The add cell never carries the check mark.
            holder.check.setVisibility(View.GONE);
        } else {
            holder.add.setVisibility(View.GONE);
            // The mark shows only while an image skin is active and this is the selected cell.
            holder.check.setVisibility(owner.customSelected && selectedPosition == i ? View.VISIBLE : View.GONE);
            // Grid position i maps to list index i - 1.
            SkinItem skin = (SkinItem) skins.get(i - 1);

            ImageOptions info = new ImageOptions();
            info.path = skin.path;
            // Requested at the cell size that SkinFragment computes from the screen width.
            info.width = owner.itemWidth;
            info.height = owner.itemHeight;
            info.config = Bitmap.Config.ARGB_8888;
            // Type 0 items are read from the app's assets and any other type from files;
            // SkinFragment adds picked images as type 1.
            if (skin.type == 0) info.scheme = "assets";
            else info.scheme = "file";
            info.placeholder = R.drawable.ic_skin_placeholder;

            ImageManager.getInstance().load(holder.image, info);
        }

        return view;
    }

    @Override
    public final void onClick(View view) {
        SkinViewHolder holder = (SkinViewHolder) view.getTag();
        if (holder != null) {
            if (holder.position == 0) {// 选择自定义图片
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The picked image comes back through SkinFragment.onActivityResult.
                owner.openForResult(intent);
            } else if (holder.position > 0 && holder.position < getCount() && holder.position != selectedPosition) {// 选择皮肤
                SkinItem skinInfo = getSkin(holder.position - 1);
                SkinManager.selectSkinItem(owner.activity, skinInfo);
                // SkinFragment.applySkin reads type 1 as customSelected.
                SkinManager.setSkinType(owner.activity, 1);
                MyApplication.instance.refreshSkin();
            }
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean result = false;
        SkinViewHolder holder = (SkinViewHolder) view.getTag();
        // The add cell has no options, so its long press is not consumed.
        if (holder != null && holder.position != 0) {
            SkinOptionFragment.newInstance(getSkin(holder.position - 1)).show(owner.getFragmentManager(), null);
            // Returning true consumes the press, so the click handler does not also fire.
            result = true;
        }
        return result;
    }

}
