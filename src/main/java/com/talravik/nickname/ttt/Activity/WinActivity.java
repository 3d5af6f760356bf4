/*
 * Shows a result screen: onCreate reads level, filename and finished from the intent, picks a
 * message and sound from them, loads the level image from assets and lays out the answer letters
 * as square keys in up to two rows. The answer text then bounces every second through
 * WinBounceRunnable. Level "6" marks the end of the game: it changes the message, and nextPlayer
 * opens a restart dialog instead of starting QuizActivity. Accepting that dialog resets all saved
 * progress.
 */
package com.talravik.nickname.ttt.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.talravik.nickname.ttt.R;
import com.talravik.nickname.ttt.sound.SoundPlayer;

import java.io.IOException;
import java.io.InputStream;

public class WinActivity extends Activity {

    private TextView answerText;
    private ImageView quizImage;
    /**
     * Next key id while a two-word answer is laid out; shared by both word loops in layoutKeys.
     */
    private int index;
    private String level;
    private String realName = "";
    private String imageName;
    /**
     * From the "finished" extra, default false; when true the image comes from one level below
     * level.
     */
    private Boolean finished;
    /**
     * Spaces in the answer, from the intent; layoutKeys handles only 0 and 1, and any other value
     * lays out no keys.
     */
    private int numberOfSpace = 0;
    SoundPlayer sounds;

    /**
     * Builds one square key of size pixels. An invisible key gets no id and stays INVISIBLE, so it
     * only takes up space as a gap.
     */
    public Button createKeyButton(Double size, int id, Boolean invisible) {
        Button keyButton = new Button(this);
        keyButton.setBackgroundResource(R.drawable.emptykey);
        keyButton.setTextColor(Color.WHITE);
        if (!invisible) {
            keyButton.setId(id);
        } else {
            keyButton.setVisibility(View.INVISIBLE);
        }
        // intValue truncates, so a computed size of 117.97 becomes 117 px for both width and
        // height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size.intValue(), size.intValue());
        keyButton.setLayoutParams(lp);
        return keyButton;
    }

