/*
 * Finishes QuizActivity whenever the dialog it is attached to is cancelled, whether by a button
 * calling cancel() or by the user.
 */
package com.talravik.nickname.ttt.Activity;

import android.content.DialogInterface;

class QuizDismissListener implements DialogInterface.OnCancelListener {
    final QuizActivity activity;

    QuizDismissListener(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
