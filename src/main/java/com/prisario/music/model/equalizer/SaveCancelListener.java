/*
 * Closes whichever dialog reports the click, whatever the button index. It holds the helper and
 * dialog parameters given to the constructor in fields.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

import com.lb.library.dialog.CommonDialogParams;

/** Cancel of the save dialog: closes it, nothing is saved. */
final class SaveCancelListener implements DialogInterface.OnClickListener {
    final EqualizerMenuHelper owner;
    private final CommonDialogParams params;

    SaveCancelListener(EqualizerMenuHelper helper, CommonDialogParams params) {
        this.owner = helper;
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
