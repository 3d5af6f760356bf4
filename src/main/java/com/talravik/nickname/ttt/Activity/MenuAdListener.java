package com.talravik.nickname.ttt.Activity;

import com.b.a.a.ab;
import com.talravik.nickname.ttt.R;

/**
 * Each call plays a click and moves the menu tutorial forward by exactly one step.
 */
class MenuAdListener extends ab {
    final MenuActivity activity;

    MenuAdListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(com.b.a.a.v rectangleAd) {
        activity.soundPlayer.playSound(R.raw.click_sound);
        // Incremented first, so the step shown is the new one.
        activity.currentTutorialStep++;
        activity.showTutorialStep(activity.currentTutorialStep);
    }
}
