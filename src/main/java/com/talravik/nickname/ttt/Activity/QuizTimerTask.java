/*
 * When it fires on the Timer thread, it sends an empty message to activity.handler so the work
 * moves to that handler's thread, then cancels activity.skipTimer.
 */
package com.talravik.nickname.ttt.Activity;

import android.os.Message;

import java.util.TimerTask;

class QuizTimerTask extends TimerTask {
    final QuizActivity activity;

    QuizTimerTask(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendMessage(new Message());
        activity.skipTimer.cancel();
    }
}
