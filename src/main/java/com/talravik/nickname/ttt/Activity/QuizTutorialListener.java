/*
 * Moves the quiz help tutorial on: each time a showcase hides, it plays a click, increments
 * QuizActivity.tutorialStep and calls showHelpShowcase with the new step number.
 */
package com.talravik.nickname.ttt.Activity;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.SimpleShowcaseEventListener;
import com.talravik.nickname.ttt.R;

class QuizTutorialListener extends SimpleShowcaseEventListener {
    final QuizActivity activity;

    QuizTutorialListener(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        activity.soundPlayer.playSound(R.raw.click_sound);
        activity.tutorialStep++;
        activity.showHelpShowcase(activity.tutorialStep);
    }
}
