/*
 * Closes whichever dialog reports the click, whatever the button index. It holds the menu helper
 * and the dialog parameters it was built with in fields.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

import com.lb.library.dialog.CommonDialogParams;

/** OK of the help dialog: closes it. */
final class HelpConfirmListener implements DialogInterface.OnClickListener {
    final EqualizerMenuHelper owner;
    private final CommonDialogParams params;

    HelpConfirmListener(EqualizerMenuHelper helper, CommonDialogParams params) {
        this.owner = helper;
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
