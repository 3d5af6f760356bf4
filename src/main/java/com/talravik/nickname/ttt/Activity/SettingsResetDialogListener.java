/*
 * Dialog button handler that cancels the dialog, clears saved game data through
 * SettingsActivity.resetGameData and then plays the click sound.
 */
package com.talravik.nickname.ttt.Activity;

import android.content.DialogInterface;

import com.talravik.nickname.ttt.R;

class SettingsResetDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsResetDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.resetGameData();
        activity.soundPlayer.playSound(R.raw.click_sound);
    }
}
