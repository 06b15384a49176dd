/*
 * Handles a tap in the preset edit menu built by showPresetMenu. The menu is dismissed first for
 * any position. Position 0 opens the rename dialog. Position 1 deletes the preset through the
 * shared manager, shows a confirmation toast and refreshes the activity's preset name. Other
 * positions do nothing beyond closing the menu.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import samsungnew.music.player.mp3.musicfree.R;

final class PresetEditMenuListener
    implements AdapterView.OnItemClickListener
{
    final EqualizerMenuHelper owner;
    private final ListDialogParams menu;
    private final EqualizerPreset preset;

    PresetEditMenuListener(EqualizerMenuHelper helper, ListDialogParams menu, EqualizerPreset preset)
    {
        this.owner = helper;
        this.menu = menu;
        this.preset = preset;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        ListDialog.dismiss(this.owner.activity, this.menu);
        if (paramInt == 0)
        {
            this.owner.showRenameDialog(this.preset);
            return;
        }
        // Position 1 only exists when showPresetMenu was asked to include the delete item.
        if (paramInt == 1)
        {
            this.owner.player.deletePreset(this.preset);
            EqualizerMenuHelper.showToast(this.owner, R.string.equize_edit_delete_success);
            // Shows whichever preset the manager reports as current after the deletion.
            this.owner.activity.updatePresetName(this.owner.player.getCurrentPreset().name);
        }
    }
}
