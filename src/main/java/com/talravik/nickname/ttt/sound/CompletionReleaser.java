/*
 * Releases a MediaPlayer as soon as its playback ends, so players started by SoundPlayer do not
 * stay allocated.
 */
package com.talravik.nickname.ttt.sound;

import android.media.MediaPlayer;

class CompletionReleaser implements MediaPlayer.OnCompletionListener {

    final SoundPlayer owner;

    CompletionReleaser(SoundPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
