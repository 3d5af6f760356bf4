/*
 * Prepares the app on first launch and shows the start screen. onCreate runs
 * initDefaultPreferences, which checks a marker preference file keyed by the version string. When
 * the marker is absent, it seeds the database through DatabaseSeeder, writes the marker, then
 * writes starting values into the game preferences. It then creates a SoundPlayer, wires the start
 * button to MainStartTouchListener, and records a first connection time in the game preferences if
 * none is stored yet.
 */
package com.talravik.nickname.ttt.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.talravik.nickname.ttt.R;
import com.talravik.nickname.ttt.constants.TimeUnits;
import com.talravik.nickname.ttt.database.DatabaseSeeder;
import com.talravik.nickname.ttt.sound.SoundPlayer;

public class MainActivity extends AppCompatActivity {
    private View startButton;

    SoundPlayer soundPlayer;
    private void setupStartButton() {
        startButton = findViewById(R.id.startButton);
        startButton.setOnTouchListener(new MainStartTouchListener(this));
    }
    private void initDefaultPreferences() {
        SharedPreferences commonPreferences = getSharedPreferences(getString(R.string.version), MODE_PRIVATE);
        // Both the file name and the key come from R.string.version, and only the key's presence
        // matters. A different version string therefore opens a fresh file, reruns the seeding and
        // overwrites every game preference listed below.
        if (!commonPreferences.contains(getString(R.string.version))) {

            // Seeding runs before the marker is written, so if seed throws, the marker stays unset
            // and the whole block runs again on the next launch.
            this.initGameData();
            //Makes sure this is done only once.
            SharedPreferences.Editor firstTimeEditor = commonPreferences.edit();
            // The stored false is never read back; any value would mark the setup as done.
            firstTimeEditor.putBoolean(getString(R.string.version), false);
            firstTimeEditor.commit();

            SharedPreferences preferences = getSharedPreferences(getString(R.string.game_preferences), MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Starting state is 30 coins, sound on, level 1 current and both tutorials pending.
            // Each level's progress counter starts 15 above the previous one (1, 16, 31, 46, 61).
            // MenuActivity turns these into a 0/15 field-goal display with (progress - 1) % 15.
            editor.putInt(getString(R.string.coins_number), 30);
            editor.putBoolean(getString(R.string.sound_state), true);
            editor.putInt(getString(R.string.current_level), 1);
            editor.putBoolean(getString(R.string.tutorial_menu), true);
            editor.putBoolean(getString(R.string.tutorial_quizz), true);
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
        }
    }
    public void initGameData() {
        DatabaseSeeder seeder = new DatabaseSeeder();
        seeder.seed(getApplicationContext());
    }
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }
    /**
     * Only stores the current time when last_connection is missing. An existing value is read and
     * compared but never changed here, which leaves the daily reward to MenuActivity.rewardIfDue,
     * which uses the same key.
     */
    public void checkLastConnection(){
        SharedPreferences preferences = getSharedPreferences(getString(R.string.game_preferences), MODE_PRIVATE);

        boolean lastConnectionPresence = preferences.contains(getString(R.string.last_connection));

        SharedPreferences.Editor editor = preferences.edit();
        if (!lastConnectionPresence) {
            editor.putLong(getString(R.string.last_connection), getCurrentTime());
            editor.commit();
        } else {
            long lastConnectionValue = preferences.getLong(getString(R.string.last_connection),0);
            // This is the product of the four TimeUnits factors held in an int; adding it to
            // lastConnectionValue is done in long arithmetic.
            int msInADay = (TimeUnits.hoursPerDay * TimeUnits.minutesPerHour * TimeUnits.secondsPerMinute * TimeUnits.millisPerSecond);
            if (getCurrentTime() >= (lastConnectionValue + msInADay)) {
                // Nothing happens on this screen when a day has passed.
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before checkLastConnection so that the game preferences already hold their defaults
        // on first launch.
        this.initDefaultPreferences();

        soundPlayer = new SoundPlayer(getApplicationContext());
        setupStartButton();
        checkLastConnection();
    }
}
