/*
 * On any message, starts MainActivity with a fade and finishes the splash screen, so it is not
 * left behind MainActivity in the back stack.
 */
package com.talravik.nickname.ttt.Activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashScreenActivity activity;

    SplashHandler(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        activity.finish();
    }
}
