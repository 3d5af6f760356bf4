/*
 * Reveals the fourteen letter views of QuizActivity, then enables the key buttons and moves the
 * tutorial on; as a Runnable it can be posted to a handler to run later on that handler's thread.
 */
package com.talravik.nickname.ttt.Activity;

import android.view.View;

class QuizShowKeysRunnable implements Runnable {
    final QuizActivity activity;

    QuizShowKeysRunnable(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.letterView1.setVisibility(View.VISIBLE);
        activity.letterView2.setVisibility(View.VISIBLE);
        activity.letterView3.setVisibility(View.VISIBLE);
        activity.letterView4.setVisibility(View.VISIBLE);
        activity.letterView5.setVisibility(View.VISIBLE);
        activity.letterView6.setVisibility(View.VISIBLE);
        activity.letterView7.setVisibility(View.VISIBLE);
        activity.letterView8.setVisibility(View.VISIBLE);
        activity.letterView9.setVisibility(View.VISIBLE);
        activity.letterView10.setVisibility(View.VISIBLE);
        activity.letterView11.setVisibility(View.VISIBLE);
        activity.letterView12.setVisibility(View.VISIBLE);
        activity.letterView13.setVisibility(View.VISIBLE);
        activity.letterView14.setVisibility(View.VISIBLE);

        // Keys become usable only once every letter is visible, and the tutorial advances last,
        // after the keys are live.
        activity.enableKeyButtons();
        activity.advanceTutorial();
    }
}
