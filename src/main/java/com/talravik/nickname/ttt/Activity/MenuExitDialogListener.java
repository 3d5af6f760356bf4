/*
 * Dialog button handler for MenuActivity that cancels the dialog and plays the click sound; which
 * button was pressed is ignored.
 */
package com.talravik.nickname.ttt.Activity;

import android.content.DialogInterface;

import com.talravik.nickname.ttt.R;

class MenuExitDialogListener implements DialogInterface.OnClickListener {
    final MenuActivity activity;

    MenuExitDialogListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        activity.soundPlayer.playSound(R.raw.click_sound);
    }
}
