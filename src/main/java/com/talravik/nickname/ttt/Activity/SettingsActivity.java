/*
 * Settings screen with a sound toggle, restart, a rating link and the coin display, all backed by
 * the game preferences. onCreate wires the sound and back buttons to touch listeners, then paints
 * the sound button from the stored sound_state and shows the coin balance. setSoundState writes
 * the new state, plays the click sound and repaints the button. restartGame asks for confirmation
 * through a dialog whose OK and CANCEL listeners receive this activity, and resetGameData restores
 * the starting progress and closes the screen.
 */
package com.talravik.nickname.ttt.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talravik.nickname.ttt.R;
import com.talravik.nickname.ttt.sound.SoundPlayer;

public class SettingsActivity extends AppCompatActivity {

    private TextView coinText;
    private View soundButton;

    private View backButton;
    SoundPlayer soundPlayer;

    private void setupSoundButton() {
        soundButton = findViewById(R.id.buttonState);
        soundButton.setOnTouchListener(new SettingsSoundTouchListener(this));
    }
    /**
     * When coins_number is absent the coin text keeps whatever the layout set.
     */
    private void refreshCoinCount(){
        SharedPreferences preferences  = getSharedPreferences(getString(R.string.game_preferences), MODE_PRIVATE);
        boolean isCoinCountinPreferences = preferences.contains(getString(R.string.coins_number));
        if (isCoinCountinPreferences) {
            coinText = (TextView) findViewById(R.id.coinTextView);
            int coinCount = preferences.getInt(getString(R.string.coins_number),0);
            coinText.setText(String.valueOf(coinCount));
        }
    }
    /**
     * Writes only if sound_state already exists, and any state other than "on" stores false. The
     * click sound plays after the commit, then the button is repainted from the stored value.
     */
    public void setSoundState(String state) {
        SharedPreferences preferences  = getSharedPreferences(getString(R.string.game_preferences), MODE_PRIVATE);
        boolean isSoundStatePresent = preferences.contains(getString(R.string.sound_state));
        if(isSoundStatePresent){
            SharedPreferences.Editor editor = preferences.edit();
            if(state == "on") {
                editor.putBoolean(getString(R.string.sound_state),true);
            } else {
                editor.putBoolean(getString(R.string.sound_state),false);
            }
            editor.commit();
            soundPlayer.playSound(R.raw.click_sound);
            refreshSoundButton();
        }
    }
    public void setupBackButton() {
        backButton = findViewById(R.id.backButton);
        backButton.setOnTouchListener(new SettingsBackTouchListener(this));
    }
    /**
     * Below JELLY_BEAN neither the background nor the tag changes. The tag mirrors the stored
     * state as "on" or "off".
     */
    public void refreshSoundButton() {
        SharedPreferences preferences  = getSharedPreferences(getString(R.string.game_preferences), MODE_PRIVATE);
        boolean isSoundStatePresent = preferences.contains(getString(R.string.sound_state));
        if(isSoundStatePresent){
            if(preferences.getBoolean(getString(R.string.sound_state),false)) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    //noinspection deprecation
                    soundButton.setBackground(getResources().getDrawable(R.drawable.soundon));
                    soundButton.setTag("on");
                }
            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    //noinspection deprecation
                    soundButton.setBackground(getResources().getDrawable(R.drawable.soundoff));
                    soundButton.setTag("off");
                }
            }
        }
    }

    public void showRestartDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        builder.setMessage("Would you like to restart the game ?")
                .setTitle("Restart");
        builder.setPositiveButton("OK", new SettingsResetDialogListener(this));

        builder.setNegativeButton("CANCEL", new SettingsCancelDialogListener(this));

        builder.create().show();
    }

    /**
     * Restores coins and every level's counters to the same values MainActivity writes on first
     * launch. It leaves sound_state, current_level, the tutorial flags and last_connection as they
     * are, and does not reseed the database.
     */
    public void resetGameData() {

        SharedPreferences preferences = getSharedPreferences(getString(R.string.game_preferences), MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(getString(R.string.coins_number), 30);
        editor.putBoolean(getString(R.string.level1_finished), false);
        editor.putBoolean(getString(R.string.level1_finished_once), false);
        editor.putInt(getString(R.string.level1_progress), 1);
        editor.putInt(getString(R.string.level1_assist), 0);
        editor.putBoolean(getString(R.string.level2_finished), false);
        editor.putBoolean(getString(R.string.level2_finished_once), false);
        editor.putInt(getString(R.string.level2_progress), 16);
        editor.putInt(getString(R.string.level2_assist), 0);
        editor.putBoolean(getString(R.string.level3_finished), false);
        editor.putBoolean(getString(R.string.level3_finished_once), false);
        editor.putInt(getString(R.string.level3_progress), 31);
        editor.putInt(getString(R.string.level3_assist), 0);
        editor.putBoolean(getString(R.string.level4_finished), false);
        editor.putBoolean(getString(R.string.level4_finished_once), false);
        editor.putInt(getString(R.string.level4_progress), 46);
        editor.putInt(getString(R.string.level4_assist), 0);
        editor.putBoolean(getString(R.string.level5_finished), false);
        editor.putBoolean(getString(R.string.level5_finished_once), false);
        editor.putInt(getString(R.string.level5_progress), 61);
        editor.putInt(getString(R.string.level5_assist), 0);
        editor.commit();
        // Closes this screen only after the commit has returned.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        soundPlayer = new SoundPlayer(getApplicationContext());
        setupSoundButton();
        setupBackButton();
        refreshSoundButton();
        refreshCoinCount();
    }
    /**
     * First tries the store app's market scheme, with flags that keep it out of history and in its
     * own task. If no app handles that, it opens the web store page with a plain intent, and if
     * that fails too, it shows a Toast.
     */
    public void rateGame(View view) {
        String url = "market://details?id=" + getApplicationContext().getPackageName();
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }
    public void restartGame(View view) {
        // The click sound is requested before the confirmation dialog is built.
        soundPlayer.playSound(R.raw.click_sound);
        showRestartDialog();
    }
}
