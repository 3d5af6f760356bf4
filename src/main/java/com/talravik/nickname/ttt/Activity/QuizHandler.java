/*
 * Calls QuizActivity.checkAnswer for every message it gets, on the looper of the thread that
 * created the handler.
 */
package com.talravik.nickname.ttt.Activity;

import android.os.Handler;
import android.os.Message;

class QuizHandler extends Handler {
    final QuizActivity activity;

    QuizHandler(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.checkAnswer();
    }
}
