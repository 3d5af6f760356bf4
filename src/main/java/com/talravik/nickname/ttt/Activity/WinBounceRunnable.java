/*
 * Plays a one-second bounce on the answer text and reposts itself on the same handler a second
 * later, so the bounce repeats until the callback is removed or the looper stops.
 */
package com.talravik.nickname.ttt.Activity;

import android.os.Handler;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.talravik.nickname.ttt.R;

class WinBounceRunnable implements Runnable {
    final WinActivity activity;
    final Handler handler;

    WinBounceRunnable(WinActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        YoYo.with(Techniques.Bounce).duration(1000L).playOn(activity.findViewById(R.id.correctAnswer));
        handler.postDelayed(this, 1000L);
    }
}
