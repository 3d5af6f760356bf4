/*
 * Checks the first start of the app: one MainActivity launch must seed 75 puzzles and the default
 * preferences, a second launch must change neither, and each screen must open with its layout.
 * AppTest's reset gives every test an empty database, so each test calls firstRun before anything
 * that reads puzzles or preferences.
 */
package com.talravik.nickname.ttt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.ViewGroup;

import com.talravik.nickname.ttt.Activity.MainActivity;
import com.talravik.nickname.ttt.Activity.MenuActivity;
import com.talravik.nickname.ttt.Activity.QuizActivity;
import com.talravik.nickname.ttt.Activity.SettingsActivity;
import com.talravik.nickname.ttt.Activity.SplashScreenActivity;
import com.talravik.nickname.ttt.Activity.WinActivity;
import com.talravik.nickname.ttt.database.PlayerDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest extends AppTest {

    /**
     * Counts the rows that PlayerDao.findAll returns, closing the cursor before the DAO that
     * opened it.
     */
    private int puzzleCount() {
        PlayerDao puzzles = new PlayerDao(app);
        puzzles.open();
        Cursor all = puzzles.findAll();
        int count = all.getCount();
        all.close();
        puzzles.close();
        return count;
    }

    @Test
    public void firstStartSeedsPuzzlesAndDefaultsOnce() {
        firstRun();
        // The 75 rows make five levels of 15, with findById taking ids 1 to 75.
        assertEquals(75, puzzleCount());
        PlayerDao puzzles = new PlayerDao(app);
        puzzles.open();
        assertEquals("air jordan", puzzles.findById(1).getNickname());
        assertEquals("kenny smith", puzzles.findById(75).getRealName());
        puzzles.close();

        SharedPreferences prefs = prefs();
        assertEquals(30, prefs.getInt("coins_number", 0));
        assertTrue(prefs.getBoolean("tutorial_menu", false));
        assertTrue(prefs.getBoolean("tutorial_quizz", false));
        assertTrue(prefs.getBoolean("sound_state", false));
        for (int level = 1; level <= 5; level++) {
            // Progress holds a puzzle id, not a count: each level starts at its first puzzle, so
            // level 1 starts at 1 and level 5 at 15 × 4 + 1 = 61.
            assertEquals(15 * (level - 1) + 1, prefs.getInt("level" + level + "_progress", 0));
            // Read with a default of -1, so a missing key fails instead of passing as 0.
            assertEquals(0, prefs.getInt("level" + level + "_assist", -1));
            assertTrue(prefs.contains("level" + level + "_finished"));
            assertTrue(prefs.contains("level" + level + "_finished_once"));
        }

        // A second launch after the coins change to 3 must keep both the 3 and the 75 rows;
        // seeding again would reset the coins or add rows.
        prefs.edit().putInt("coins_number", 3).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(75, puzzleCount());
        assertEquals(3, prefs.getInt("coins_number", 0));
    }

    @Test
    public void eachScreenOpensWithItsLayout() {
        // Runs before firstRun: the splash screen needs no seeded data, and its content view holds
        // one child.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        firstRun();
        assertNotNull(screen(MainActivity.class, null).get().findViewById(R.id.startButton));
        assertNotNull(screen(MenuActivity.class, null).get().findViewById(R.id.lvl5_ast));
        assertNotNull(screen(SettingsActivity.class, null).get().findViewById(R.id.buttonState));
        // The first puzzle's nickname has one space, so three slots go to the first row and six to
        // the second.
        assertEquals(3, ((ViewGroup) screen(QuizActivity.class, "1").get().findViewById(R.id.firstrow)).getChildCount());

        // Built by hand with the extras the quiz sends for a right first answer, as QuizTest
        // checks.
        Intent win = new Intent(app, WinActivity.class).putExtra("level", "1").putExtra("filename", "1")
                .putExtra("realname", "michael jordan").putExtra("numberOfSpace", 1);
        assertEquals("CORRECT !", text(win(win), R.id.correctAnswer));
    }
}
