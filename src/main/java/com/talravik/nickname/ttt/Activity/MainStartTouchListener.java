/*
 * Gives the start button of MainActivity a pressed image while it is held; on release it plays a
 * click and opens MenuActivity with a fade, and a cancelled gesture only restores the image.
 */
package com.talravik.nickname.ttt.Activity;

import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.talravik.nickname.ttt.R;

class MainStartTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    MainStartTouchListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ImageButton startButton = (ImageButton) view;

                // View.setBackground exists only from API 16 (JELLY_BEAN); below that the image
                // stays unchanged, but invalidate still runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startButton.setBackground(activity.getResources().getDrawable(R.drawable.start_button_clicked));
                }
                startButton.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The variable declared in the DOWN case is in scope here but not assigned on this
                // path, so the view is cast again.
                startButton = (ImageButton) view;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startButton.setBackground(activity.getResources().getDrawable(R.drawable.start_button));
                }

                startButton.invalidate();

                // UP and CANCEL both restore the background; only UP clicks and opens MenuActivity.
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    break;
                }
                activity.soundPlayer.playSound(R.raw.click_sound);
                Intent intent = new Intent(activity, MenuActivity.class);
                activity.startActivity(intent);
                // Called right after startActivity so the fade replaces the default transition.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }

        // Consuming every event, DOWN included, keeps the rest of the gesture, UP or CANCEL,
        // coming to this listener.
        return true;
    }
}
