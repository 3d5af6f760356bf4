/*
 * Finishes WinActivity when the dialog it is set on is cancelled, either by a button that calls
 * cancel() or by the user.
 */
package com.talravik.nickname.ttt.Activity;

import android.content.DialogInterface;

class WinDismissListener implements DialogInterface.OnCancelListener {
    final WinActivity activity;

    WinDismissListener(WinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }

}
