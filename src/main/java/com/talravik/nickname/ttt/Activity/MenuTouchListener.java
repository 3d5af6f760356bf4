/*
 * Swallows every touch on the view it is set on: returning true stops the event from reaching the
 * view's own touch and click handling.
 */
package com.talravik.nickname.ttt.Activity;

import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener implements View.OnTouchListener {
    final MenuActivity activity;

    MenuTouchListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // the touch is consumed without any further action
        return true;
    }
}
