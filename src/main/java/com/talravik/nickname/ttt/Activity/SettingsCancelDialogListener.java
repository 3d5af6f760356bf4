/*
 * Dialog button handler for SettingsActivity that only cancels the dialog; the pressed button and
 * its index are ignored.
 */
package com.talravik.nickname.ttt.Activity;

import android.content.DialogInterface;

class SettingsCancelDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsCancelDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
