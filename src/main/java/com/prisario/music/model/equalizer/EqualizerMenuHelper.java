/*
 * Backs the equalizer screen by turning slider ratios into music-stream volume and equalizer
 * values, and by building the list menus and edit dialogs for presets, reverb and effects. Each
 * dialog starts from one of two shared styles, createMenu or createEditDialog, and is then given a
 * title, items or a content view, and listeners from this package. Those listeners read the
 * package-visible activity and player fields. They call back into showRenameDialog and showToast,
 * so one helper instance serves a whole menu-to-dialog chain.
 */
package com.prisario.music.model.equalizer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.EditText;

import samsungnew.music.player.mp3.musicfree.R;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.DatabaseManager;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;
import com.lb.library.LayoutUtil;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.CommonDialog;
import com.lb.library.dialog.CommonDialogParams;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EqualizerMenuHelper
{
    /**
     * Package-visible so the preset and menu listeners can dismiss dialogs on it and refresh the
     * displayed preset name.
     */
    ActivityEqualizer activity;
    private AudioManager audioManager;
    private int maxVolume;
    /**
     * Shared EqualizerManager singleton, also used by the listeners to add and delete presets.
     */
    EqualizerManager player;
    /**
     * Names from the reverb_names array, indexed by the settings' reverb index in
     * getCurrentPresetName.
     */
    private String[] presetNames;

    /**
     * Reads the music stream's maximum volume and the reverb names once, so later ratio
     * conversions and name lookups use these cached values.
     */
    public EqualizerMenuHelper(ActivityEqualizer paramActivityEqualizer)
    {
        this.activity = paramActivityEqualizer;
        this.audioManager = ((AudioManager)paramActivityEqualizer.getSystemService("audio"));
        // The volume slider maps onto the music stream's
        // own step count.
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.player = EqualizerManager.getInstance();
        this.presetNames = paramActivityEqualizer.getResources().getStringArray(R.array.reverb_names);
    }

    /**
     * Common style for every list menu: full screen width, height that wraps its items, cancelable
     * by back or outside touch, and no dividers. Callers still set the click listener and, where
     * needed, the preselected index.
     */
    private ListDialogParams createMenu(String paramString, List paramList)
    {
        ActivityEqualizer localActivity = this.activity;
        ListDialogParams localParams = new ListDialogParams();
        localParams.width = LayoutUtil.getScreenWidth(localActivity);
        localParams.items = paramList;
        localParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        localParams.titleTextSize = DensityUtil.dp2px(localActivity, 20.0F);
        localParams.itemTextSize = DensityUtil.dp2px(localActivity, 16.0F);
        localParams.itemPadding = DensityUtil.dp2px(localActivity, 16.0F);
        localParams.background = new ColorDrawable(Color.WHITE);
        localParams.dividerHeight = 0;
        localParams.itemTextColor = -10066330;
        localParams.selectedItemColor = -15032591;
        localParams.cancelable = true;
        localParams.canceledOnTouchOutside = true;
        localParams.dimAmount = 0.35F;
        localParams.positiveButtonBackground = ColorUtil.createSelector(0, 437952241);
        localParams.positiveButtonTextColor = -15032591;
        localParams.negativeButtonBackground = ColorUtil.createSelector(0, 437952241);
        localParams.negativeButtonTextColor = -15032591;
        localParams.titleColor = -16777216;
        localParams.background = this.activity.getResources().getDrawable(samsungnew.music.player.mp3.musicfree.R.drawable.popup_menu_bg);
        localParams.title = paramString;
        return localParams;
    }

    /**
     * Common style for the rename, save and help dialogs. Callers fill in the title, the content
     * view or message, and the buttons.
     */
    private CommonDialogParams createEditDialog()
    {
        ActivityEqualizer localActivity = this.activity;
        CommonDialogParams localParams = new CommonDialogParams();
        localParams.width = LayoutUtil.getScreenWidth(localActivity);
        localParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        localParams.background = new ColorDrawable(Color.WHITE);
        localParams.cancelable = true;
        localParams.titleTextSize = DensityUtil.dp2px(localActivity, 20.0F);
        localParams.messageTextSize = DensityUtil.dp2px(localActivity, 16.0F);
        localParams.buttonTextSize = DensityUtil.dp2px(localActivity, 16.0F);
        localParams.canceledOnTouchOutside = true;
        localParams.dimAmount = 0.35F;
        localParams.messageTextColor = -10066330;
        localParams.positiveButtonBackground = ColorUtil.createSelector(0, 437952241);
        localParams.positiveButtonTextColor = -15032591;
        localParams.negativeButtonBackground = ColorUtil.createSelector(0, 437952241);
        localParams.negativeButtonTextColor = -15032591;
        localParams.titleColor = -16777216;
        localParams.background = this.activity.getResources().getDrawable(samsungnew.music.player.mp3.musicfree.R.drawable.popup_menu_bg);
        localParams.cancelable = true;
        localParams.positiveButtonTextColor = -15032591;
        localParams.negativeButtonTextColor = -15032591;
        localParams.titleColor = -16777216;
        return localParams;
    }

    /**
     * Current music volume as a fraction of the cached maximum, e.g. 7 of 15 gives about 0.467.
     * The division is in float, so a maximum of zero yields NaN or Infinity rather than an
     * exception.
     */
    public final float getVolumeRatio()
    {
        return (float)this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / this.maxVolume;
    }

    public final void setPreamp(double paramDouble)
    {
        this.player.setPreamp(paramDouble);
    }

    /**
     * Inverse of getVolumeRatio, truncated to a whole step. For example, 0.5 with a maximum of 15
     * gives 7.5, which becomes 7. No flags are passed to the audio manager.
     */
    public final void setVolume(float paramFloat)
    {
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(paramFloat * this.maxVolume), 0);
    }

    /**
     * The ratio is scaled to the full range and shifted down by the maximum. With a maximum band
     * level of 1500 the range is 3000, so 0 gives -1500, 0.5 gives 0 and 1 gives 1500.
     */
    public final void setBandLevel(int paramInt, float paramFloat)
    {
        // The ratio covers the full band range, which is centred on zero
        this.player.setBandLevel(paramInt, (int)(paramFloat * getBandRange()) - this.player.getMaxBandLevel());
    }

    public final void savePreset(EqualizerPreset paramPreset)
    {
        EqualizerManager.savePreset(paramPreset);
    }

    protected final void showPresetMenu(final EqualizerPreset paramPreset, boolean paramBoolean)
    {
        // Rename is always the first item and delete the second; PresetEditMenuListener relies on
        // these positions.
        ArrayList localArrayList = new ArrayList(2);
        localArrayList.add(this.activity.getString(samsungnew.music.player.mp3.musicfree.R.string.equize_edit_rename));
        if (paramBoolean)
            localArrayList.add(this.activity.getString(samsungnew.music.player.mp3.musicfree.R.string.equize_edit_delete));
        ListDialogParams localParams = createMenu(this.activity.getString(samsungnew.music.player.mp3.musicfree.R.string.equize_edit), localArrayList);
        localParams.onItemClickListener = new PresetEditMenuListener(this, localParams, paramPreset);
        ListDialog.show(this.activity, localParams);
    }

    public final void setEqualizerEnabled(boolean paramBoolean)
    {
        this.player.setEnabled(paramBoolean, true);
    }

    public final void setBassLevel(double paramDouble)
    {
        this.player.setBassLevel(paramDouble);
    }

    protected final void showRenameDialog(EqualizerPreset paramPreset)
    {
        // The field starts with the current name and puts the cursor at its end. A null name
        // places the cursor at 0.
        EditText localEditText = (EditText)this.activity.getLayoutInflater().inflate(samsungnew.music.player.mp3.musicfree.R.layout.layout_edittext, null);
        localEditText.setText(paramPreset.name);
        int i;
        if (paramPreset.name != null)
        {
            i = paramPreset.name.length();
        }
        else
        {
            i = 0;
        }
        localEditText.setSelection(i);
        CommonDialogParams localParams = createEditDialog();
        localParams.title = this.activity.getString(samsungnew.music.player.mp3.musicfree.R.string.equize_edit_rename);
        localParams.contentView = localEditText;
        // The dialog stays open after OK until the listener accepts the name. Only the listener's
        // success path dismisses it.
        PresetRenameListener localRenameListener = new PresetRenameListener(this, localEditText, paramPreset);
        RenameCancelListener localCancelListener = new RenameCancelListener(this);
        localParams.positiveButtonText = this.activity.getString(samsungnew.music.player.mp3.musicfree.R.string.ok);
        localParams.positiveButtonListener = localRenameListener;
        localParams.negativeButtonText = this.activity.getString(samsungnew.music.player.mp3.musicfree.R.string.cancel);
        localParams.negativeButtonListener = localCancelListener;
        CommonDialog.show(this.activity, localParams);
    }

    public final boolean isEqualizerEnabled()
    {
        return this.player.settings.isEnabled();
    }

    public final EqualizerPreset getCurrentPreset()
    {
        return this.player.getCurrentPreset();
    }

    public final void showSaveDialog(final EqualizerPreset paramPreset)
    {
        // Starts with an empty field. PresetSaveListener names the given preset and adds it only
        // if the text is non-empty and unused.
        EditText localEditText = (EditText)this.activity.getLayoutInflater().inflate(samsungnew.music.player.mp3.musicfree.R.layout.layout_edittext, null);
        CommonDialogParams localParams = createEditDialog();
        localParams.title = this.activity.getString(samsungnew.music.player.mp3.musicfree.R.string.equize_save);
        localParams.contentView = localEditText;
        PresetSaveListener localSaveListener = new PresetSaveListener(this, localEditText, paramPreset);
        SaveCancelListener localCancelListener = new SaveCancelListener(this, localParams);
        localParams.positiveButtonText = this.activity.getString(samsungnew.music.player.mp3.musicfree.R.string.ok);
        localParams.positiveButtonListener = localSaveListener;
        localParams.negativeButtonText = this.activity.getString(samsungnew.music.player.mp3.musicfree.R.string.cancel);
        localParams.negativeButtonListener = localCancelListener;
        CommonDialog.show(this.activity, localParams);
    }

    public final void resetEqualizer()
    {
        this.player.reset();
    }

    /**
     * Looks up the reverb name for the current reverb index, not a preset's own name.
     */
    public final String getCurrentPresetName()
    {
        return this.presetNames[this.player.settings.getReverbIndex()];
    }

    /**
     * Twice the maximum band level, e.g. 2 × 1500 = 3000, which matches the shift in setBandLevel.
     */
    public final int getBandRange()
    {
        return 2 * this.player.getMaxBandLevel();
    }

    public final float getBassLevel()
    {
        return this.player.getBassLevel();
    }

    public final float getVirtualizerLevel()
    {
        return this.player.getVirtualizerLevel();
    }

    public final void showPresetList()
    {
        // The full preset list goes to the listener, so a clicked position maps to the preset at
        // the same index.
        ArrayList localArrayList = DatabaseManager.getInstance().getUserPresets();
        ArrayList localList = new ArrayList(localArrayList.size());
        for (int i = 0; i < localArrayList.size(); i++)
            localList.add(((EqualizerPreset)localArrayList.get(i)).name);
        ListDialogParams localParams = createMenu(this.activity.getString(samsungnew.music.player.mp3.musicfree.R.string.equize_edit), localList);
        localParams.onItemClickListener = new UserPresetItemClickListener(this, localParams, localArrayList);
        ListDialog.show(this.activity, localParams);
    }

    public final void showReverbMenu()
    {
        List localList = Arrays.asList(this.activity.getResources().getStringArray(R.array.reverb_names));
        ListDialogParams localParams = createMenu(this.activity.getString(samsungnew.music.player.mp3.musicfree.R.string.equize_reverb_msg), localList);
        // Preselects the entry for the reverb currently stored in the settings.
        localParams.selectedIndex = this.player.settings.getReverbIndex();
        localParams.onItemClickListener = new ReverbItemClickListener(this, localParams, localList);
        ListDialog.show(this.activity, localParams);
    }

    public final void showEffectMenu()
    {
        ArrayList localArrayList = DatabaseManager.getInstance().getPresets();
        ArrayList localList = new ArrayList(localArrayList.size());
        String currentName = this.player.getCurrentPreset().name;
        // Index of the entry matching the current preset, preselected in the menu
        int i = 0;
        // If no name matches, entry 0 is preselected. If several presets share the current name,
        // the last match wins.
        for (int j = 0; j < localArrayList.size(); j++)
        {
            localList.add(((EqualizerPreset)localArrayList.get(j)).name);
            if ((currentName != null) && (currentName.equals(((EqualizerPreset)localArrayList.get(j)).name)))
                i = j;
        }
        ListDialogParams localParams = createMenu(this.activity.getString(samsungnew.music.player.mp3.musicfree.R.string.equize_effect_msg), localList);
        localParams.onItemClickListener = new EffectItemClickListener(this, i, localParams, localArrayList);
        localParams.selectedIndex = i;
        ListDialog.show(this.activity, localParams);
    }

    public final void showHelpDialog()
    {
        // Reuses the edit-dialog style but shows only a message and one OK button.
        CommonDialogParams localParams = createEditDialog();
        localParams.title = this.activity.getString(samsungnew.music.player.mp3.musicfree.R.string.help);
        localParams.message = this.activity.getString(samsungnew.music.player.mp3.musicfree.R.string.equize_failed_tip);
        HelpConfirmListener localConfirmListener = new HelpConfirmListener(this, localParams);
        localParams.positiveButtonText = this.activity.getString(samsungnew.music.player.mp3.musicfree.R.string.ok);
        localParams.positiveButtonListener = localConfirmListener;
        CommonDialog.show(this.activity, localParams);
    }

    // Shows a toast on the equalizer activity
    static void showToast(EqualizerMenuHelper paramHelper, int paramResId)
    {
        ToastUtil.show(paramHelper.activity, paramResId);
    }
}
