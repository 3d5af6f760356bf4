/*
 * Dialog button handler that cancels the dialog, then wipes saved progress through
 * WinActivity.resetProgress; the cancel also reaches the dialog's cancel listener.
 */
package com.talravik.nickname.ttt.Activity;

import android.content.DialogInterface;

class WinRestartDialogListener implements DialogInterface.OnClickListener {
    final WinActivity activity;

    WinRestartDialogListener(WinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.resetProgress();
    }
}
