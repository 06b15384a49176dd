/*
 * Handles a tap in the user-preset list: it closes that list dialog first, then asks the owning
 * helper to open the menu for the preset at the tapped position.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import java.util.ArrayList;

/** Click in the list of the user's presets: opens the rename/delete menu of that preset. */
final class UserPresetItemClickListener implements AdapterView.OnItemClickListener {
    final EqualizerMenuHelper owner;
    private final ListDialogParams menu;
    private final ArrayList<EqualizerPreset> presets;

    UserPresetItemClickListener(EqualizerMenuHelper helper, ListDialogParams menu, ArrayList<EqualizerPreset> presets) {
        this.owner = helper;
        this.menu = menu;
        this.presets = presets;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListDialog.dismiss(owner.activity, menu);
        // The position indexes presets directly, so the list must match the dialog rows in order;
        // the true flag goes to showPresetMenu unchanged.
        owner.showPresetMenu(presets.get(position), true);
    }
}
