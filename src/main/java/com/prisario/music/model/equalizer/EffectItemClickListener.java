/*
 * Handles a tap in the preset list dialog: it closes the dialog, then asks the owner's player to
 * select the tapped preset and tells the activity to show that preset's name. It skips both steps
 * only when the row is the selected one and the names still match.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import java.util.ArrayList;

/**
 * Click in the effect (preset) list: applies the chosen preset unless it is the one already
 * selected.
 */
final class EffectItemClickListener implements AdapterView.OnItemClickListener {
    final EqualizerMenuHelper owner;
    private final int selectedIndex;
    private final ListDialogParams menu;
    private final ArrayList<EqualizerPreset> presets;

    EffectItemClickListener(EqualizerMenuHelper helper, int selectedIndex, ListDialogParams menu, ArrayList<EqualizerPreset> presets) {
        this.owner = helper;
        this.selectedIndex = selectedIndex;
        this.menu = menu;
        this.presets = presets;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListDialog.dismiss(owner.activity, menu);
        EqualizerPreset preset = presets.get(position);
        // Tapping the highlighted row still applies its preset when the current preset's name
        // differs. For example, at position 2 with selectedIndex 2 and a current name of null,
        // equals is false, so the preset is applied again.
        if (position != selectedIndex || !preset.name.equals(owner.player.getCurrentPreset().name)) {
            owner.player.selectPreset(preset);
            owner.activity.updatePresetName(preset.name);
        }
    }
}
