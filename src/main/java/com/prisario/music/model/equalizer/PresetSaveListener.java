/*
 * Handles OK in the save dialog with the same checks as renaming: empty text or an existing name
 * shows a toast and keeps the dialog open. Otherwise it closes the dialog, names the given preset,
 * adds it through the shared manager, shows the new name on the activity and confirms with a
 * toast.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.DatabaseManager;
import com.prisario.music.util.RingtoneUtil;

import samsungnew.music.player.mp3.musicfree.R;

final class PresetSaveListener
    implements DialogInterface.OnClickListener
{
    final EqualizerMenuHelper owner;
    private final EditText editText;
    private final EqualizerPreset preset;

    PresetSaveListener(EqualizerMenuHelper helper, EditText editText, EqualizerPreset preset)
    {
        this.owner = helper;
        this.editText = editText;
        this.preset = preset;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        String name = this.editText.getText().toString();
        if (RingtoneUtil.isEmpty(name))
            EqualizerMenuHelper.showToast(owner, R.string.equize_edit_input_error);
        else if (DatabaseManager.getInstance().isPresetNameExists(name))
            EqualizerMenuHelper.showToast(owner, R.string.name_exist);
        else
        {
            paramDialogInterface.dismiss();
            this.preset.name = name;
            // Saving goes through the manager instance's addPreset, unlike renaming, which uses
            // the static savePreset.
            owner.player.addPreset(this.preset);
            // The typed name is shown directly rather than read back from the manager.
            owner.activity.updatePresetName(name);
            EqualizerMenuHelper.showToast(owner, R.string.equize_save_success);
        }
    }
}
