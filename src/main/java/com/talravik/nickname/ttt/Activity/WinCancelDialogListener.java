/*
 * Dialog button handler for WinActivity that just cancels the dialog, which also fires the
 * dialog's cancel listener if one is set.
 */
package com.talravik.nickname.ttt.Activity;

import android.content.DialogInterface;

class WinCancelDialogListener implements DialogInterface.OnClickListener {
    final WinActivity activity;

    WinCancelDialogListener(WinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