    /**
     * Square tile the size of a key, added to the upper row where a word breaks off and carries on
     * in the lower row.
     */
    public ImageButton createSeparatorButton(Double size) {
        ImageButton separatorButton = new ImageButton(this);
        separatorButton.setBackgroundResource(R.drawable.separator);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size.intValue(), size.intValue());
        separatorButton.setLayoutParams(lp);
        return separatorButton;
    }

    /**
     * Reads assets/level/<n>/<imageName>.png into quizImage, with n = level, or level − 1 when
     * finished; e.g. level "3" with finished reads from level/2/. Only IOException is caught: a
     * missing file prints the trace and leaves the image unchanged, while a non-numeric level
     * throws NumberFormatException out of here.
     */
    public void loadLevelImage() {
        try {
            int imageLevel = Integer.parseInt(level);

            if (finished) {
                imageLevel--;
            }

            InputStream stream = this.getAssets().open("level/" + String.valueOf(imageLevel) + "/" + imageName + ".png");
            Drawable d = Drawable.createFromStream(stream, null);
            quizImage.setImageDrawable(d);
            stream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Converts dp to pixels as dps × density + 0.5; the half makes a later truncation round to
     * nearest. E.g. 75 dp at density 2.0 gives 150.5.
     */
    public double dpToPixels(Double dps) {
        Resources r = this.getApplicationContext().getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        float density = dm.density;
        double pixels = dps * density + .5;

        return pixels;
    }

    /**
     * OK resets progress through WinRestartDialogListener and CANCEL goes to
     * WinCancelDialogListener; both call cancel(), so either way WinDismissListener finishes the
     * activity.
     */
    public void showFinishedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));

        builder.setMessage(getString(R.string.finished_game))
                .setTitle(getString(R.string.restart_game));
        builder.setPositiveButton("OK", new WinRestartDialogListener(this));
        builder.setNegativeButton("CANCEL", new WinCancelDialogListener(this));
        AlertDialog dialog = builder.create();

        dialog.setOnCancelListener(new WinDismissListener(this));
        dialog.show();
    }

    /**
     * Wipes all saved progress and sets coins back to 30.
     */
    public void resetProgress() {
        SharedPreferences.Editor settingsEditor = getSharedPreferences(getString(R.string.game_preferences), MODE_PRIVATE).edit();
        settingsEditor.putInt(getString(R.string.coins_number), 30);

        /**
         * ************* Level 1 ***************
         */
        settingsEditor.putBoolean(getString(R.string.level1_finished), false);
        settingsEditor.putBoolean(getString(R.string.level1_finished_once), false);
        // Each level's progress restarts at 1 + 15 × (level − 1): 1, 16, 31, 46, 61 for levels 1
        // to 5.
        settingsEditor.putInt(getString(R.string.level1_progress), 1);
        settingsEditor.putInt(getString(R.string.level1_assist), 0);

        /**
         * ************* Level 2 ***************
         */
        settingsEditor.putBoolean(getString(R.string.level2_finished), false);
        settingsEditor.putBoolean(getString(R.string.level2_finished_once), false);
        settingsEditor.putInt(getString(R.string.level2_progress), 16);
        settingsEditor.putInt(getString(R.string.level2_assist), 0);

        /**
         * ************* Level 3 ***************
         */
        settingsEditor.putBoolean(getString(R.string.level3_finished), false);
        settingsEditor.putBoolean(getString(R.string.level3_finished_once), false);
        settingsEditor.putInt(getString(R.string.level3_progress), 31);
        settingsEditor.putInt(getString(R.string.level3_assist), 0);

        /**
         * ************* Level 4 ***************
         */
        settingsEditor.putBoolean(getString(R.string.level4_finished), false);
        settingsEditor.putBoolean(getString(R.string.level4_finished_once), false);
        settingsEditor.putInt(getString(R.string.level4_progress), 46);
        settingsEditor.putInt(getString(R.string.level4_assist), 0);

        /**
         * ************* Level 5 ***************
         */
        settingsEditor.putBoolean(getString(R.string.level5_finished), false);
        settingsEditor.putBoolean(getString(R.string.level5_finished_once), false);
        settingsEditor.putInt(getString(R.string.level5_progress), 61);
        settingsEditor.putInt(getString(R.string.level5_assist), 0);

        settingsEditor.commit();
    }

    /**
     * Requires the "realname" extra, since toUpperCase on a missing one throws; numberOfSpace
     * defaults to 0. Ends in layoutKeys, which depends on both values set here.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        realName = intent.getStringExtra("realname");
        realName = realName.toUpperCase();
        numberOfSpace = intent.getIntExtra("numberOfSpace", 0);
        layoutKeys();
    }

    public void layoutKeys() {
        LinearLayout upperLinearLayout = (LinearLayout) findViewById(R.id.firstrow);
        LinearLayout lowerLinearLayout = (LinearLayout) findViewById(R.id.secondrow);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Key size is (screen height − px of 75 dp) × 0.2 / 3. E.g. height 1920 px at density 2:
        // (1920 − 150.5) × 0.2 / 3 ≈ 117.97.
        Double buttonSize = (metrics.heightPixels - dpToPixels(75.)) * 0.2 / 3.;

        switch (numberOfSpace) {
            case 0:
                // Single word: letters 0–7 fill the upper row and the rest the lower row, with a
                // separator appended above just before letter 8. E.g. 10 letters: 8 keys and a
                // separator above, 2 below.
                for (int i = 0; i < realName.length(); ++i) {
                    Button charButton = createKeyButton(buttonSize, i, false);
                    charButton.setText(String.valueOf(realName.charAt(i)));
                    if (i == 8) {
                        upperLinearLayout.addView(createSeparatorButton(buttonSize));
                    }
                    if (i <= 7) {
                        upperLinearLayout.addView(charButton);
                    } else {
                        lowerLinearLayout.addView(charButton);
                    }
                }
                break;
            case 1:
                boolean separatorAdded = false;
                // Needs a non-empty second word after the space, or names[1] is out of range
                // below.
                String[] names = realName.split(" ");
                for (int i = 0; i < names[0].length(); ++i) {
                    Button charButton = createKeyButton(buttonSize, i, false);
                    index = i;
                    charButton.setText(String.valueOf(names[0].charAt(i)));
                    // A first word over 8 letters gets a separator after letter 6, and
                    // separatorAdded sends letter 7 onward to the lower row. E.g. 10 letters: 7
                    // keys and a separator above, 3 below.
                    if (names[0].length() > 8 && index == 7) {
                        upperLinearLayout.addView(createSeparatorButton(buttonSize));
                        separatorAdded = true;
                    }
                    if (i <= 7 && !separatorAdded) {
                        upperLinearLayout.addView(charButton);
                    } else {
                        lowerLinearLayout.addView(charButton);
                    }
                }
                // An id-less invisible key is used as the gap between the words. It goes to the
                // lower row after a long first word, or else to the upper row when both words fit
                // there together or the second word is long.
                if ((names[0].length() + names[1].length()) <= 7 || names[0].length() > 8 || names[1].length() > 8) {
                    Button charButton = createKeyButton(buttonSize, 0, true);
                    if (names[0].length() > 8) {
                        lowerLinearLayout.addView(charButton);
                    } else if ((names[0].length() + names[1].length()) <= 7 || names[1].length() > 8) {
                        upperLinearLayout.addView(charButton);
                    }
                }
                // index held the first word's last id; the increment makes the second word's ids
                // follow on, e.g. "ANN" leaves 2, so the next word starts at id 3. When no gap key
                // was made (total over 7, neither word over 8), the first word sits above and the
                // second below.
                index++;
                for (int i = 0; i < names[1].length(); ++i) {
                    Button charButton = createKeyButton(buttonSize, index++, false);
                    charButton.setText(String.valueOf(names[1].charAt(i)));
                    // index has already moved past the key just made, so index == 7 means that key
                    // has id 6 and the separator goes in the upper row before it.
                    if (names[1].length() > 8 && index == 7) {
                        upperLinearLayout.addView(createSeparatorButton(buttonSize));
                    }
                    // Second-word keys go up when both words total 7 letters or fewer, or, for a
                    // second word over 8, while their id is 5 or less; all others go down.
                    if (!((names[0].length() + names[1].length()) > 7) || (names[1].length() > 8 && index <= 6)) {
                        upperLinearLayout.addView(charButton);
                    } else {
                        lowerLinearLayout.addView(charButton);
                    }
                }
                break;
        }
    }

    /**
     * Below level "6" it closes this screen and starts QuizActivity with the same level string;
     * finish() only schedules the close, so the start still goes ahead. Level "6" shows the
     * restart dialog.
     */
    public void nextPlayer(View view) {
        if (!level.equals("6")) {
            Intent intent = new Intent(this, QuizActivity.class);
            intent.putExtra("level", level);

            sounds.playSound(R.raw.click_sound);
            finish();
            startActivity(intent);
        } else {
            // game finished dialog
            showFinishedDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_win);

        sounds = new SoundPlayer(getApplicationContext());

        Intent intent = getIntent();
        // The level extra is required: the equals calls below throw if it is missing.
        level = intent.getStringExtra("level");
        imageName = intent.getStringExtra("filename");
        finished = intent.getBooleanExtra("finished", false);

        quizImage = (ImageView) findViewById(R.id.quizImage);
        answerText = (TextView) findViewById(R.id.correctAnswer);

        // E.g. finished with level "3" shows "LEVEL 3 UNLOCKED" and the win sound; level "6" shows
        // the game-over text whatever finished is; otherwise the layout's text stays and the
        // level-up sound plays.
        if (finished && !level.equals("6")) {
            answerText.setText("LEVEL " + level + " " + "UNLOCKED");
            sounds.playSound(R.raw.win_sound);
        } else if (level.equals("6")) {
            answerText.setText("YOU FINISHED THE GAME");
            sounds.playSound(R.raw.win_sound);
        } else {
            sounds.playSound(R.raw.levelup_sound);
        }

        loadLevelImage();
        readIntentExtras();

        YoYo.with(Techniques.FadeIn).duration(1000L).playOn(findViewById(R.id.quizImage));

        // Handler on the main looper; the first bounce is posted at once and WinBounceRunnable
        // then repeats it each second.
        final Handler handler = new Handler();
        handler.post(new WinBounceRunnable(this, handler));
    }
}
