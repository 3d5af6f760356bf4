package com.talravik.nickname.ttt.Activity;

import com.b.a.a.ab;
import com.talravik.nickname.ttt.R;

/**
 * Each call plays a click and advances the quiz help tutorial by one step.
 */
class QuizAdListener extends ab {
    final QuizActivity activity;

    QuizAdListener(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(com.b.a.a.v rectangleAd) {
        activity.soundPlayer.playSound(R.raw.click_sound);
        // Incremented before use, so the showcase shown is the new step.
        activity.tutorialStep++;
        activity.showHelpShowcase(activity.tutorialStep);
    }
}
