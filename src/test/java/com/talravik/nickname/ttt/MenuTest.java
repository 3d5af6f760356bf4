/*
 * Drives MenuActivity after the first run: its level rows read each level's progress, finished and
 * assist preferences, the coin count comes from coins_number, each level button starts
 * QuizActivity with its level number, a first-time tutorial walks six showcases, a day's absence
 * earns 15 coins, and the settings button changes its background while pressed. Most tests go
 * through menuAfterTutorial so that no showcase disables the buttons, and changed preferences show
 * only after a pause and resume of the controller.
 */
package com.talravik.nickname.ttt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talravik.nickname.ttt.Activity.MenuActivity;
import com.talravik.nickname.ttt.Activity.QuizActivity;
import com.talravik.nickname.ttt.Activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTest {

    /**
     * Clears tutorial_menu after seeding, so the menu opens with no showcase and its buttons
     * enabled.
     */
    private ActivityController<MenuActivity> menuAfterTutorial() {
        firstRun();
        prefs().edit().putBoolean("tutorial_menu", false).commit();
        return screen(MenuActivity.class, null);
    }

    @Test
    public void levelRowsShowProgressLocksAndCoins() {
        ActivityController<MenuActivity> controller = menuAfterTutorial();
        MenuActivity menu = controller.get();
        // At progress 1 no puzzle of level 1 is solved: 1 − 1 = 0 of 15, with no points or assists
        // yet.
        assertEquals("FGS\n\n0/15", text(menu, R.id.lvl1_fgs));
        assertEquals("PTS\n\n0", text(menu, R.id.lvl1_pts));
        assertEquals("AST\n\n0", text(menu, R.id.lvl1_ast));
        assertEquals("30", text(menu, R.id.coinTextView));
        int[][] rows = {{R.id.lvl2, R.id.lvl2_fgs, R.id.lvl2_pts, R.id.lvl2_ast}, {R.id.lvl3, R.id.lvl3_fgs, R.id.lvl3_pts, R.id.lvl3_ast},
                {R.id.lvl4, R.id.lvl4_fgs, R.id.lvl4_pts, R.id.lvl4_ast}, {R.id.lvl5, R.id.lvl5_fgs, R.id.lvl5_pts, R.id.lvl5_ast}};
        // Each locked row has its button disabled, a lock2 background on the FGS cell and no text
        // in any of its three cells.
        for (int[] row : rows) {
            assertFalse(menu.findViewById(row[0]).isEnabled());
            assertEquals(R.drawable.lock2, drawableId(menu.findViewById(row[1]).getBackground()));
            for (int i = 1; i < 4; i++) {
                assertEquals("", text(menu, row[i]));
            }
        }

        // Finishing level 1 unlocks level 2; level 2 starts at puzzle 16, so progress 23 means 23
        // − 16 = 7 solved.
        prefs().edit().putBoolean("level1_finished", true).putBoolean("level1_finished_once", true)
                .putInt("level1_assist", 4).putInt("level2_progress", 23).putInt("level2_assist", 2)
                .putInt("coins_number", 12).commit();
        controller.pause().resume();
        // A finished level shows 15/15 and 30 points although its progress is still 1, so the
        // finished flag outranks progress; points are 2 per solved puzzle, as 7 solved gives 14.
        assertEquals("FGS\n\n15/15", text(menu, R.id.lvl1_fgs));
        assertEquals("PTS\n\n30", text(menu, R.id.lvl1_pts));
        assertEquals("AST\n\n4", text(menu, R.id.lvl1_ast));
        assertTrue(menu.findViewById(R.id.lvl2).isEnabled());
        // Unlocking also takes the lock background off the FGS cell.
        assertNull(menu.findViewById(R.id.lvl2_fgs).getBackground());
        assertEquals("FGS\n\n7/15", text(menu, R.id.lvl2_fgs));
        assertEquals("PTS\n\n14", text(menu, R.id.lvl2_pts));
        assertEquals("AST\n\n2", text(menu, R.id.lvl2_ast));
        // Level 3 stays locked because level 2 is not finished.
        assertFalse(menu.findViewById(R.id.lvl3).isEnabled());
        assertEquals("12", text(menu, R.id.coinTextView));
    }

    @Test
    public void levelButtonsStartTheQuizOfTheirLevel() {
        MenuActivity menu = menuAfterTutorial().get();
        int[] buttons = {R.id.lvl1, R.id.lvl2, R.id.lvl3, R.id.lvl4, R.id.lvl5};
        // Button i must start the quiz with level i + 1 as a string extra and play the click.
        for (int i = 0; i < buttons.length; i++) {
            played.clear();
            menu.findViewById(buttons[i]).performClick();
            Intent quiz = next(menu);
            assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), quiz.getStringExtra("level"));
            assertEquals(sound(R.raw.click_sound), lastSound());
        }
    }

    @Test
    public void menuTutorialRunsSixStepsOnlyTheFirstTime() {
        firstRun();
        MenuActivity menu = screen(MenuActivity.class, null).get();
        assertFalse(menu.findViewById(R.id.settingsButton).isEnabled());
        // Six showcases in this order: level 1 PTS, FGS and AST, level 2 FGS, the coins, then
        // settings; the level 1 button stays disabled until the last one is dismissed.
        walkTutorial(menu, new int[] {R.id.lvl1_pts, R.id.lvl1_fgs, R.id.lvl1_ast, R.id.lvl2_fgs,
                R.id.coinTextView, R.id.settingsButton}, menu.findViewById(R.id.lvl1));
        assertTrue(menu.findViewById(R.id.settingsButton).isEnabled());
        // Ending the tutorial clears its flag, so a second menu opens with no showcase.
        assertFalse(prefs().getBoolean("tutorial_menu", true));
        MenuActivity again = screen(MenuActivity.class, null).get();
        idle(200);
        assertNull(showcase(again));
    }

    @Test
    public void dailyRewardComesOnceADay() {
        ActivityController<MenuActivity> controller = menuAfterTutorial();
        MenuActivity menu = controller.get();
        assertNull(ShadowDialog.getLatestDialog());
        // 86,400,000 ms is one day; this time is one minute short of it, so no coins and no
        // dialog.
        prefs().edit().putLong("last_connection", menu.getCurrentTime() - 86_400_000L + 60_000L).commit();
        controller.pause().resume();
        assertEquals(30, prefs().getInt("coins_number", 0));
        assertNull(ShadowDialog.getLatestDialog());

        // Exactly one day ago: 30 + 15 = 45 coins, shown at once, and last_connection moves to
        // within a minute of now.
        prefs().edit().putLong("last_connection", menu.getCurrentTime() - 86_400_000L).commit();
        controller.pause().resume();
        assertEquals(45, prefs().getInt("coins_number", 0));
        assertEquals("45", text(menu, R.id.coinTextView));
        assertTrue(menu.getCurrentTime() - prefs().getLong("last_connection", 0) < 60_000L);
        AlertDialog reward = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        assertTrue(((TextView) reward.findViewById(android.R.id.message)).getText().toString().contains("15 free coins"));
        // The positive button dismisses the dialog; idle(0) runs what the click posted.
        reward.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(reward.isShowing());

        // The reward reset last_connection, so a resume straight after adds nothing.
        controller.pause().resume();
        assertEquals(45, prefs().getInt("coins_number", 0));
    }

    @Test
    public void settingsButtonShowsItsPressAndOpensSettings() {
        MenuActivity menu = menuAfterTutorial().get();
        View settings = menu.findViewById(R.id.settingsButton);
        // ACTION_DOWN only swaps in the pressed background; the settings screen opens on
        // ACTION_UP, with the normal background back and a click sound.
        touch(settings, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.settings_clicked, drawableId(settings.getBackground()));
        assertNull(next(menu));
        touch(settings, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.settings, drawableId(settings.getBackground()));
        assertEquals(sound(R.raw.click_sound), lastSound());
        assertEquals(SettingsActivity.class.getName(), next(menu).getComponent().getClassName());

        // With no media player to be had, the press opens settings without its click.
        ShadowMediaPlayer.addException(sound(R.raw.click_sound), new IOException("no player left"));
        touch(settings, MotionEvent.ACTION_DOWN);
        touch(settings, MotionEvent.ACTION_UP);
        assertEquals(SettingsActivity.class.getName(), next(menu).getComponent().getClassName());
    }
}
