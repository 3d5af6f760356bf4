/*
 * Shows a pressed image on the settings control of MenuActivity while it is held; on release it
 * plays a click and opens SettingsActivity with a fade, and a cancelled gesture only restores the
 * image.
 */
package com.talravik.nickname.ttt.Activity;

import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.talravik.nickname.ttt.R;

class MenuSettingsTouchListener implements View.OnTouchListener {
    final MenuActivity activity;

    MenuSettingsTouchListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // setBackground needs API 16; on older systems the image does not change, though
                // the view is still invalidated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(activity.getResources().getDrawable(R.drawable.settings_clicked));
                }
                view.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(activity.getResources().getDrawable(R.drawable.settings));
                }
                view.invalidate();

                // UP and CANCEL both restore the background; only UP clicks and opens the settings
                // screen.
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    break;
                }
                activity.soundPlayer.playSound(R.raw.click_sound);
                Intent intent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent);
                // Must follow startActivity so SettingsActivity fades in instead of using the
                // default transition.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }

        // Returning true for DOWN is what keeps UP and CANCEL arriving here, so the normal image
        // can be put back.
        return true;
    }
}
