/*
 * Passes each click to QuizActivity.blackKeyClick with the clicked view, which tells the activity
 * which key was hit.
 */
package com.talravik.nickname.ttt.Activity;

import android.view.View;

class QuizBlackKeyClickListener implements View.OnClickListener {
    final QuizActivity activity;

    QuizBlackKeyClickListener(QuizActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.blackKeyClick(v);
    }
}
