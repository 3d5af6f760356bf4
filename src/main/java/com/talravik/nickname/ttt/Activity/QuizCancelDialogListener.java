/*
 * Dialog button handler for QuizActivity that only cancels the dialog, so any cancel listener set
 * on that dialog decides what follows.
 */
package com.talravik.nickname.ttt.Activity;

import android.content.DialogInterface;

class QuizCancelDialogListener implements DialogInterface.OnClickListener {
    final QuizActivity activity;

    QuizCancelDialogListener(QuizActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
