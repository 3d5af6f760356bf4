/*
 * Runs one puzzle of a nickname-guessing game. It takes the level from the intent, reads that
 * level's progress and the coin count from shared preferences, loads the puzzle record and its
 * image, scatters the answer's letters over fourteen white keys, and builds one answer slot button
 * per letter across two rows. Tapping a white key moves its letter into the first empty slot, and
 * tapping a slot returns the letter. Once every slot is filled, checkAnswer either saves progress
 * and opens WinActivity or colours the slots red. The answerLetters list and the slot buttons
 * share indexes, because each slot button's view id is its slot index.
 */
package com.talravik.nickname.ttt.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.talravik.nickname.ttt.R;
import com.talravik.nickname.ttt.constants.TimeUnits;
import com.talravik.nickname.ttt.database.PlayerDao;
import com.talravik.nickname.ttt.model.PlayerRecord;
import com.talravik.nickname.ttt.sound.SoundPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Random;
import java.util.Timer;

/**
 * The layout must be set before any lookup, and findLetterViews must run before initScreen.
 * shuffleLetters writes letters through the letterView fields, and buildAnswerLayout and the key
 * enable/disable methods look up slot buttons by their index ids.
 */
public class QuizActivity extends AppCompatActivity {

    /**
     * Shows the puzzle picture read from assets by loadQuizImage. initScreen hides it when the
     * level is already finished.
     */
    private ImageView quizImage;

    /**
     * The fourteen white letter keys. enableKeyButtons and disableKeyButtons look these up again
     * on every call, so the fields always hold the current views.
     */
    private ImageButton keyButton1;
    private ImageButton keyButton2;
    private ImageButton keyButton3;
    private ImageButton keyButton4;
    private ImageButton keyButton5;
    private ImageButton keyButton6;
    private ImageButton keyButton7;
    private ImageButton keyButton8;
    private ImageButton keyButton9;
    private ImageButton keyButton10;
    private ImageButton keyButton11;
    private ImageButton keyButton12;
    private ImageButton keyButton13;
    private ImageButton keyButton14;

    private ImageButton helpAButton;
    private ImageButton helpDeleteButton;
    private ImageButton helpSkipButton;
    private ImageButton fbIconButton;

    /**
     * Each flag turns true after the first "not enough coins" toast for its help. After that, a
     * tap with too few coins matches neither branch in helpOnClick and does nothing.
     */
    private Boolean helpAErrorShown = false;
    private Boolean helpDeleteErrorShown = false;
    private Boolean helpSkipErrorShown = false;

    /**
     * Coin prices checked against the displayed coin count in helpOnClick. lastTutorialStep is the
     * highest showcase state that showHelpShowcase maps to a view.
     */
    private int helpACost = 2;
    private int helpDeleteCost = 2;
    private int helpSkipCost = 15;
    private int lastTutorialStep = 4;

    /**
     * Both are loaded from preferences by loadLevelState. levelProgress doubles as the puzzle
     * record id and the number in the image file name.
     */
    private Boolean levelFinished;
    private int levelProgress;
    /**
     * Holds the intent extra "level". Every per-level switch in this class matches only "1" to
     * "5".
     */
    private String level;

    private TextView coinsTextView;
    private View backButton;

    /**
     * loadPuzzle opens and closes this around each single lookup.
     */
    private PlayerDao puzzleStore;
    private PlayerRecord currentPuzzle;
    /**
     * The nickname exactly as stored. Comparisons upper-case it and strip its spaces first.
     */
    private String answerWord;
    /**
     * One entry per non-space letter of the answer, with "" marking an empty slot. Index i belongs
     * to the answer slot button whose view id is i.
     */
    private ArrayList answerLetters;

    /**
     * The skip help schedules a QuizTimerTask on this timer, 2000 ms after the skip is charged.
     */
    Handler handler = new QuizHandler(this);
    Timer skipTimer;

    /**
     * The record's space count. It picks layout case 0, 1 or 2 in buildAnswerLayout.
     */
    private int puzzleType;
    /**
     * A running slot index shared across the loops of buildAnswerLayout cases 1 and 2, so that the
     * slot ids of later name parts continue from the earlier ones.
     */
    private int secondRowStart;
    /**
     * The step passed to showHelpShowcase by advanceTutorial. It starts at the first showcase,
     * state 0.
     */
    int tutorialStep = 0;

    SoundPlayer soundPlayer;

    /**
     * The flag drawable is set from the level before preferences are read. Progress defaults to 0
     * and the finished flag to false when their keys were never written.
     */
    private void loadLevelState() {
        level = getIntent().getStringExtra("level");
        showLevelFlag(level);
        SharedPreferences settings = getSharedPreferences(getString(R.string.game_preferences), Context.MODE_PRIVATE);
        switch (level) {
            case "1":
                levelFinished = settings.getBoolean(getString(R.string.level1_finished), false);
                levelProgress = settings.getInt(getString(R.string.level1_progress), 0);
                break;
            case "2":
                levelFinished = settings.getBoolean(getString(R.string.level2_finished), false);
                levelProgress = settings.getInt(getString(R.string.level2_progress), 0);
                break;
            case "3":
                levelFinished = settings.getBoolean(getString(R.string.level3_finished), false);
                levelProgress = settings.getInt(getString(R.string.level3_progress), 0);
                break;
            case "4":
                levelFinished = settings.getBoolean(getString(R.string.level4_finished), false);
                levelProgress = settings.getInt(getString(R.string.level4_progress), 0);
                break;
            case "5":
                levelFinished = settings.getBoolean(getString(R.string.level5_finished), false);
                levelProgress = settings.getInt(getString(R.string.level5_progress), 0);
                break;
        }
    }


    /**
     * coinsTextView is assigned here, and only when the coin key exists. addCoins checks the same
     * key before writing the new total into this view.
     */
    private void updateCoinsDisplay() {
        SharedPreferences settings = getSharedPreferences(getString(R.string.game_preferences), Context.MODE_PRIVATE);
        if (settings.contains(getString(R.string.coins_number))) {
            coinsTextView = (TextView) findViewById(R.id.coinTextView);
            coinsTextView.setText(String.valueOf(settings.getInt(getString(R.string.coins_number), 0)));
        }
    }


