/*
 * Toggles sound on the settings screen, using the button's tag, "on" or "off", as the state.
 * Pressing flips the tag and shows the pressed image of the old state; lifting shows the plain
 * image of the new state; lifting or cancelling then passes the tag to
 * SettingsActivity.setSoundState.
 */
package com.talravik.nickname.ttt.Activity;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.talravik.nickname.ttt.R;

class SettingsSoundTouchListener implements View.OnTouchListener {
    final SettingsActivity activity;

    SettingsSoundTouchListener(SettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The touched view must be an ImageButton with a tag already set, or the cast or
        // getTag().toString() throws.
        ImageButton soundButton = (ImageButton) view;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The tag flips only inside this API 16 check, together with the image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (soundButton.getTag().toString().equals("on")) {
                        soundButton.setBackground(activity.getResources().getDrawable(R.drawable.soundon_clicked));
                        soundButton.setTag("off");
                    } else {
                        soundButton.setBackground(activity.getResources().getDrawable(R.drawable.soundoff_clicked));
                        soundButton.setTag("on");
                    }
                }
                soundButton.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // E.g. tag "on" before the press: DOWN set it to "off", so UP shows soundoff.
                    if (soundButton.getTag().toString() == "on") {
                        soundButton.setBackground(activity.getResources().getDrawable(R.drawable.soundon));
                    } else {
                        soundButton.setBackground(activity.getResources().getDrawable(R.drawable.soundoff));
                    }
                }

                soundButton.invalidate();
            // No break follows UP, so a release also runs this case and reports the tag, just as a
            // cancel does.
            case MotionEvent.ACTION_CANCEL:
                if (soundButton.getTag().toString() == "on") {
                    activity.setSoundState("on");
                } else {
                    activity.setSoundState("off");
                }
                break;
        }

        return true;
    }
}
