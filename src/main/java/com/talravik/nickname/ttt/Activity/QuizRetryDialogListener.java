/*
 * Dialog button handler that cancels the dialog and then calls QuizActivity.resetLevelProgress, so
 * the reset runs after the cancel is issued.
 */
package com.talravik.nickname.ttt.Activity;

import android.content.DialogInterface;

class QuizRetryDialogListener implements DialogInterface.OnClickListener {
    final QuizActivity activity;

    QuizRetryDialogListener(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        activity.resetLevelProgress();
    }
}
