/*
 * Checks the screen shown after a puzzle is solved: its title, sound, image, the key rows that
 * spell the real name, the entry animations, and where NEXT leads. Some tests build the screen
 * from a hand-made intent through solved. Others reach it from a real quiz by pressing the skip
 * help and following the intent the quiz starts. The end-of-game test reuses one intent for three
 * fresh screens, so that cancel, back and restart can each be checked on the same dialog.
 */
package com.talravik.nickname.ttt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.talravik.nickname.ttt.Activity.MenuActivity;
import com.talravik.nickname.ttt.Activity.QuizActivity;
import com.talravik.nickname.ttt.Activity.WinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WinTest extends AppTest {

    /**
     * Packs the extras the screen reads: the level, the puzzle file, whether the game is finished,
     * the real name and its number of spaces.
     */
    private Intent solved(String level, String filename, boolean finished, String realName, int spaces) {
        return intent(WinActivity.class, level).putExtra("filename", filename)
                .putExtra("finished", finished).putExtra("realname", realName).putExtra("numberOfSpace", spaces);
    }

    /** The keys of a row: their letters, "_" for a gap and "|" for a separator. */
    private static String keys(Activity win, int row) {
        ViewGroup keys = (ViewGroup) win.findViewById(row);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < keys.getChildCount(); i++) {
            View key = keys.getChildAt(i);
            // Any child that is not a Button counts as a separator and any hidden button as a gap.
            // For example, "jr smith" gives "JR_SMITH".
            shown.append(!(key instanceof Button) ? "|" : key.getVisibility() != View.VISIBLE ? "_" : ((Button) key).getText());
        }
        return shown.toString();
    }

    /** Solves the level's current puzzle with the SKIP help and opens the win screen it leads to. */
    private WinActivity solve(String level) throws Exception {
        QuizActivity quiz = quiz(level);
        quiz.findViewById(R.id.help_skip_button).performClick();
        // Waits for the intent the quiz starts after the skip and builds the win screen from it.
        return win(waitForNext(quiz));
    }

    @Test
    public void solvedPuzzleShowsItsImageAndRealName() {
        firstRun();
        WinActivity win = win(solved("1", "1", false, "michael jordan", 1));
        assertEquals("CORRECT !", text(win, R.id.correctAnswer));
        assertEquals(sound(R.raw.levelup_sound), lastSound());
        ImageView image = (ImageView) win.findViewById(R.id.quizImage);
        assertNotNull(image.getDrawable());
        assertEquals("MICHAEL", keys(win, R.id.firstrow));
        assertEquals("JORDAN", keys(win, R.id.secondrow));

        // At 450 ms both animations are midway: the title has moved up and the image is partly
        // faded in. About 1000 ms later the image is fully opaque and the title is still raised.
        idle(450);
        assertTrue(win.findViewById(R.id.correctAnswer).getTranslationY() < 0);
        assertTrue(image.getAlpha() > 0f && image.getAlpha() < 1f);
        idle(1000);
        assertTrue(win.findViewById(R.id.correctAnswer).getTranslationY() < 0);
        assertEquals(1f, image.getAlpha(), 0f);
    }

    @Test
    public void keysFollowTheWordsOfTheRealName() {
        firstRun();
        // Each entry holds the real name, its space count, and the expected first and second rows.
        // "antetokounmpo" fills eight keys and then a separator. "shaquille oneal" and "maximilian
        // kleinschmidt" break after seven letters, and a gap marks the space.
        String[][] names = {{"giannis", "0", "GIANNIS", ""}, {"antetokounmpo", "0", "ANTETOKO|", "UNMPO"},
                {"jr smith", "1", "JR_SMITH", ""}, {"shaquille oneal", "1", "SHAQUIL|", "LE_ONEAL"},
                {"maximilian kleinschmidt", "1", "MAXIMIL|", "IAN_KLEINSCHMIDT"}};
        for (String[] name : names) {
            WinActivity win = win(solved("1", "1", false, name[0], Integer.parseInt(name[1])));
            assertEquals(name[2], keys(win, R.id.firstrow));
            assertEquals(name[3], keys(win, R.id.secondrow));
        }
    }

    @Test
    public void lastPuzzleOfALevelUnlocksTheNextOnTheMenu() throws Exception {
        firstRun();
        // Progress 15 places the player on the last of level 1's 15 puzzles, so solving it
        // completes the level.
        prefs().edit().putBoolean("tutorial_menu", false).putInt("level1_progress", 15).commit();
        WinActivity win = solve("1");
        assertEquals("LEVEL 2 UNLOCKED", text(win, R.id.correctAnswer));
        assertEquals(sound(R.raw.win_sound), lastSound());
        assertNotNull(((ImageView) win.findViewById(R.id.quizImage)).getDrawable());

        MenuActivity menu = screen(MenuActivity.class, null).get();
        assertTrue(menu.findViewById(R.id.lvl2).isEnabled());
        // Level 2 is unlocked at 0/15, and level 1 now shows 15/15 with 30 points.
        assertEquals("FGS\n\n0/15", text(menu, R.id.lvl2_fgs));
        assertEquals("FGS\n\n15/15", text(menu, R.id.lvl1_fgs));
        assertEquals("PTS\n\n30", text(menu, R.id.lvl1_pts));
    }

    @Test
    public void nextOpensTheLevelsNextPuzzle() throws Exception {
        firstRun();
        WinActivity win = solve("1");
        withText(win.findViewById(android.R.id.content), "NEXT").performClick();
        assertEquals(sound(R.raw.click_sound), lastSound());
        assertTrue(win.isFinishing());
        Intent quiz = next(win);
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("1", quiz.getStringExtra("level"));
        QuizActivity blackMamba = screen(QuizActivity.class, "1").get();
        // The second row of the opened quiz has five keys, which shows it holds a different puzzle
        // from the one just solved.
        assertEquals(5, ((ViewGroup) blackMamba.findViewById(R.id.secondrow)).getChildCount());
    }

    private AlertDialog endOfGame(WinActivity win) {
        assertEquals("YOU FINISHED THE GAME", text(win, R.id.correctAnswer));
        assertEquals(sound(R.raw.win_sound), lastSound());
        withText(win.findViewById(android.R.id.content), "NEXT").performClick();
        // At the end of the game NEXT starts no activity and shows a dialog instead.
        assertNull(next(win));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void endOfTheGameOffersARestart() {
        firstRun();
        prefs().edit().putInt("coins_number", 80).putInt("level3_progress", 40).putBoolean("level5_finished", true).commit();
        // Level "6", file "75" and finished true make the screen show the end-of-game title.
        Intent end = solved("6", "75", true, "kenny smith", 1);

        WinActivity cancelled = win(end);
        // The negative button and the back key both close the screen without a reset, so the coins
        // stay at 80.
        endOfGame(cancelled).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(200);
        assertTrue(cancelled.isFinishing());
        WinActivity backed = win(end);
        endOfGame(backed).onBackPressed();
        idle(200);
        assertTrue(backed.isFinishing());
        assertEquals(80, prefs().getInt("coins_number", 0));

        WinActivity restarted = win(end);
        // The positive button closes the screen and resets progress: 30 coins, level 3 progress
        // 31, and level 5 no longer finished.
        endOfGame(restarted).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(200);
        assertTrue(restarted.isFinishing());
        assertEquals(30, prefs().getInt("coins_number", 0));
        assertEquals(31, prefs().getInt("level3_progress", 0));
        assertFalse(prefs().getBoolean("level5_finished", true));
    }
}
