/*
 * Plays a sound resource only while sound is enabled in the game's private preferences, creating a
 * new player for each call that is released once playback completes.
 */
package com.talravik.nickname.ttt.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.talravik.nickname.ttt.R;

public class SoundPlayer {
    Context context;
    SharedPreferences preferences;

    public SoundPlayer(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(context.getString(R.string.game_preferences), Context.MODE_PRIVATE);
    }

    /**
     * Reads the flag fresh on each call, so a changed setting applies to the next sound; sound
     * counts as on when nothing is stored.
     */
    public Boolean isSoundEnabled() {
        return preferences.getBoolean(context.getString(R.string.sound_state), true);
    }

    public void playSound(int resourceId) {
        if (isSoundEnabled()) {
            MediaPlayer player = MediaPlayer.create(context, resourceId);
            // create returns null when no player can be had; the sound is then skipped.
            if (player == null) {
                return;
            }
            player.start();
            // Without this listener the finished player would never be released.
            player.setOnCompletionListener(new CompletionReleaser(this));
        }
    }
}
