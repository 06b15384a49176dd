package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

/** Cancel of the rename dialog: closes it, the preset keeps its name. */
final class RenameCancelListener implements DialogInterface.OnClickListener {
    final EqualizerMenuHelper owner;

    RenameCancelListener(EqualizerMenuHelper helper) {
        this.owner = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing alone leaves the preset and the stored settings as they were.
        dialog.dismiss();
    }
}
