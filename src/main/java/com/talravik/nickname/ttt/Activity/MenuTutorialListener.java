/*
 * Moves the menu tutorial on: each time a showcase hides, it plays a click, increments
 * MenuActivity.currentTutorialStep and shows that new step, so the steps appear one after another.
 */
package com.talravik.nickname.ttt.Activity;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.SimpleShowcaseEventListener;
import com.talravik.nickname.ttt.R;

class MenuTutorialListener extends SimpleShowcaseEventListener {
    final MenuActivity activity;

    MenuTutorialListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        activity.soundPlayer.playSound(R.raw.click_sound);
        activity.currentTutorialStep++;
        activity.showTutorialStep(activity.currentTutorialStep);
    }
}
