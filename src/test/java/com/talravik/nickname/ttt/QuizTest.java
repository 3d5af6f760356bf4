/*
 * Drives QuizActivity on the seeded puzzles: answer slots laid out by the nickname's words, 14
 * letter keys that fill and empty them, the coins and progress a right answer earns, three paid
 * helps, the first-time tutorial, the retry dialog of a finished level, the back button and the
 * rate prompt counted over launches. Keys and their letters are found by resource name, key1 to
 * key14 and textkey1 to textkey14, while answer slots carry the plain ids 0, 1, 2 and on. Most
 * tests seed with firstRun and open a level through quiz(), which skips the tutorial and waits for
 * the letters.
 */
package com.talravik.nickname.ttt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talravik.nickname.ttt.Activity.QuizActivity;
import com.talravik.nickname.ttt.Activity.WinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuizTest extends AppTest {

    /**
     * Looks the id up by name at run time, since the key is known here only by its number.
     */
    private static View key(Activity quiz, int number) {
        return quiz.findViewById(quiz.getResources().getIdentifier("key" + number, "id", quiz.getPackageName()));
    }

    private static String letter(Activity quiz, int number) {
        return ((TextView) quiz.findViewById(quiz.getResources().getIdentifier("textkey" + number, "id", quiz.getPackageName())))
                .getText().toString();
    }

    /** The letters on the white keys still showing. */
    private static List<String> visibleLetters(Activity quiz) {
        List<String> letters = new ArrayList<>();
        for (int number = 1; number <= 14; number++) {
            if (key(quiz, number).getVisibility() == View.VISIBLE) {
                letters.add(letter(quiz, number));
            }
        }
        return letters;
    }

    /** Taps, for each letter, the first white key still showing it. */
    private static void type(Activity quiz, String letters) {
        // A letter with no visible key left is skipped silently, and break makes each letter use
        // one key; a tapped key hides, so a repeated letter such as the second A takes the next
        // key showing it.
        for (char letter : letters.toCharArray()) {
            for (int number = 1; number <= 14; number++) {
                if (key(quiz, number).getVisibility() == View.VISIBLE && letter(quiz, number).equals(String.valueOf(letter))) {
                    key(quiz, number).performClick();
                    break;
                }
            }
        }
    }

    /** Answer slot i: the answer buttons take the ids 0, 1, 2 and so on. */
    private static Button slot(Activity quiz, int index) {
        // Slots are numbered in reading order across both rows, so a nine-letter answer uses ids 0
        // to 8.
        return (Button) quiz.findViewById(index);
    }

    private static int children(Activity quiz, int row) {
        return ((ViewGroup) quiz.findViewById(row)).getChildCount();
    }

    @Test
    public void levelShowsThePuzzleOfItsProgress() {
        firstRun();
        prefs().edit().putBoolean("tutorial_quizz", false).commit();
        // Only create() runs at first: key 1 and help A stay disabled and the letters hidden until
        // the activity resumes and 1.5 s pass.
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class, intent(QuizActivity.class, "1")).create();
        QuizActivity quiz = controller.get();
        assertNotNull(((ImageView) quiz.findViewById(R.id.quizImage)).getDrawable());
        assertEquals(R.drawable.flaglvl1, drawableId(quiz.findViewById(R.id.flag).getBackground()));
        assertEquals(3, children(quiz, R.id.firstrow));
        assertEquals(6, children(quiz, R.id.secondrow));
        assertFalse(key(quiz, 1).isEnabled());
        assertFalse(quiz.findViewById(R.id.help_a_button).isEnabled());
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.textkey1).getVisibility());

        controller.start().resume().visible();
        idle(1500);
        assertTrue(key(quiz, 14).isEnabled());
        assertTrue(quiz.findViewById(R.id.help_skip_button).isEnabled());
        // All 14 keys show a letter; removing the answer's letters one at a time checks that they
        // are all among them, the two As and two Rs each needing its own key.
        List<String> letters = visibleLetters(quiz);
        assertEquals(14, letters.size());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.textkey14).getVisibility());
        for (char letter : "AIRJORDAN".toCharArray()) {
            assertTrue(letters.remove(String.valueOf(letter)));
        }
    }

    @Test
    public void answerSlotsFollowTheSpacesOfTheNickname() {
        firstRun();
        // Progress picks the puzzle: 9 gives a one-word nickname with five slots in a single row.
        prefs().edit().putInt("level1_progress", 9).commit();
        QuizActivity magic = quiz("1");
        assertEquals(5, children(magic, R.id.firstrow));
        assertEquals(0, children(magic, R.id.secondrow));

        prefs().edit().putInt("level1_progress", 10).commit();
        QuizActivity bigTicket = quiz("1");
        ViewGroup firstRow = (ViewGroup) bigTicket.findViewById(R.id.firstrow);
        // Progress 10 puts an invisible gap at index 3 of the first row and six slots in the
        // second; the last of those has id 11, so the twelve slots take ids 0 to 11 and the gap
        // takes none.
        assertEquals(7, firstRow.getChildCount());
        assertEquals(View.INVISIBLE, firstRow.getChildAt(3).getVisibility());
        assertEquals(6, children(bigTicket, R.id.secondrow));
        assertEquals(11, ((ViewGroup) bigTicket.findViewById(R.id.secondrow)).getChildAt(5).getId());

        prefs().edit().putInt("level1_progress", 4).commit();
        QuizActivity durantula = quiz("1");
        firstRow = (ViewGroup) durantula.findViewById(R.id.firstrow);
        // At progress 4 the first row holds nine children, the last an ImageButton, and the second
        // row one child.
        assertEquals(9, firstRow.getChildCount());
        assertTrue(firstRow.getChildAt(8) instanceof ImageButton);
        assertEquals(1, children(durantula, R.id.secondrow));
    }

    @Test
    public void keysFillAndEmptySlotsAndAWrongAnswerTurnsRed() {
        firstRun();
        QuizActivity quiz = quiz("1");
        // A key tap fills the first empty slot, hides the key and plays the white key sound;
        // tapping a filled slot empties it, shows the key again and plays the black key sound.
        type(quiz, "A");
        assertEquals("A", slot(quiz, 0).getText().toString());
        assertEquals(13, visibleLetters(quiz).size());
        assertEquals(sound(R.raw.white_key_sound), lastSound());

        slot(quiz, 0).performClick();
        assertEquals("", slot(quiz, 0).getText().toString());
        assertEquals(14, visibleLetters(quiz).size());
        assertEquals(sound(R.raw.black_key_sound), lastSound());

        // The reversed answer fills all nine slots wrongly: the last slot turns red, the error
        // sound plays and no screen starts.
        type(quiz, "NADROJRIA");
        assertEquals(Color.RED, slot(quiz, 8).getCurrentTextColor());
        assertEquals(sound(R.raw.error_sound), lastSound());
        assertNull(next(quiz));
        // Emptying the last slot brings the text colour back to white, checked here on slot 0.
        slot(quiz, 8).performClick();
        assertEquals(Color.WHITE, slot(quiz, 0).getCurrentTextColor());
    }

    @Test
    public void rightAnswerEarnsCoinsAndOpensTheWinScreen() {
        firstRun();
        QuizActivity quiz = quiz("1");
        // A right first answer: coins go 30 + 2 = 32, progress moves from puzzle 1 to 2, and the
        // win screen gets the puzzle's file name, real name and space count while the quiz
        // finishes.
        type(quiz, "AIRJORDAN");
        Intent win = next(quiz);
        assertEquals(WinActivity.class.getName(), win.getComponent().getClassName());
        assertEquals("1", win.getStringExtra("level"));
        assertFalse(win.getBooleanExtra("finished", true));
        assertEquals("1", win.getStringExtra("filename"));
        assertEquals("michael jordan", win.getStringExtra("realname"));
        assertEquals(1, win.getIntExtra("numberOfSpace", 0));
        assertEquals(32, prefs().getInt("coins_number", 0));
        assertEquals(2, prefs().getInt("level1_progress", 0));
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void lastPuzzleFinishesTheLevelAndAReplayEarnsNothing() {
        firstRun();
        // Puzzle 15 is level 1's last: the win extras carry the next level, 2, with finished true,
        // and both finished flags are set.
        prefs().edit().putInt("level1_progress", 15).commit();
        QuizActivity quiz = quiz("1");
        type(quiz, "FLASH");
        Intent win = next(quiz);
        assertEquals("2", win.getStringExtra("level"));
        assertTrue(win.getBooleanExtra("finished", false));
        assertEquals("15", win.getStringExtra("filename"));
        assertTrue(prefs().getBoolean("level1_finished", false));
        assertTrue(prefs().getBoolean("level1_finished_once", false));
        assertEquals(32, prefs().getInt("coins_number", 0));

        // Replaying a level that was finished once still opens the win screen but earns no coins,
        // so they stay at 32.
        prefs().edit().putBoolean("level1_finished", false).putInt("level1_progress", 1).commit();
        type(quiz("1"), "AIRJORDAN");
        assertEquals(32, prefs().getInt("coins_number", 0));

        // The last puzzle of level 5, id 75, hands level 6 to the win screen.
        prefs().edit().putInt("level5_progress", 75).commit();
        quiz = quiz("5");
        type(quiz, "THEJET");
        win = next(quiz);
        assertEquals("6", win.getStringExtra("level"));
        assertTrue(win.getBooleanExtra("finished", false));
        assertTrue(prefs().getBoolean("level5_finished_once", false));
    }

    @Test
    public void helpsRevealRemoveAndSkipForCoins() throws Exception {
        firstRun();
        QuizActivity quiz = quiz("1");
        // Help A costs 2 coins, 30 − 2 = 28, puts an A in slot 0, uses up one A key and counts one
        // assist.
        int shownA = Collections.frequency(visibleLetters(quiz), "A");
        quiz.findViewById(R.id.help_a_button).performClick();
        assertEquals("A", slot(quiz, 0).getText().toString());
        assertEquals(shownA - 1, Collections.frequency(visibleLetters(quiz), "A"));
        assertEquals(28, prefs().getInt("coins_number", 0));
        assertEquals(1, prefs().getInt("level1_assist", 0));

        int coins = 28;
        // Coins are tracked from the keys that vanish at 2 each, so the test holds however many
        // keys one tap of the delete help removes.
        for (int tap = 0; tap < 6; tap++) {
            int before = visibleLetters(quiz).size();
            quiz.findViewById(R.id.help_delete_button).performClick();
            coins -= 2 * (before - visibleLetters(quiz).size());
            assertEquals(coins, prefs().getInt("coins_number", 0));
        }
        for (String shown : visibleLetters(quiz)) {
            assertTrue("AIRJORDAN".contains(shown));
        }
        // One assist per removed key: with all five extra keys gone, coins are 28 − 10 = 18 and
        // assists 1 + 5 = 6.
        assertEquals(1 + (28 - coins) / 2, prefs().getInt("level1_assist", 0));
        assertEquals(String.valueOf(coins), text(quiz, R.id.coinTextView));

        // Skip costs 15 coins and one assist, fills the whole answer, hides the keys, disables
        // them and the back button, and starts the win screen only later, from a timer.
        quiz.findViewById(R.id.help_skip_button).performClick();
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            answer.append(slot(quiz, i).getText());
        }
        assertEquals("AIRJORDAN", answer.toString());
        assertTrue(visibleLetters(quiz).isEmpty());
        assertFalse(key(quiz, 1).isEnabled());
        assertFalse(quiz.findViewById(R.id.backButton).isEnabled());
        assertEquals(coins - 15, prefs().getInt("coins_number", 0));
        assertEquals(2 + (28 - coins) / 2, prefs().getInt("level1_assist", 0));
        assertNull(next(quiz));
        assertEquals(WinActivity.class.getName(), waitForNext(quiz).getComponent().getClassName());
    }

    @Test
    public void helpAWaitsForAnEmptySlotAndSkipOverwritesWrongLetters() throws Exception {
        firstRun();
        QuizActivity quiz = quiz("1");
        // With every slot full, help A changes nothing and costs nothing: slot 8 keeps the typed
        // A, five keys stay visible, coins stay 30 and assists 0.
        type(quiz, "NADROJRIA");
        quiz.findViewById(R.id.help_a_button).performClick();
        assertEquals("A", slot(quiz, 8).getText().toString());
        assertEquals(5, visibleLetters(quiz).size());
        assertEquals(30, prefs().getInt("coins_number", 0));
        assertEquals(0, prefs().getInt("level1_assist", -1));

        // Skip writes the right letters over the wrong ones, A into slot 0 and N into slot 8, for
        // 30 − 15 = 15 coins.
        quiz.findViewById(R.id.help_skip_button).performClick();
        assertEquals("A", slot(quiz, 0).getText().toString());
        assertEquals("N", slot(quiz, 8).getText().toString());
        assertEquals(15, prefs().getInt("coins_number", 0));
        Intent win = waitForNext(quiz);
        assertEquals(WinActivity.class.getName(), win.getComponent().getClassName());
        assertEquals("1", win.getStringExtra("level"));
        assertEquals("michael jordan", win.getStringExtra("realname"));
        assertFalse(win.getBooleanExtra("finished", true));
    }

    @Test
    public void helpsWithTooFewCoinsWarnOnceAndChangeNothing() {
        firstRun();
        // One coin is too few for any of the three helps.
        prefs().edit().putInt("coins_number", 1).commit();
        QuizActivity quiz = quiz("1");
        int[] helps = {R.id.help_a_button, R.id.help_delete_button, R.id.help_skip_button};
        for (int i = 0; i < helps.length; i++) {
            played.clear();
            // Each help is tapped twice, yet the toast count rises by one per help and only one
            // error sound plays, so a repeated tap does not warn again.
            quiz.findViewById(helps[i]).performClick();
            quiz.findViewById(helps[i]).performClick();
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.help_error_message), ShadowToast.getTextOfLatestToast());
            assertEquals(1, played.size());
            assertEquals(sound(R.raw.error_sound), lastSound());
        }
        // Nothing moved: slots empty, all 14 keys shown, coins and assists unchanged.
        assertEquals("", slot(quiz, 0).getText().toString());
        assertEquals(14, visibleLetters(quiz).size());
        assertEquals(1, prefs().getInt("coins_number", 0));
        assertEquals(0, prefs().getInt("level1_assist", -1));

        // The fb_icon tap answers with a toast of its own message.
        quiz.findViewById(R.id.fb_icon).performClick();
        assertEquals(app.getString(R.string.facebook_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quizTutorialRunsFiveStepsTheFirstTime() {
        firstRun();
        QuizActivity quiz = screen(QuizActivity.class, "1").get();
        // Waits for the letters first; the five showcases then point at the white keys, the
        // answer, and the A, delete and skip helps, with key 1 disabled until the end.
        idle(1300);
        walkTutorial(quiz, new int[] {R.id.ll_whitekeys, R.id.answer, R.id.help_a_button, R.id.help_delete_button,
                R.id.help_skip_button}, key(quiz, 1));
        assertFalse(prefs().getBoolean("tutorial_quizz", true));
    }

    @Test
    public void finishedLevelOffersARetry() {
        firstRun();
        // Level 1 finished with progress 16, one past its last puzzle: the quiz hides its image
        // and shows the retry dialog, whose negative button closes the quiz.
        prefs().edit().putBoolean("level1_finished", true).putBoolean("level1_finished_once", true)
                .putInt("level1_progress", 16).commit();
        QuizActivity cancelled = quiz("1");
        assertEquals(View.INVISIBLE, cancelled.findViewById(R.id.quizImage).getVisibility());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(cancelled.isFinishing());

        // Back on the dialog also closes the quiz and leaves the finished flag set.
        QuizActivity backed = quiz("1");
        ShadowDialog.getLatestDialog().onBackPressed();
        idle(0);
        assertTrue(backed.isFinishing());
        assertTrue(prefs().getBoolean("level1_finished", false));

        QuizActivity retried = quiz("1");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(retried.isFinishing());
        // The positive button resets the level: finished cleared, progress back to its first
        // puzzle, 1, and finished_once kept.
        assertFalse(prefs().getBoolean("level1_finished", true));
        assertEquals(1, prefs().getInt("level1_progress", 0));
        assertTrue(prefs().getBoolean("level1_finished_once", false));
    }

    @Test
    public void backButtonClicksAndClosesTheQuiz() {
        firstRun();
        QuizActivity quiz = quiz("1");
        // The back button acts on ACTION_UP alone, playing the click and finishing the quiz.
        touch(quiz.findViewById(R.id.backButton), MotionEvent.ACTION_UP);
        assertEquals(sound(R.raw.click_sound), lastSound());
        assertTrue(quiz.isFinishing());
    }

    /**
     * The quiz last created by launch(), whose started intents the rate test reads.
     */
    private QuizActivity launched;

    /** Creates the quiz as a launch does, and returns the rate dialog it brought up, if any. */
    private Dialog launch() {
        // Clears the recorded dialogs, so a null result means this launch showed none; only
        // create() runs.
        ShadowDialog.reset();
        launched = Robolectric.buildActivity(QuizActivity.class, intent(QuizActivity.class, "1")).create().get();
        return ShadowDialog.getLatestDialog();
    }

    private void aDayPassed() {
        // Moves the time stored under first in the a_2 preferences back one day, so the rate
        // prompt's wait in days is met at once.
        long first = app.getSharedPreferences("a_2", 0).getLong("first", 0);
        app.getSharedPreferences("a_2", 0).edit().putLong("first", first - 86_400_000L).commit();
    }

    @Test
    public void ratePromptWaitsForItsLaunchesAndDays() {
        firstRun();
        prefs().edit().putBoolean("tutorial_quizz", false).commit();
        // Ten launches show no prompt; after a day has passed, the 11th does.
        for (int launch = 1; launch <= 10; launch++) {
            assertNull(launch());
        }
        aDayPassed();
        Dialog prompt = launch();
        assertTrue(prompt.isShowing());
        ((android.app.AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);

        // After the negative button and another day, nine launches show nothing and the tenth
        // prompts again.
        aDayPassed();
        for (int launch = 1; launch <= 9; launch++) {
            assertNull(launch());
        }
        prompt = launch();
        ((android.app.AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent store = next(launched);
        assertEquals(Uri.parse("market://details?id=com.talravik.nickname.ttt"), store.getData());

        aDayPassed();
        assertNull(launch());
    }
}
