/*
 * Handles OK in the rename dialog. It rejects empty text or a name already stored in the database
 * with a toast and leaves the dialog open. Otherwise it closes the dialog, writes the new name
 * into the given preset object, saves it through EqualizerManager and refreshes the activity's
 * displayed preset name.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.DatabaseManager;
import com.prisario.music.util.RingtoneUtil;

import samsungnew.music.player.mp3.musicfree.R;

final class PresetRenameListener
    implements DialogInterface.OnClickListener
{
    final EqualizerMenuHelper owner;
    private final EditText editText;
    private final EqualizerPreset preset;

    PresetRenameListener(EqualizerMenuHelper helper, EditText editText, EqualizerPreset preset)
    {
        this.owner = helper;
        this.editText = editText;
        this.preset = preset;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        String name = this.editText.getText().toString();
        // Any name already in the database is rejected, including the preset's own unchanged name
        // if it is stored under that name.
        if (RingtoneUtil.isEmpty(name))
            EqualizerMenuHelper.showToast(owner, R.string.equize_edit_input_error);
        else if (DatabaseManager.getInstance().isPresetNameExists(name))
            EqualizerMenuHelper.showToast(owner, R.string.name_exist);
        else
        {
            paramDialogInterface.dismiss();
            // The preset passed to showRenameDialog is changed in place before it is saved.
            this.preset.name = name;
            EqualizerManager.savePreset(this.preset);
            // Shows the current preset's name, which differs from the new name unless the renamed
            // preset is the current one.
            owner.activity.updatePresetName(owner.player.getCurrentPreset().name);
            EqualizerMenuHelper.showToast(owner, R.string.equize_edit_rename_success);
        }
    }
}
