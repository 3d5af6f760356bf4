/*
 * On firing in the Timer thread, sends an empty message to activity.splashHandler so the screen
 * change runs there, then cancels splashTimer.
 */
package com.talravik.nickname.ttt.Activity;

import android.os.Message;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {
    final SplashScreenActivity activity;

    SplashTimerTask(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.splashHandler.sendMessage(new Message());
        activity.splashTimer.cancel();
    }
}
