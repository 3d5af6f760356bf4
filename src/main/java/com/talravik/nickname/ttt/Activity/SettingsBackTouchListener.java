/*
 * Reacts only to ACTION_UP by playing a click, finishing SettingsActivity and fading out; every
 * event is consumed.
 */
package com.talravik.nickname.ttt.Activity;

import android.view.MotionEvent;
import android.view.View;

import com.talravik.nickname.ttt.R;

/**
 * Closes the settings screen on release; a cancelled press leaves it open.
 */
class SettingsBackTouchListener implements View.OnTouchListener {
    final SettingsActivity activity;

    SettingsBackTouchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // DOWN must still be consumed by the return below, or UP would never be delivered to this
        // listener.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                activity.soundPlayer.playSound(R.raw.click_sound);
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;
        }

        return true;
    }
}
