/*
 * Screen for choosing a colour for either the theme or, when skinType is 2, the bottom bar. A
 * ViewFlipper holds the preset colour strip and a page with a hue bar and a saturation/value bar.
 * Choosing a preset in ColorViewHolder, or moving a bar, writes the colour through SkinManager and
 * asks MyApplication to refresh the skin, and applySkin then redraws the backdrop and moves the
 * check mark. Two child preview fragments, a body and a bottom control, sit under fixed tags that
 * ColorViewHolder looks up to repaint them. The mode is read from the arguments when the view is
 * created, so it must be set through newInstance.
 */
package com.prisario.music.activity.browse;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.ColorSeekBar;
import com.prisario.music.model.skin.HueSeekBar;
import com.prisario.music.model.skin.SVSeekBar;
import com.prisario.music.model.skin.Skin;
import com.prisario.music.model.skin.SkinColorListener;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * 皮肤颜色选择页面
 */
public class ColorThemeFragment extends BaseFragment implements View.OnClickListener, SkinColorListener {

    /**
     * Package-visible so ColorViewHolder and the back button can switch between the preset strip
     * and the seek bar page.
     */
    ViewFlipper flipper;
    private ImageView skinImage;

    private RecyclerView recyclerView;
    ColorAdapter colorAdapter;
    private HueSeekBar hueSeekBar;
    private SVSeekBar saturationSeekBar;
    /**
     * Read by ColorAdapter while binding and set in applySkin.
     */
    boolean showCheck;

    /**
     * Captured once when the fragment object is created, so that applySkin in bottom mode can fall
     * back to the background of the skin that was active at that time.
     */
    private Skin initialSkin = MyApplication.instance.skin;
    /**
     * These tags must equal the literals that ColorViewHolder passes to findFragmentByTag, or its
     * direct preview refresh finds nothing.
     */
    final private String bodyTag = "TEMPLET_BODY_TAG";
    final private String bottomTag = "TEMPLET_BOTTOM_TAG";

    /**
     * 皮肤类型
     * 2：底部皮肤颜色
     */
    int skinType = 0;


    /**
     * The mode is stored under the key target and read back in onCreateView; 2 selects the bottom
     * colour.
     */
    public static ColorThemeFragment newInstance(int skinType) {
        ColorThemeFragment fragment = new ColorThemeFragment();
        Bundle arg = new Bundle();
        arg.putInt("target", skinType);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            skinType = getArguments().getInt("target", 0);
        }
        View rootView = inflater.inflate(R.layout.fragment_color_theme, null);
        rootView.setOnTouchListener(new ColorThemeTouchListener(this));

        flipper = (ViewFlipper) rootView.findViewById(R.id.color_bottom);
        // 初始化色盘、明度控件
        hueSeekBar = (HueSeekBar) flipper.findViewById(R.id.HueSeekBar);
        // Both bars start at half their range.
        hueSeekBar.setValue(hueSeekBar.getMax() / 2);
        saturationSeekBar = (SVSeekBar) flipper.findViewById(R.id.SaturationSeekBar);
        saturationSeekBar.setValue(saturationSeekBar.getMax() / 2);
        hueSeekBar.setColorListener(this);
        saturationSeekBar.setColorListener(this);

        ImageView backView = (ImageView) flipper.findViewById(R.id.bar_back);
        backView.setColorFilter(new LightingColorFilter(0xFFCCCCCC, 0x00000001));
        // Tapping it goes back from the seek bar page to the preset strip.
        backView.setOnClickListener(this);

        // 初始化颜色列表
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyler_view);

        // Created before applySkin runs at the end of this method, because applySkin calls
        // colorAdapter.updateSelection.
        colorAdapter = new ColorAdapter(this, inflater);
        // The preset colors scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(colorAdapter);

        skinImage = (ImageView) rootView.findViewById(R.id.skin_image);


        if (savedInstanceState == null) {
            // Only on a fresh start; after recreation the child fragment manager restores the
            // previews under the same tags. Math.max(1, skinType) passes 1 for mode 0 and 2 for
            // the bottom mode.
            getChildFragmentManager().beginTransaction().replace(R.id.color_body_container, MainFragment.newInstance(Math.max(1, skinType)), bodyTag).replace(R.id.color_bootom_container, MainControlFragment.newInstance(Math.max(1, skinType)), bottomTag).commit();

        }

        // Needs skinImage and colorAdapter, so it runs after both are set up.
        applySkin();
        return rootView;
    }

    /**
     * A hue change first reseeds the saturation/value bar with the new hue. The saved colour is
     * then read from that bar in both modes, stored in the bottom or theme slot, and the whole app
     * skin is refreshed.
     */
    @Override
    public final void onColorChanged(ColorSeekBar colorBar) {
        // 色相改变时重置明度条
        if (colorBar == hueSeekBar)
            saturationSeekBar.setValue(hueSeekBar.getHueColor());
        if (skinType == 2)
            SkinManager.setBottomColor(activity, saturationSeekBar.getColor());
        else SkinManager.setColor(activity, saturationSeekBar.getColor());
        MyApplication.instance.refreshSkin();
    }

    /**
     * Builds a preview Skin that holds only the colour being edited, shows its background or a
     * plain fill, and updates the check mark.
     */
    @Override
    public final void applySkin() {
        Skin skin;
        // 设置显示皮肤背景
        if (skinType == 2) {//底部皮肤颜色
            skin = new Skin();
            skin.bottomColor = SkinManager.getBottomColor(activity);
            // The bottom mode picks a background in this order: the live skin's background if it
            // is not a colour skin, then the one from the skin held when this fragment was
            // created, and finally the background loaded for the stored skin item.
            if (!MyApplication.instance.skin.isColorSkin()) skin.background = MyApplication.instance.skin.background;
            else if (initialSkin != null && !initialSkin.isColorSkin()) skin.background = initialSkin.background;
            else {
                SkinItem item = SkinManager.getSkinItem(activity);
                skin.background = SkinManager.loadBackground(activity, item);
            }
        } else {//皮肤颜色设置
            skin = new Skin();
            skin.themeColor = SkinManager.getColor(activity);
        }
        // 显示皮肤背景
        if (!skin.isColorSkin()) skinImage.setImageDrawable(skin.background);
        else skinImage.setImageDrawable(new ColorDrawable(0xFFFFFFFF));

        // 更新选择picker
        showCheck = skinType == 2 || SkinManager.getSkinType(activity) == 0;
        // showCheck is set just before this call because updateSelection rebinds cells that read
        // it. It is true in bottom mode, and in theme mode only while the stored skin type is 0,
        // which ColorViewHolder sets when a preset is chosen.
        colorAdapter.updateSelection();
    }


    @Override
    public void onClick(View v) {
        // The back button does nothing while the preset strip is already showing.
        if (flipper.getCurrentView().getId() != R.id.recyler_view)
            flipper.showPrevious();
    }

}