    /**
     * The drawable is resolved by name at run time, so level "3" loads the drawable named
     * flaglvl3. setBackground is used only above API 16; older devices fall back to
     * setBackgroundDrawable.
     */
    private void showLevelFlag(String nextLevel) {
        ImageView iv = (ImageView) findViewById(R.id.flag);
        int resource = getResources().getIdentifier("flaglvl" + nextLevel, "drawable", getPackageName());
        Drawable image = ContextCompat.getDrawable(this.getApplicationContext(), resource);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            iv.setBackground(image);
        } else {
            iv.setBackgroundDrawable(image);
        }
    }


    /**
     * Defaults to true, so the tutorial counts as pending until its flag has been written.
     */
    public Boolean shouldShowTutorial() {
        SharedPreferences settings = getSharedPreferences(getString(R.string.game_preferences), Context.MODE_PRIVATE);
        return settings.getBoolean(getString(R.string.tutorial_quizz), true);
    }


    /**
     * After showing the current step, it writes the flag false with a synchronous commit. Any
     * later call then finds shouldShowTutorial false and shows nothing.
     */
    public void advanceTutorial() {
        if (shouldShowTutorial()) {
            showHelpShowcase(tutorialStep);
            SharedPreferences settings = getSharedPreferences(getString(R.string.game_preferences), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(getString(R.string.tutorial_quizz), false);
            editor.commit();
        }
    }


    /**
     * Turns back on what disableKeyButtons turned off: the fourteen white keys, the three help
     * buttons and every answer slot button.
     */
    public void enableKeyButtons() {
        keyButton1 = (ImageButton) findViewById(R.id.key1);
        keyButton1.setEnabled(true);
        keyButton2 = (ImageButton) findViewById(R.id.key2);
        keyButton2.setEnabled(true);
        keyButton3 = (ImageButton) findViewById(R.id.key3);
        keyButton3.setEnabled(true);
        keyButton4 = (ImageButton) findViewById(R.id.key4);
        keyButton4.setEnabled(true);
        keyButton5 = (ImageButton) findViewById(R.id.key5);
        keyButton5.setEnabled(true);
        keyButton6 = (ImageButton) findViewById(R.id.key6);
        keyButton6.setEnabled(true);
        keyButton7 = (ImageButton) findViewById(R.id.key7);
        keyButton7.setEnabled(true);
        keyButton8 = (ImageButton) findViewById(R.id.key8);
        keyButton8.setEnabled(true);
        keyButton9 = (ImageButton) findViewById(R.id.key9);
        keyButton9.setEnabled(true);
        keyButton10 = (ImageButton) findViewById(R.id.key10);
        keyButton10.setEnabled(true);
        keyButton11 = (ImageButton) findViewById(R.id.key11);
        keyButton11.setEnabled(true);
        keyButton12 = (ImageButton) findViewById(R.id.key12);
        keyButton12.setEnabled(true);
        keyButton13 = (ImageButton) findViewById(R.id.key13);
        keyButton13.setEnabled(true);
        keyButton14 = (ImageButton) findViewById(R.id.key14);
        keyButton14.setEnabled(true);
        helpAButton = (ImageButton) findViewById(R.id.help_a_button);
        helpAButton.setEnabled(true);
        helpDeleteButton = (ImageButton) findViewById(R.id.help_delete_button);
        helpDeleteButton.setEnabled(true);
        helpSkipButton = (ImageButton) findViewById(R.id.help_skip_button);
        helpSkipButton.setEnabled(true);

        LinearLayout blacks1 = (LinearLayout) findViewById(R.id.firstrow);
        LinearLayout blacks2 = (LinearLayout) findViewById(R.id.secondrow);

        // Slot ids run from 0 to answerLetters.size() - 1. Each slot sits in exactly one row, so
        // the first row is searched first and the second only when the first has no view with that
        // id. Gap keys have no id and are never reached.
        for (int i = 0; i < answerLetters.size(); i++) {
            // get button object by id
            Button answerKey1 = (Button) blacks1.findViewById(i);
            Button answerKey2 = (Button) blacks2.findViewById(i);

            if (answerKey1 != null) {
                answerKey1.setEnabled(true);
            } else if (answerKey2 != null) {
                answerKey2.setEnabled(true);
            }
        }
    }


    /**
     * Multiplies by the screen density and adds 0.5 so that a later cast to int rounds instead of
     * truncating. For example, 75 dp at density 2.0 gives 150.5.
     */
    public double dpToPx(Double dp) {
        Resources resources = getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * metrics.density + 0.5;
    }


    /**
     * A letter slot gets id counter and the click listener, which links it to answerLetters index
     * counter. A gap key stays invisible with no id, so it only takes up room in the row. Both are
     * square, with buttonSize truncated to whole pixels.
     */
    public Button createAnswerButton(Double buttonSize, int counter, Boolean isSpace) {
        Button answerButton = new Button(this);
        answerButton.setBackgroundResource(R.drawable.emptykey);
        answerButton.setTextColor(Color.WHITE);
        if (!isSpace) {
            answerButton.setId(counter);
            answerButton.setOnClickListener(new QuizBlackKeyClickListener(this));
        } else {
            answerButton.setVisibility(View.INVISIBLE);
        }
        LinearLayout.LayoutParams newButtonParam = new LinearLayout.LayoutParams(buttonSize.intValue(), buttonSize.intValue());
        answerButton.setLayoutParams(newButtonParam);
        return answerButton;
    }


    /**
     * The same number picks the database record and the asset file. For example, progress 17 in
     * level "2" loads record 17 and level/2/17.png, so level must already be set.
     */
    public void loadPuzzle(int filenumber) {
        puzzleStore.open();
        currentPuzzle = puzzleStore.findById(filenumber);
        Log.d("CURRENT PLAYER", (currentPuzzle.getNickname() + " " + currentPuzzle.getRealName()));
        answerWord = currentPuzzle.getNickname();
        puzzleType = currentPuzzle.getNumberOfSpace();
        puzzleStore.close();
        String fileName = filenumber + ".png";
        loadQuizImage(fileName);
    }


    /**
     * Writes the letter both to the slot button's text and to answerLetters, so that checkAnswer
     * and the help methods see what the player sees.
     */
    public void setAnswerLetter(int index, String newValue) {
        LinearLayout blacks1 = (LinearLayout) findViewById(R.id.firstrow);
        LinearLayout blacks2 = (LinearLayout) findViewById(R.id.secondrow);

        // get button object by id
        Button answerKey1 = (Button) blacks1.findViewById(index);
        Button answerKey2 = (Button) blacks2.findViewById(index);

        if (answerKey1 != null) {
            answerKey1.setText(newValue);
        } else if (answerKey2 != null) {
            answerKey2.setText(newValue);
        }

        answerLetters.set(index, newValue);
    }


    /**
     * letterIndex is a position in listOfUnusedSlots, not a key number. The value stored there
     * picks the key. For example, with list [1, 3, 4] and letterIndex 1, key 3 gets the first
     * character of letter, and any later characters are ignored.
     */
    public void setLetterView(int letterIndex, String letter, ArrayList listOfUnusedSlots) {
        int whiteKeyIndex = (Integer) listOfUnusedSlots.get(letterIndex);
        switch (whiteKeyIndex) {
            case 1:
                letterView1.setText(String.valueOf(letter.charAt(0)));
                break;
            case 2:
                letterView2.setText(String.valueOf(letter.charAt(0)));
                break;
            case 3:
                letterView3.setText(String.valueOf(letter.charAt(0)));
                break;
            case 4:
                letterView4.setText(String.valueOf(letter.charAt(0)));
                break;
            case 5:
                letterView5.setText(String.valueOf(letter.charAt(0)));
                break;
            case 6:
                letterView6.setText(String.valueOf(letter.charAt(0)));
                break;
            case 7:
                letterView7.setText(String.valueOf(letter.charAt(0)));
                break;
            case 8:
                letterView8.setText(String.valueOf(letter.charAt(0)));
                break;
            case 9:
                letterView9.setText(String.valueOf(letter.charAt(0)));
                break;
            case 10:
                letterView10.setText(String.valueOf(letter.charAt(0)));
                break;
            case 11:
                letterView11.setText(String.valueOf(letter.charAt(0)));
                break;
            case 12:
                letterView12.setText(String.valueOf(letter.charAt(0)));
                break;
            case 13:
                letterView13.setText(String.valueOf(letter.charAt(0)));
                break;
            case 14:
                letterView14.setText(String.valueOf(letter.charAt(0)));
                break;
        }
    }


    /**
     * Progress is re-read from preferences, incremented and saved. Each level's end is fixed by a
     * threshold. For example, level "2" at progress 30 becomes 31, which sets both finished flags
     * and sends next level "3" with finished true. Otherwise the same level is sent with finished
     * false.
     */
    public void openWinScreen(Boolean isCorrect) {
        SharedPreferences settings = getSharedPreferences(getString(R.string.game_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        Intent intent = new Intent(this, WinActivity.class);
        switch (level) {
            case "1":
                levelFinished = settings.getBoolean(getString(R.string.level1_finished), false);
                levelProgress = settings.getInt(getString(R.string.level1_progress), 0);
                int newLevelProgress = levelProgress + 1;
                editor.putInt(getString(R.string.level1_progress), newLevelProgress);
                if (newLevelProgress == 16) {
                    editor.putBoolean(getString(R.string.level1_finished_once), true);
                    editor.putBoolean(getString(R.string.level1_finished), true);
                    intent.putExtra("level", "2");
                    intent.putExtra("finished", true);
                } else {
                    intent.putExtra("level", "1");
                    intent.putExtra("finished", false);
                }
                // The file name sent is the progress before the increment, which is the number of
                // the puzzle just solved.
                intent.putExtra("filename", String.valueOf(levelProgress));
                break;
            case "2":
                levelFinished = settings.getBoolean(getString(R.string.level2_finished), false);
                levelProgress = settings.getInt(getString(R.string.level2_progress), 0);
                newLevelProgress = levelProgress + 1;
                editor.putInt(getString(R.string.level2_progress), newLevelProgress);
                if (newLevelProgress == 31) {
                    editor.putBoolean(getString(R.string.level2_finished_once), true);
                    editor.putBoolean(getString(R.string.level2_finished), true);
                    intent.putExtra("level", "3");
                    intent.putExtra("finished", true);
                } else {
                    intent.putExtra("level", "2");
                    intent.putExtra("finished", false);
                }
                intent.putExtra("filename", String.valueOf(levelProgress));
                break;
            case "3":
                levelFinished = settings.getBoolean(getString(R.string.level3_finished), false);
                levelProgress = settings.getInt(getString(R.string.level3_progress), 0);
                newLevelProgress = levelProgress + 1;
                editor.putInt(getString(R.string.level3_progress), newLevelProgress);
                if (newLevelProgress == 46) {
                    editor.putBoolean(getString(R.string.level3_finished_once), true);
                    editor.putBoolean(getString(R.string.level3_finished), true);
                    intent.putExtra("level", "4");
                    intent.putExtra("finished", true);
                } else {
                    intent.putExtra("level", "3");
                    intent.putExtra("finished", false);
                }
                intent.putExtra("filename", String.valueOf(levelProgress));
                break;
            case "4":
                levelFinished = settings.getBoolean(getString(R.string.level4_finished), false);
                levelProgress = settings.getInt(getString(R.string.level4_progress), 0);
                newLevelProgress = levelProgress + 1;
                editor.putInt(getString(R.string.level4_progress), newLevelProgress);
                if (newLevelProgress == 61) {
                    editor.putBoolean(getString(R.string.level4_finished_once), true);
                    editor.putBoolean(getString(R.string.level4_finished), true);
                    intent.putExtra("level", "5");
                    intent.putExtra("finished", true);
                } else {
                    intent.putExtra("level", "4");
                    intent.putExtra("finished", false);
                }
                intent.putExtra("filename", String.valueOf(levelProgress));
                break;
            case "5":
                levelFinished = settings.getBoolean(getString(R.string.level5_finished), false);
                levelProgress = settings.getInt(getString(R.string.level5_progress), 0);
                newLevelProgress = levelProgress + 1;
                editor.putInt(getString(R.string.level5_progress), newLevelProgress);
                if (newLevelProgress == 76) {
                    editor.putBoolean(getString(R.string.level5_finished_once), true);
                    editor.putBoolean(getString(R.string.level5_finished), true);
                    intent.putExtra("level", "6");
                    intent.putExtra("finished", true);
                } else {
                    intent.putExtra("level", "5");
                    intent.putExtra("finished", false);
                }
                intent.putExtra("filename", String.valueOf(levelProgress));
                break;
        }
        // The commit comes after all writes, and finish runs before startActivity so this screen
        // is not left in the back stack. overridePendingTransition(0, 0) removes the switch
        // animation.
        intent.putExtra("realname", currentPuzzle.getRealName());
        intent.putExtra("numberOfSpace", currentPuzzle.getSpaceRealname());
        editor.commit();
        finish();
        startActivity(intent);
        overridePendingTransition(0, 0);
    }


    /**
     * Reads level/<level>/<fileName> from the app assets. If the file cannot be opened or read,
     * the empty catch leaves the current image unchanged.
     */
    public void loadQuizImage(String fileName) {
        InputStream bitmap = null;
        try {
            bitmap = getAssets().open("level/" + level + "/" + fileName);
            Drawable image = Drawable.createFromStream(bitmap, null);
            quizImage.setImageDrawable(image);
            bitmap.close();
        } catch (IOException e) {

        }
    }


    /**
     * A square marker, the same size as a slot, that the layout adds at the end of the first row
     * when a name part continues on the second row.
     */
    public ImageButton createSeparatorButton(Double buttonSize) {
        ImageButton separator = new ImageButton(this);
        separator.setBackgroundResource(R.drawable.separator);
        LinearLayout.LayoutParams newButtonParam = new LinearLayout.LayoutParams(buttonSize.intValue(), buttonSize.intValue());
        separator.setLayoutParams(newButtonParam);
        return separator;
    }


    /**
     * new Handler() binds to the calling thread's looper, so QuizShowKeysRunnable runs on that
     * thread after delay milliseconds.
     */
    public void runAfterDelay(int delay) {
        new Handler().postDelayed(new QuizShowKeysRunnable(this), delay);
    }


    /**
     * Only a filled slot reacts. Its model entry is cleared, and the first hidden white key
     * showing the same letter is made visible and clickable again. With two hidden A keys, each
     * tap restores just one of them.
     */
    public void blackKeyClick(View v) {
        Button button = (Button) v;
        if ((button.getText()) != "") {
            soundPlayer.playSound(R.raw.black_key_sound);
            int index = button.getId();
            answerLetters.set(index, "");
            for (int i = 1; i <= 14; i++) {
                int id = getResources().getIdentifier("textkey" + i, "id", getPackageName());
                int buttonId = getResources().getIdentifier("key" + i, "id", getPackageName());
                TextView whiteKeyMatch = (TextView) findViewById(id);
                ImageButton matchingWhiteKey = (ImageButton) findViewById(buttonId);
                if ((whiteKeyMatch.getVisibility() == View.INVISIBLE) && (whiteKeyMatch.getText().equals(button.getText()))) {
                    whiteKeyMatch.setVisibility(View.VISIBLE);
                    matchingWhiteKey.setVisibility(View.VISIBLE);
                    matchingWhiteKey.setClickable(true);
                    break;
                }
            }
            // Resetting the colour removes the red left by a wrong full answer, because the answer
            // is now incomplete again.
            button.setText("");
            setAnswerTextColor(Color.WHITE);
        }
    }


    /**
     * Handles a tap on a white key. The key's tag "1" to "14" picks its letter view. The key and
     * its letter are hidden, and the letter goes into the first empty slot.
     */
    public void blankKeyClick(View v) {
        if (hasEmptyAnswerSlot()) {
            String tag = (String)v.getTag();
            soundPlayer.playSound(R.raw.white_key_sound);
            v.setVisibility(View.INVISIBLE);
            v.setClickable(false);
            int firstEmpty = firstEmptyIndex();
            switch (tag) {
                case "1":
                    letterView1.setVisibility(View.INVISIBLE);
                    setAnswerLetter(firstEmpty, String.valueOf((letterView1.getText())));
                    break;
                case "2":
                    letterView2.setVisibility(View.INVISIBLE);
                    setAnswerLetter(firstEmpty, String.valueOf((letterView2.getText())));
                    break;
                case "3":
                    letterView3.setVisibility(View.INVISIBLE);
                    setAnswerLetter(firstEmpty, String.valueOf((letterView3.getText())));
                    break;
                case "4":
                    letterView4.setVisibility(View.INVISIBLE);
                    setAnswerLetter(firstEmpty, String.valueOf((letterView4.getText())));
                    break;
                case "5":
                    letterView5.setVisibility(View.INVISIBLE);
                    setAnswerLetter(firstEmpty, String.valueOf((letterView5.getText())));
                    break;
                case "6":
                    letterView6.setVisibility(View.INVISIBLE);
                    setAnswerLetter(firstEmpty, String.valueOf((letterView6.getText())));
                    break;
                case "7":
                    letterView7.setVisibility(View.INVISIBLE);
                    setAnswerLetter(firstEmpty, String.valueOf((letterView7.getText())));
                    break;
                case "8":
                    letterView8.setVisibility(View.INVISIBLE);
                    setAnswerLetter(firstEmpty, String.valueOf((letterView8.getText())));
                    break;
                case "9":
                    letterView9.setVisibility(View.INVISIBLE);
                    setAnswerLetter(firstEmpty, String.valueOf((letterView9.getText())));
                    break;
                case "10":
                    letterView10.setVisibility(View.INVISIBLE);
                    setAnswerLetter(firstEmpty, String.valueOf((letterView10.getText())));
                    break;
                case "11":
                    letterView11.setVisibility(View.INVISIBLE);
                    setAnswerLetter(firstEmpty, String.valueOf((letterView11.getText())));
                    break;
                case "12":
                    letterView12.setVisibility(View.INVISIBLE);
                    setAnswerLetter(firstEmpty, String.valueOf((letterView12.getText())));
                    break;
                case "13":
                    letterView13.setVisibility(View.INVISIBLE);
                    setAnswerLetter(firstEmpty, String.valueOf((letterView13.getText())));
                    break;
                case "14":
                    letterView14.setVisibility(View.INVISIBLE);
                    setAnswerLetter(firstEmpty, String.valueOf((letterView14.getText())));
                    break;
            }
        } else {
            Log.d("NOMORE", "Error click");
        }
        // This runs even when every slot was already full. In that case a wrong answer is checked
        // again, and the error sound and red text repeat.
        checkAnswer();
    }


    /**
     * Recolours every slot button found by index id. Only red adds the one-second Swing animation
     * on the answer area.
     */
    public void setAnswerTextColor(int color) {
        LinearLayout nicknameLayout1 = (LinearLayout) findViewById(R.id.firstrow);
        LinearLayout nicknameLayout2 = (LinearLayout) findViewById(R.id.secondrow);

        for (int i = 0; i < answerLetters.size(); i++) {
            // get button object by id
            Button answerKey1 = (Button) nicknameLayout1.findViewById(i);
            Button answerKey2 = (Button) nicknameLayout2.findViewById(i);

            if (answerKey1 != null) {
                answerKey1.setTextColor(color);
            } else if (answerKey2 != null) {
                answerKey2.setTextColor(color);
            }
        }

        // If the answer is wrong, add shake animation to black keys area
        if (color == Color.RED) {
            YoYo.with(Techniques.Swing).duration(1000L).playOn(findViewById(R.id.blackKeyAnswer));
        }
    }


    /**
     * A negative amount spends coins. There is no lower-bound check here, because helpOnClick
     * compares the cost with the shown coins first. For example, 10 coins with addCoins(-2) stores
     * and shows 8. Nothing happens if the coin key has never been written.
     */
    public void addCoins(int amount) {
        SharedPreferences settings = getSharedPreferences(getString(R.string.game_preferences), Context.MODE_PRIVATE);
        if (settings.contains(getString(R.string.coins_number))) {
            SharedPreferences.Editor editor = settings.edit();
            int currentCoins = settings.getInt(getString(R.string.coins_number), 0);
            int newCoins = currentCoins + amount;
            editor.putInt(getString(R.string.coins_number), newCoins);
            editor.commit();
            coinsTextView.setText(String.valueOf(newCoins));
        }
    }


    /**
     * A state of 0 to 4 (lastTutorialStep) picks the view to highlight. Any larger state ends the
     * tutorial by re-enabling the keys instead. Keys stay disabled while a showcase is open. A
     * negative state still shows a showcase on R.id.lvl1_pts with empty texts.
     */
    public void showHelpShowcase(int state) {
        // Every call starts by disabling input. For a state past the last step, enableKeyButtons
        // undoes this right away and no showcase is built.
        disableKeyButtons();
        ViewTarget target = new ViewTarget(R.id.lvl1_pts, this);
        String title = "";
        String description = "";

        if (state > lastTutorialStep) {
            enableKeyButtons();
        } else {
            switch (state) {
                case 0:
                    target = new ViewTarget(R.id.ll_whitekeys, this);
                    title = getString(R.string.wletters_title);
                    description = getString(R.string.wletters_content);
                    break;
                case 1:
                    target = new ViewTarget(R.id.answer, this);
                    title = getString(R.string.bletters_title);
                    description = getString(R.string.bletters_content);
                    break;
                case 2:
                    target = new ViewTarget(R.id.help_a_button, this);
                    title = getString(R.string.help_a_title);
                    description = getString(R.string.help_a_content);
                    break;
                case 3:
                    target = new ViewTarget(R.id.help_delete_button, this);
                    title = getString(R.string.help_delete_title);
                    description = getString(R.string.help_delete_content);
                    break;
                case 4:
                    target = new ViewTarget(R.id.help_skip_button, this);
                    title = getString(R.string.help_skip_title);
                    description =  getString(R.string.help_skip_content);
                    break;
            }
            // Building the ShowcaseView also shows it. QuizTutorialListener receives its events.
            new ShowcaseView.Builder(this)
                    .setTarget(target)
                    .setContentTitle(title)
                    .setContentText(description)
                    .setStyle(R.style.CustomShowcaseMaterial)
                    .setShowcaseEventListener(new QuizTutorialListener(this))
                    .build();
        }
    }


    /**
     * The coin count comes from the displayed text, not from preferences. addCoins keeps the two
     * in step. The reveal help also needs an empty slot. The skip help locks the keys and the back
     * button, fills every slot, charges 15 coins, counts an assist, and leaves the rest to
     * QuizTimerTask.
     */
    public void helpOnClick(View v) {
        int levelCoins = Integer.valueOf(coinsTextView.getText().toString());

        Context callerContext = getApplicationContext();
        int duration = Toast.LENGTH_LONG;
        Toast toast;

        switch (v.getId()) {
            case R.id.help_a_button:
                if((levelCoins < helpACost) && (!helpAErrorShown)) {
                    toast = Toast.makeText(callerContext, getString(R.string.help_error_message), duration);
                    toast.show();
                    helpAErrorShown = true;
                    soundPlayer.playSound(R.raw.error_sound);
                } else if (levelCoins >= helpACost && hasEmptyAnswerSlot()) {
                    soundPlayer.playSound(R.raw.click_sound);
                    revealCorrectLetter();
                    addCoins(-helpACost);
                    incrementAssistCount();
                    checkAnswer();
                }
                break;
            case R.id.help_delete_button:
                if((levelCoins < helpDeleteCost) && (!helpDeleteErrorShown)) {
                    toast = Toast.makeText(callerContext, getString(R.string.help_error_message), duration);
                    toast.show();
                    helpDeleteErrorShown = true;
                    soundPlayer.playSound(R.raw.error_sound);
                } else if (levelCoins >= helpDeleteCost) {
                    soundPlayer.playSound(R.raw.delete_sound);
                    // This help is charged and counted inside removeWrongLetter, and only when a
                    // key is actually removed.
                    removeWrongLetter();
                }
                break;
            case R.id.help_skip_button:
                if((levelCoins < helpSkipCost) && (!helpSkipErrorShown)) {
                    toast = Toast.makeText(callerContext, getString(R.string.help_error_message), duration);
                    toast.show();
                    helpSkipErrorShown = true;
                    soundPlayer.playSound(R.raw.error_sound);
                } else if (levelCoins >= helpSkipCost) {
                    soundPlayer.playSound(R.raw.skip_sound);
                    disableKeyButtons();
                    backButton = findViewById(R.id.backButton);
                    backButton.setEnabled(false);
                    revealAllLetters();
                    addCoins(-helpSkipCost);
                    incrementAssistCount();

                    // java.util.Timer runs its task on its own background thread, not the UI
                    // thread; the task cancels the timer once it has run.
                    skipTimer = new Timer();
                    skipTimer.schedule(new QuizTimerTask(this), 2000);
                }
                break;
            case R.id.fb_icon:
                Toast.makeText(callerContext, getString(R.string.facebook_message), duration).show();
                break;
        }
    }


    /**
     * Back navigation is handled through touch events by QuizBackButtonTouchListener, not through
     * a click listener.
     */
    public void setupBackButton() {
        backButton = findViewById(R.id.backButton);
        backButton.setOnTouchListener(new QuizBackButtonTouchListener(this));
    }


    /**
     * A finished level hides the picture, the help buttons, the Facebook icon and the white keys,
     * and offers a retry. Otherwise the steps run in order. loadPuzzle sets answerWord for
     * shuffleLetters, which creates answerLetters. buildAnswerLayout creates the slot buttons, and
     * only then can disableKeyButtons reach them.
     */
    public void initScreen() {
        if (levelFinished) {
            quizImage.setVisibility(View.INVISIBLE);
            helpAButton.setVisibility(View.INVISIBLE);
            helpDeleteButton.setVisibility(View.INVISIBLE);
            helpSkipButton.setVisibility(View.INVISIBLE);
            fbIconButton.setVisibility(View.INVISIBLE);
            LinearLayout blackKeysContainer = (LinearLayout) findViewById(R.id.ll_whitekeys);
            blackKeysContainer.setVisibility(View.INVISIBLE);

            showRetryDialog();
        } else {
            loadPuzzle(levelProgress);
            shuffleLetters();
            animateKeysIn();
            buildAnswerLayout();
            disableKeyButtons();
        }
    }


    /**
     * runAfterDelay schedules QuizShowKeysRunnable 1500 ms later. Each key's flip lasts 250 ms
     * longer than the one before, from 1000 ms for key1 to 1000 + 13 × 250 = 4250 ms for key14.
     */
    public void animateKeysIn() {
        final Techniques KEY_ANIMATION = Techniques.FlipInX;
        final long ANIMATION_DURATION = 1000;
        final long ANIMATION_DELAY = 250;
        long duration = ANIMATION_DURATION;

        runAfterDelay(1500);
        // Each key flips in with an animation 0.25 seconds longer than the previous one.
        YoYo.with(KEY_ANIMATION)
                .duration(duration)
                .playOn(findViewById(R.id.key1));

        duration += ANIMATION_DELAY;
        YoYo.with(KEY_ANIMATION)
                .duration(duration)
                .playOn(findViewById(R.id.key2));

        duration += ANIMATION_DELAY;
        YoYo.with(KEY_ANIMATION)
                .duration(duration)
                .playOn(findViewById(R.id.key3));

        duration += ANIMATION_DELAY;
        YoYo.with(KEY_ANIMATION)
                .duration(duration)
                .playOn(findViewById(R.id.key4));

        duration += ANIMATION_DELAY;
        YoYo.with(KEY_ANIMATION)
                .duration(duration)
                .playOn(findViewById(R.id.key5));

        duration += ANIMATION_DELAY;
        YoYo.with(KEY_ANIMATION)
                .duration(duration)
                .playOn(findViewById(R.id.key6));

        duration += ANIMATION_DELAY;
        YoYo.with(KEY_ANIMATION)
                .duration(duration)
                .playOn(findViewById(R.id.key7));

        duration += ANIMATION_DELAY;
        YoYo.with(KEY_ANIMATION)
                .duration(duration)
                .playOn(findViewById(R.id.key8));

        duration += ANIMATION_DELAY;
        YoYo.with(KEY_ANIMATION)
                .duration(duration)
                .playOn(findViewById(R.id.key9));

        duration += ANIMATION_DELAY;
        YoYo.with(KEY_ANIMATION)
                .duration(duration)
                .playOn(findViewById(R.id.key10));

        duration += ANIMATION_DELAY;
        YoYo.with(KEY_ANIMATION)
                .duration(duration)
                .playOn(findViewById(R.id.key11));

        duration += ANIMATION_DELAY;
        YoYo.with(KEY_ANIMATION)
                .duration(duration)
                .playOn(findViewById(R.id.key12));

        duration += ANIMATION_DELAY;
        YoYo.with(KEY_ANIMATION)
                .duration(duration)
                .playOn(findViewById(R.id.key13));

        duration += ANIMATION_DELAY;
        YoYo.with(KEY_ANIMATION)
                .duration(duration)
                .playOn(findViewById(R.id.key14));
    }


    /**
     * Slot size is one fifteenth of the screen height after removing 75 dp. For example, 1920 px
     * at density 3 gives 1920 - 225.5 = 1694.5, then 1694.5 × 0.2 / 3 ≈ 112.97, which becomes 112
     * px.
     */
    public void buildAnswerLayout() {
        LinearLayout nicknameLayout1 = (LinearLayout) findViewById(R.id.firstrow);
        LinearLayout nicknameLayout2 = (LinearLayout) findViewById(R.id.secondrow);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Calculate numeric value of button size based on phone's height
        double mainLayoutHeight = outMetrics.heightPixels - dpToPx(75.0);
        double buttonSize = 0.2 * mainLayoutHeight;
        buttonSize = buttonSize / 3;

        switch (puzzleType) {
            // Slots 0 to 7 go to the first row. When slot 8 comes up, a separator closes the first
            // row and slots from 8 on fill the second. A 10-letter name gives 8 slots, a
            // separator, then 2 slots.
            case 0: {
                //Playername without spaces
                for (int i = 0; i < (currentPuzzle.getNickname().replace(" ", "").length()); ++i) {

                    // now create a new button
                    Button answerKey = createAnswerButton(buttonSize, i, false);

                    if (i == 8) {
                        nicknameLayout1.addView(createSeparatorButton(buttonSize));
                    }

                    if (i <= 7) {
                        nicknameLayout1.addView(answerKey);
                    } else {
                        nicknameLayout2.addView(answerKey);
                    }
                }
                break;
            } case 1: {
                //Playername One space only
                String[] splited = currentPuzzle.getNickname().split(" ");
                Boolean separator = false; //set once the first part continues on the second row

                //First part of nickname

                for (int i = 0; i < splited[0].length(); ++i) {

                    // now create a new button
                    Button answerKey = createAnswerButton(buttonSize, i, false);
                    secondRowStart = i;

                    if (splited[0].length() > 8) {
                        if (secondRowStart==7){
                            nicknameLayout1.addView(createSeparatorButton(buttonSize));
                            separator = true;
                        }
                    }

                    if ((i <= 7) && (!separator)) {
                        nicknameLayout1.addView(answerKey);
                    } else {
                        nicknameLayout2.addView(answerKey);
                    }
                }

                //Insert an invisible key as a gap between the parts of the name
                if (((splited[0].length()+splited[1].length()>7)&&(splited[0].length()<=8)&&(splited[1].length()<=8)) == false) {
                    Button dummyKey = createAnswerButton(buttonSize, 0, true);
                    if (splited[0].length()>8){
                        nicknameLayout2.addView(dummyKey);
                    }
                    if (((splited[0].length()+splited[1].length()>7)&&(splited[1].length()<=8)) == false) {
                        nicknameLayout1.addView(dummyKey);
                    }
                }

                //Second part of nickname
                secondRowStart++;

                for (int i = 0; i < splited[1].length(); ++i) {

                    // now create a new button
                    Button answerKey = createAnswerButton(buttonSize, secondRowStart++, false);

                    if (splited[1].length()>8) {
                        if (secondRowStart == 7) {
                            nicknameLayout1.addView(createSeparatorButton(buttonSize));
                        }
                    }

                    if ((splited[0].length() + splited[1].length() > 7) && ((splited[1].length() <= 8) || (secondRowStart > 6))) {
                        nicknameLayout2.addView(answerKey);
                    } else {
                        nicknameLayout1.addView(answerKey);
                    }
                }

                break;
            } case 2: {
                //Playername Many space i.e DE LA CRUZ
                String[] splited = currentPuzzle.getNickname().split(" ");

                //First part of nickname

                for (int i = 0; i < splited[0].length(); ++i) {

                    // now create a new button
                    Button answerKey = createAnswerButton(buttonSize, i, false);
                    secondRowStart = i;

                    if (i <= 8) {
                        nicknameLayout1.addView(answerKey);
                    } else {
                        nicknameLayout2.addView(answerKey);
                    }
                }

                //Insert an invisible key as a gap between the first and second parts of the name
                if ((splited[0].length()+splited[1].length()<=7) || (splited[0].length()>8) || (splited[1].length()>8)
                        || (splited[1].length()+splited[2].length()>8)) {
                    Button dummyKey = createAnswerButton(buttonSize, 0, true);
                    if (splited[0].length()>8){
                        nicknameLayout2.addView(dummyKey);
                    }
                    if ((splited[0].length()+splited[1].length()<=7) || (splited[1].length()>8)
                            || (splited[1].length()+splited[2].length()>8)) {
                        nicknameLayout1.addView(dummyKey);
                    }
                }

                //Second part of nickname
                secondRowStart++;

                for (int i = 0; i < splited[1].length(); ++i) {

                    // now create a new button
                    Button answerKey = createAnswerButton(buttonSize, secondRowStart++, false);

                    if ((splited[1].length() > 8)
                            || ((splited[0].length() + splited[1].length() > 7) && (splited[1].length() + splited[2].length() > 7)
                            && (secondRowStart == 7))) {
                        nicknameLayout1.addView(createSeparatorButton(buttonSize));
                    }

                    if ((splited[0].length() + splited[1].length() > 7) && ((splited[1].length() <= 8) || (secondRowStart > 6))
                            && ((splited[1].length() + splited[2].length() <= 7) || (secondRowStart >= 7))) {
                        nicknameLayout2.addView(answerKey);
                    } else {
                        nicknameLayout1.addView(answerKey);
                    }
                }
                // When the second part ended at id 8 or beyond, an invisible gap key separates it
                // from the third part in row two.
                if (secondRowStart>=8) {
                    nicknameLayout2.addView(createAnswerButton(buttonSize, 0, true));
                }

                // The third part always goes to the second row. Both secondRowStart and i advance
                // on each letter, so its ids follow on from the second part.
                for (int i = 0; i < splited[2].length(); ++i, ++secondRowStart) {

                    // now create a new button
                    Button answerKey = createAnswerButton(buttonSize, secondRowStart, false);
                    nicknameLayout2.addView(answerKey);
                }
                break;
            }
        }
    }


    /**
     * Scatters the answer's letters over random white keys and fills the rest with random letters.
     * For example, "Ab c" becomes "ABC", three empty slots are created and 11 filler keys remain.
     * Each loop writes the first remaining character to a random free key, removes that key from
     * the free list, and drops the character.
     */
    public void shuffleLetters() {
        // Upper-case the answer.
        String answerLetter = answerWord.toUpperCase();

        // Remove spaces from string.
        answerLetter = answerLetter.replace(" ", "");

        ArrayList unusedArray = new ArrayList();

        // Pick white squares where letters could be placed.
        for (int i = 1; i <= 14; i++) {
            unusedArray.add(i);
        }

        // Make an answerLetters array to store the user's entered nickname
        answerLetters = new ArrayList();
        for (int i = 0; i < answerLetter.length(); i++) {
            answerLetters.add("");
        }

        // Insert each letter of the player nickname in a random spot on the empty keyboard.
        int emptySlots = 14;
        while (answerLetter.length() > 0) {
            emptySlots--;
            int spot = new Random().nextInt(unusedArray.size());
            setLetterView(spot, answerLetter ,unusedArray);
            unusedArray.remove(spot);
            answerLetter = answerLetter.length() > 1 ? answerLetter.substring(1) : "";
        }

        // Fill in the remaining empty keys with random letters.
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // Filler letters always go to position 0 of what is left, so the remaining keys fill in
        // ascending key order. Any letter from A to Z may appear, including letters already in the
        // answer.
        while (emptySlots > 0) {
            int spot = 0;
            String dummyLetter = String.valueOf(alphabet.charAt(new Random().nextInt(alphabet.length())));
            setLetterView(spot, dummyLetter ,unusedArray);
            unusedArray.remove(spot);
            emptySlots--;
        }
    }


    /**
     * Binds the text views on the fourteen white keys. They must be bound before initScreen,
     * because shuffleLetters writes through these fields.
     */
    public void findLetterViews() {
        letterView1 = (TextView) findViewById(R.id.textkey1);
        letterView2 = (TextView) findViewById(R.id.textkey2);
        letterView3 = (TextView) findViewById(R.id.textkey3);
        letterView4 = (TextView) findViewById(R.id.textkey4);
        letterView5 = (TextView) findViewById(R.id.textkey5);
        letterView6 = (TextView) findViewById(R.id.textkey6);
        letterView7 = (TextView) findViewById(R.id.textkey7);
        letterView8 = (TextView) findViewById(R.id.textkey8);
        letterView9 = (TextView) findViewById(R.id.textkey9);
        letterView10 = (TextView) findViewById(R.id.textkey10);
        letterView11 = (TextView) findViewById(R.id.textkey11);
        letterView12 = (TextView) findViewById(R.id.textkey12);
        letterView13 = (TextView) findViewById(R.id.textkey13);
        letterView14 = (TextView) findViewById(R.id.textkey14);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quiz);

        // Create the data access object for the puzzles
        puzzleStore = new PlayerDao(this);

        // initialize sound player
        soundPlayer = new SoundPlayer(getApplicationContext());
        quizImage = (ImageView) findViewById(R.id.quizImage);
        helpAButton = (ImageButton) findViewById(R.id.help_a_button);
        helpDeleteButton = (ImageButton) findViewById(R.id.help_delete_button);
        helpSkipButton = (ImageButton) findViewById(R.id.help_skip_button);
        fbIconButton = (ImageButton) findViewById(R.id.fb_icon);

        a.a.a.a_2.a(TimeUnits.ratePromptDays);
        a.a.a.a_2.b(TimeUnits.ratePromptLaunches);
        a.a.a.a_2.a(this, TimeUnits.ratePromptDays, TimeUnits.ratePromptLaunches);

        // loadLevelState must come first, because initScreen reads levelFinished and
        // levelProgress, and the image path uses level.
        loadLevelState();
        updateCoinsDisplay();
        setupBackButton();
        findLetterViews();
        initScreen();
    }


    /**
     * Compares only when no slot is empty. The joined letters must match the answer upper-cased
     * with its spaces removed, so "De La" must be entered as DELA. The two-coin reward is paid
     * only while the level has never been completed.
     */
    public void checkAnswer() {
        if (!answerLetters.contains("")) {
            String guessWord = "";
            ListIterator<String> it = answerLetters.listIterator();
            while(it.hasNext()) {
                guessWord += it.next();
            }
            if (guessWord.equals(answerWord.toUpperCase().replace(" ", ""))) {
                if (!wasLevelFinishedOnce()) {
                    addCoins(2);
                }
                openWinScreen(true);
            } else {
                setAnswerTextColor(Color.RED);
                soundPlayer.playSound(R.raw.error_sound);
            }
        }
    }


    /**
     * blankKeyClick calls it only after hasEmptyAnswerSlot, so an empty slot is always found.
     */
    public int firstEmptyIndex() {
        int index = 0;

        ListIterator<String> it = answerLetters.listIterator();
        while(it.hasNext() && answerLetters.get(index) != "") {
            index++;
        }
        return index;
    }


    /**
     * contains compares with equals, so any slot holding an empty string counts as empty.
     */
    public Boolean hasEmptyAnswerSlot() {
        return (answerLetters.contains(""));
    }


    /**
     * Mirrors enableKeyButtons. It looks up the same fourteen keys, three help buttons and indexed
     * slot buttons, and turns each one off.
     */
    public void disableKeyButtons() {
        keyButton1 = (ImageButton) findViewById(R.id.key1);
        keyButton1.setEnabled(false);
        keyButton2 = (ImageButton) findViewById(R.id.key2);
        keyButton2.setEnabled(false);
        keyButton3 = (ImageButton) findViewById(R.id.key3);
        keyButton3.setEnabled(false);
        keyButton4 = (ImageButton) findViewById(R.id.key4);
        keyButton4.setEnabled(false);
        keyButton5 = (ImageButton) findViewById(R.id.key5);
        keyButton5.setEnabled(false);
        keyButton6 = (ImageButton) findViewById(R.id.key6);
        keyButton6.setEnabled(false);
        keyButton7 = (ImageButton) findViewById(R.id.key7);
        keyButton7.setEnabled(false);
        keyButton8 = (ImageButton) findViewById(R.id.key8);
        keyButton8.setEnabled(false);
        keyButton9 = (ImageButton) findViewById(R.id.key9);
        keyButton9.setEnabled(false);
        keyButton10 = (ImageButton) findViewById(R.id.key10);
        keyButton10.setEnabled(false);
        keyButton11 = (ImageButton) findViewById(R.id.key11);
        keyButton11.setEnabled(false);
        keyButton12 = (ImageButton) findViewById(R.id.key12);
        keyButton12.setEnabled(false);
        keyButton13 = (ImageButton) findViewById(R.id.key13);
        keyButton13.setEnabled(false);
        keyButton14 = (ImageButton) findViewById(R.id.key14);
        keyButton14.setEnabled(false);
        helpAButton = (ImageButton) findViewById(R.id.help_a_button);
        helpAButton.setEnabled(false);
        helpDeleteButton = (ImageButton) findViewById(R.id.help_delete_button);
        helpDeleteButton.setEnabled(false);
        helpSkipButton = (ImageButton) findViewById(R.id.help_skip_button);
        helpSkipButton.setEnabled(false);

        LinearLayout blacks1 = (LinearLayout) findViewById(R.id.firstrow);
        LinearLayout blacks2 = (LinearLayout) findViewById(R.id.secondrow);

        for (int i = 0; i < answerLetters.size(); i++) {
            // get button object by id
            Button answerKey1 = (Button) blacks1.findViewById(i);
            Button answerKey2 = (Button) blacks2.findViewById(i);

            if (answerKey1 != null) {
                answerKey1.setEnabled(false);
            } else if (answerKey2 != null) {
                answerKey2.setEnabled(false);
            }
        }
    }


    /**
     * OK goes to QuizRetryDialogListener and CANCEL to QuizCancelDialogListener. Dismissing with
     * back or an outside tap goes to QuizDismissListener instead.
     */
    public void showRetryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        builder.setMessage("You finished this level already. Would you like to retry ?").setTitle("Retry");
        builder.setPositiveButton("OK", new QuizRetryDialogListener(this));
        builder.setNegativeButton("CANCEL", new QuizCancelDialogListener(this));
        AlertDialog alert = builder.create();
        alert.setOnCancelListener(new QuizDismissListener(this));
        alert.show();
    }


    /**
     * Rewinds progress to the level's first puzzle number (1, 16, 31, 46 or 61) and clears the
     * finished flag. The finished_once flag is kept, so replays earn no coins in checkAnswer.
     */
    public void resetLevelProgress() {
        SharedPreferences settings = getSharedPreferences(getString(R.string.game_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        switch (level) {
            case "1":
                editor.putBoolean(getString(R.string.level1_finished), false);
                editor.putInt(getString(R.string.level1_progress), 1);
                break;
            case "2":
                editor.putBoolean(getString(R.string.level2_finished), false);
                editor.putInt(getString(R.string.level2_progress), 16);
                break;
            case "3":
                editor.putBoolean(getString(R.string.level3_finished), false);
                editor.putInt(getString(R.string.level3_progress), 31);
                break;
            case "4":
                editor.putBoolean(getString(R.string.level4_finished), false);
                editor.putInt(getString(R.string.level4_progress), 46);
                break;
            case "5":
                editor.putBoolean(getString(R.string.level5_finished), false);
                editor.putInt(getString(R.string.level5_progress), 61);
                break;
        }
        editor.commit();
    }


    /**
     * Returns false for any level outside "1" to "5" and for levels whose finished_once key was
     * never written.
     */
    public Boolean wasLevelFinishedOnce() {
        Boolean finishedOnce = false;
        SharedPreferences settings = getSharedPreferences(getString(R.string.game_preferences), Context.MODE_PRIVATE);
        switch (level) {
            case "1":
                finishedOnce = settings.getBoolean(getString(R.string.level1_finished_once), false);
                break;
            case "2":
                finishedOnce = settings.getBoolean(getString(R.string.level2_finished_once), false);
                break;
            case "3":
                finishedOnce = settings.getBoolean(getString(R.string.level3_finished_once), false);
                break;
            case "4":
                finishedOnce = settings.getBoolean(getString(R.string.level4_finished_once), false);
                break;
            case "5":
                finishedOnce = settings.getBoolean(getString(R.string.level5_finished_once), false);
                break;
        }
        return finishedOnce;
    }

    /**
     * The letter views on the white keys, numbered to match key1 to key14. The key tags in
     * blankKeyClick and the key numbers in setLetterView both pick among these.
     */
    TextView letterView1;
    TextView letterView2;
    TextView letterView3;
    TextView letterView4;
    TextView letterView5;
    TextView letterView6;
    TextView letterView7;
    TextView letterView8;
    TextView letterView9;
    TextView letterView10;
    TextView letterView11;
    TextView letterView12;
    TextView letterView13;
    TextView letterView14;


    /**
     * Fills the first empty slot with its correct letter, then hides the first visible white key
     * showing that letter so it cannot be placed again. helpOnClick calls it only while a slot is
     * empty. If no visible key holds the letter, no key is hidden.
     */
    public void revealCorrectLetter() {
        // Slot indexes follow the letters of the nickname with spaces removed. For "DE LA", the
        // slots are D, E, L, A, so a first empty slot of 2 reveals L.
        String guessWord = currentPuzzle.getNickname().replace(" ", "");
        guessWord = guessWord.toUpperCase();
        int firstEmpty = answerLetters.indexOf("");
        String letterToReveal = String.valueOf(guessWord.charAt(firstEmpty));
        setAnswerLetter(firstEmpty, letterToReveal);
        Resources res = getResources();
        for (int i = 1; i <= 14; i++) {
            // If there is currently white text on the whitesquare
            int textid = res.getIdentifier("textkey" + i, "id", getApplicationContext().getPackageName());
            int squareid = res.getIdentifier("key" + i, "id", getApplicationContext().getPackageName());
            TextView whitetext = (TextView) findViewById(textid);
            ImageButton whitesquare = (ImageButton) findViewById(squareid);
            if (String.valueOf(whitetext.getText()).equals(letterToReveal)&&(whitetext.getVisibility()  == View.VISIBLE)) {
                whitesquare.setVisibility(View.INVISIBLE);
                whitesquare.setClickable(false);
                whitetext.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }


    /**
     * Fills every slot from the answer, overwriting the letters the player already placed.
     * Afterwards all fourteen white keys are hidden, filler keys included.
     */
    public void revealAllLetters() {
        // Slot i takes character i of the nickname with its spaces removed, which covers every
        // slot because answerLetters was sized from that same string.
        String guessWord = currentPuzzle.getNickname().replace(" ", "");
        guessWord = guessWord.toUpperCase();
        for (int counter = 0; counter < answerLetters.size(); counter++) {
            String letterToReveal = String.valueOf(guessWord.charAt(counter));
            setAnswerLetter(counter, letterToReveal);
        }
        Resources res = getResources();
        for (int i = 1; i <= 14; i++) {
            int textid = res.getIdentifier("textkey" + i, "id", getApplicationContext().getPackageName());
            int squareid = res.getIdentifier("key" + i, "id", getApplicationContext().getPackageName());
            TextView whitetext = (TextView) findViewById(textid);
            ImageButton whitesquare = (ImageButton) findViewById(squareid);
            whitesquare.setVisibility(View.INVISIBLE);
            whitesquare.setClickable(false);
            whitetext.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Hides the first visible white key, scanning key1 to key14, whose letter is not in the
     * answer, and charges helpDeleteCost and counts the help only then. If every visible key holds
     * an answer letter, nothing is hidden, charged or counted.
     */
    public void removeWrongLetter() {
        // A key counts as wrong only if its text is absent from the upper-cased answer. A filler
        // key that happens to show an answer letter, such as D for DELA, is never removed.
        String guessWord = currentPuzzle.getNickname().replace(" ", "");
        guessWord = guessWord.toUpperCase();
        Resources res = getResources();
        for (int i = 1; i <= 14; i++) {
            int textid = res.getIdentifier("textkey" + i, "id", getApplicationContext().getPackageName());
            int squareid = res.getIdentifier("key" + i, "id", getApplicationContext().getPackageName());
            TextView whitetext = (TextView) findViewById(textid);
            ImageButton whitesquare = (ImageButton) findViewById(squareid);
            if (!(guessWord.contains(whitetext.getText()))&&(whitesquare.getVisibility()  == View.VISIBLE)) {
                whitesquare.setVisibility(View.INVISIBLE);
                whitesquare.setClickable(false);
                whitetext.setVisibility(View.INVISIBLE);
                addCoins(-helpDeleteCost);
                incrementAssistCount();
                break;
            }
        }
    }


    /**
     * Adds one to the current level's help counter in preferences. It is called once per paid
     * reveal, removal or skip.
     */
    public void incrementAssistCount() {
        SharedPreferences settings = getSharedPreferences(getString(R.string.game_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        int assistCount;

        switch (level) {
            case "1":
                assistCount = settings.getInt(getString(R.string.level1_assist), 0);
                editor.putInt(getString(R.string.level1_assist), assistCount + 1);
                break;
            case "2":
                assistCount = settings.getInt(getString(R.string.level2_assist), 0);
                editor.putInt(getString(R.string.level2_assist), assistCount + 1);
                break;
            case "3":
                assistCount = settings.getInt(getString(R.string.level3_assist), 0);
                editor.putInt(getString(R.string.level3_assist), assistCount + 1);
                break;
            case "4":
                assistCount = settings.getInt(getString(R.string.level4_assist), 0);
                editor.putInt(getString(R.string.level4_assist), assistCount + 1);
                break;
            case "5":
                assistCount = settings.getInt(getString(R.string.level5_assist), 0);
                editor.putInt(getString(R.string.level5_assist), assistCount + 1);
                break;
        }
        editor.commit();
    }
}
