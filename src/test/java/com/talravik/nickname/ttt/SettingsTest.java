/*
 * Drives the settings screen under Robolectric and checks each of its controls: the sound toggle,
 * the rate button, the restart confirmation and the back button. Each test builds the screen after
 * firstRun and acts on a view by touches or clicks. It then checks the view's tag or background,
 * the stored preferences, the last sound played, the next started intent, or the latest dialog or
 * toast. The restart test also keeps a menu screen alive so it can check that the menu shows the
 * reset values after a pause and a resume.
 */
package com.talravik.nickname.ttt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.talravik.nickname.ttt.Activity.MenuActivity;
import com.talravik.nickname.ttt.Activity.SettingsActivity;
import com.talravik.nickname.ttt.sound.SoundPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    /**
     * Calls firstRun before building the settings screen, so each test that uses this helper
     * starts from the same first-launch state.
     */
    private SettingsActivity settings() {
        firstRun();
        return screen(SettingsActivity.class, null).get();
    }

    /**
     * A full press is a down touch followed by an up touch, because the sound toggle changes state
     * only on the up.
     */
    private void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    @Test
    public void soundButtonTurnsTheSoundOffAndOn() {
        SettingsActivity settings = settings();
        View sound = settings.findViewById(R.id.buttonState);
        assertEquals("on", sound.getTag());
        assertEquals(R.drawable.soundon, drawableId(sound.getBackground()));
        // The down touch alone only swaps in the clicked drawable; the tag stays "on" until the
        // up.
        touch(sound, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.soundon_clicked, drawableId(sound.getBackground()));
        touch(sound, MotionEvent.ACTION_UP);
        assertEquals("off", sound.getTag());
        assertEquals(R.drawable.soundoff, drawableId(sound.getBackground()));
        // The toggle is stored under "sound_state", and reading it with a default of true proves
        // that the value written is false.
        assertFalse(prefs().getBoolean("sound_state", true));
        // Clearing the recorded sounds first means the empty list that follows proves a new
        // SoundPlayer reads the stored off state and plays nothing.
        played.clear();
        new SoundPlayer(app).playSound(R.raw.click_sound);
        assertTrue(played.isEmpty());

        press(sound);
        assertEquals("on", sound.getTag());
        assertTrue(prefs().getBoolean("sound_state", false));
        // The click of the press that turns sound back on is recorded, so that click plays once
        // the state is already on.
        assertEquals(sound(R.raw.click_sound), lastSound());
    }

    @Test
    public void rateOpensTheStoreOrItsPageOrSaysError() {
        SettingsActivity settings = settings();
        View rate = withText(settings.findViewById(android.R.id.content), "RATE");
        rate.performClick();
        Intent store = next(settings);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.talravik.nickname.ttt"), store.getData());
        // Only these three flags are masked in, so other flags set on the intent do not fail the
        // check.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        assertEquals(flags, store.getFlags() & flags);

        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // market intent fails and the screen must fall back to another intent.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // A browser that handles http VIEW intents is registered, so the fallback web page
        // resolves while the market link still does not.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        rate.performClick();
        assertEquals("http", next(settings).getData().getScheme());
        assertNull(ShadowToast.getLatestToast());

        // With the browser removed, neither intent resolves, and the screen reports this with an
        // "Error" toast.
        shadowOf(app.getPackageManager()).removeActivity(browser);
        rate.performClick();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restartAsksThenResetsCoinsAndLevels() {
        firstRun();
        // Turns off the menu tutorial and stores non-default coins, level flags, progress and
        // assist values, so each reset shows up as a change.
        prefs().edit().putBoolean("tutorial_menu", false).putInt("coins_number", 7).putBoolean("level1_finished", true)
                .putBoolean("level1_finished_once", true).putInt("level1_progress", 16).putInt("level2_assist", 3).commit();
        // The menu is built first and kept, so it can be resumed after the reset and checked for
        // fresh values.
        ActivityController<MenuActivity> menu = screen(MenuActivity.class, null);
        SettingsActivity settings = screen(SettingsActivity.class, null).get();
        View restart = withText(settings.findViewById(android.R.id.content), "RESTART");

        restart.performClick();
        assertEquals(sound(R.raw.click_sound), lastSound());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog: the coins stay at 7 and the settings screen
        // stays open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(ask.isShowing());
        assertEquals(7, prefs().getInt("coins_number", 0));
        assertFalse(settings.isFinishing());

        restart.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(settings.isFinishing());
        assertEquals(30, prefs().getInt("coins_number", 0));
        assertFalse(prefs().getBoolean("level1_finished_once", true));
        assertEquals(1, prefs().getInt("level1_progress", 0));
        assertEquals(0, prefs().getInt("level2_assist", -1));
        menu.pause().resume();
        assertEquals("30", text(menu.get(), R.id.coinTextView));
        // A stored progress of 1 shows as 0/15, so the count on the menu is one less than the
        // stored progress.
        assertEquals("FGS\n\n0/15", text(menu.get(), R.id.lvl1_fgs));
        assertFalse(menu.get().findViewById(R.id.lvl2).isEnabled());
    }

    @Test
    public void backClicksAndClosesSettings() {
        SettingsActivity settings = settings();
        // Only an up touch is sent, so the back button clicks and closes on the up alone.
        touch(settings.findViewById(R.id.backButton), MotionEvent.ACTION_UP);
        assertEquals(sound(R.raw.click_sound), lastSound());
        assertTrue(settings.isFinishing());
    }
}
