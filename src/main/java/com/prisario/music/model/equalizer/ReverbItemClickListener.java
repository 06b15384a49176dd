/*
 * Handles a tap in the reverb list: it closes the list dialog, stores the tapped position as the
 * reverb index through the owner's player, and then shows the matching name in the activity.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import java.util.List;

/** Click in the reverb list: the position is the reverb index. */
final class ReverbItemClickListener implements AdapterView.OnItemClickListener {
    final EqualizerMenuHelper owner;
    private final ListDialogParams menu;
    private final List<String> names;

    ReverbItemClickListener(EqualizerMenuHelper helper, ListDialogParams menu, List<String> names) {
        this.owner = helper;
        this.menu = menu;
        this.names = names;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListDialog.dismiss(owner.activity, menu);
        owner.player.setReverbIndex(position);
        // Expects names to be in the same order as the dialog's rows, so one position indexes
        // both.
        owner.activity.updateReverbName(names.get(position));
    }
}
