package com.talravik.nickname.ttt.Activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.talravik.nickname.ttt.R;

/**
 * Leaves the quiz screen on release; a cancelled press leaves it open. DOWN is still consumed so
 * UP arrives.
 */
class QuizBackButtonTouchListener implements View.OnTouchListener {
    final QuizActivity activity;

    QuizBackButtonTouchListener(QuizActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                Log.d("BACKBUTTON", "UP");
                activity.soundPlayer.playSound(R.raw.click_sound);

                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                Log.d("BACKBUTTON", "CANCEL");
                break;
        }
        return true;
    }
}
