/*
 * Shows the level menu: per-level points, field goals and assists read from the game preferences,
 * lock images on levels not yet unlocked, the coin balance, a one-time guided tutorial and a daily
 * coin reward. onCreate and onResume both rebuild the level views, check the reward and then
 * refresh the coin text, so the balance shown already includes any reward just granted. Level N+1
 * is unlocked by levelN_finished_once. A level's progress counter becomes FGS (progress - 1) % 15
 * out of 15 and PTS twice that. Tapping a level button starts QuizActivity with the level number
 * as a string extra.
 */
package com.talravik.nickname.ttt.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.talravik.nickname.ttt.R;
import com.talravik.nickname.ttt.constants.TimeUnits;
import com.talravik.nickname.ttt.sound.SoundPlayer;

public class MenuActivity extends AppCompatActivity {

    private View settingsButton;
    private View coinView;

    private ImageButton level1Button;
    private ImageButton level2Button;
    private ImageButton level3Button;
    private ImageButton level4Button;
    private ImageButton level5Button;

    private TextView level1PointsText;
    private TextView level1FieldGoalsText;
    private TextView level1AssistsText;

    private TextView level2PointsText;
    private TextView level2FieldGoalsText;
    private TextView level2AssistsText;

    private TextView level3PointsText;
    private TextView level3FieldGoalsText;
    private TextView level3AssistsText;

    private TextView level4PointsText;
    private TextView level4FieldGoalsText;
    private TextView level4AssistsText;

    private TextView level5PointsText;
    private TextView level5FieldGoalsText;
    private TextView level5AssistsText;

    private TextView coinText;

    SoundPlayer soundPlayer;

    /**
     * Steps run from 0 through lastTutorialStep inclusive, six in all; any higher index ends the
     * tutorial.
     */
    private int lastTutorialStep = 5;
    /**
     * Package-private and only read inside this class, so it stays 0 unless code outside the class
     * changes it.
     */
    int currentTutorialStep = 0;

    private void setupSettingsButton() {
        settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setOnTouchListener(new MenuSettingsTouchListener(this));
    }
    private void setupCoinView() {
        coinView = findViewById(R.id.coinTextView);
        coinView.setOnTouchListener(new MenuTouchListener(this));
    }
    /**
     * If coins_number has never been written, the text view keeps its layout text. The balance is
     * read with a 0 default only after the presence check.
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
     * Buttons are disabled on every step and enabled again only when i passes lastTutorialStep. A
     * negative i falls to default and shows a step with empty title and content on lvl1_pts.
     */
    public void showTutorialStep(int i) {
        disableLevelButtons();
        ViewTarget target = new ViewTarget(R.id.lvl1_pts, this);
        String title = "";
        String content = "";
        if (i > lastTutorialStep) {
            enableLevelButtons();
        } else {
            switch (i) {
                case 0:
                    target = new ViewTarget(R.id.lvl1_pts, this);
                    title = getString(R.string.lvl_pts_title);
                    content = getString(R.string.lvl_pts_content);
                    break;
                case 1:
                    target = new ViewTarget(R.id.lvl1_fgs, this);
                    title = getString(R.string.lvl_fgs_title);
                    content = getString(R.string.lvl_fgs_content);

                    break;
                case 2:
                    target = new ViewTarget(R.id.lvl1_ast, this);
                    title = getString(R.string.lvl_ast_title);
                    content = getString(R.string.lvl_ast_content);
                    break;
                case 3:
                    target = new ViewTarget(R.id.lvl2_fgs, this);
                    title = getString(R.string.unlock_title);
                    content = getString(R.string.unlock_content);
                    break;
                case 4:
                    target = new ViewTarget(R.id.coinTextView, this);
                    title = getString(R.string.coin_title);
                    content = getString(R.string.coin_content);
                    break;
                case 5:
                    target = new ViewTarget(R.id.settingsButton, this);
                    title = getString(R.string.parameters_title);
                    content = getString(R.string.parameters_content);
                    break;
                default:
                    break;
            }

            // Each call shows a single step. Showing the next one needs another call with a higher
            // index, and MenuTutorialListener is given this activity for that purpose.
            new ShowcaseView.Builder(this)
                    .setTarget(target)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setStyle(R.style.CustomShowcaseMaterial)  // custom style
                    // Set a tutorial step listener to catch step events
                    .setShowcaseEventListener(new MenuTutorialListener(this))
                    .build();
        }

    }
    /**
     * Looks every view up again on each call, so it works from both onCreate and onResume. The
     * level 1 button is not touched here and only its texts are filled. Levels 2 to 5 each go
     * through the same lock/unlock block, keyed on the previous level's finished_once flag.
     */
    public void refreshLevelViews() {
        level1Button = (ImageButton) findViewById(R.id.lvl1);
        level2Button = (ImageButton) findViewById(R.id.lvl2);
        level3Button = (ImageButton) findViewById(R.id.lvl3);
        level4Button = (ImageButton) findViewById(R.id.lvl4);
        level5Button  = (ImageButton) findViewById(R.id.lvl5);

        level1PointsText = (TextView) findViewById(R.id.lvl1_pts);
        level1FieldGoalsText = (TextView) findViewById(R.id.lvl1_fgs);
        level1AssistsText = (TextView) findViewById(R.id.lvl1_ast);

        level2PointsText = (TextView) findViewById(R.id.lvl2_pts);
        level2FieldGoalsText = (TextView) findViewById(R.id.lvl2_fgs);
        level2AssistsText = (TextView) findViewById(R.id.lvl2_ast);

        level3PointsText = (TextView) findViewById(R.id.lvl3_pts);
        level3FieldGoalsText = (TextView) findViewById(R.id.lvl3_fgs);
        level3AssistsText = (TextView) findViewById(R.id.lvl3_ast);

        level4PointsText = (TextView) findViewById(R.id.lvl4_pts);
        level4FieldGoalsText = (TextView) findViewById(R.id.lvl4_fgs);
        level4AssistsText = (TextView) findViewById(R.id.lvl4_ast);

        level5PointsText = (TextView) findViewById(R.id.lvl5_pts);
        level5FieldGoalsText = (TextView) findViewById(R.id.lvl5_fgs);
        level5AssistsText = (TextView) findViewById(R.id.lvl5_ast);

        int fieldGoalsNumber;
        int pointsNumber;

        // The lock image is found by resource name at run time rather than through R.drawable;
        // getIdentifier returns 0 if no drawable has that name.
        int id = getResources().getIdentifier("lock2", "drawable", getPackageName());
        Drawable myDrawable = ContextCompat.getDrawable(getApplicationContext(), id);

        SharedPreferences preferences  = getSharedPreferences(getString(R.string.game_preferences), MODE_PRIVATE);
        // The 0 default applies only when the key is missing; MainActivity writes 1 on first
        // launch.
        int level1Progress  = preferences.getInt(getString(R.string.level1_progress),0);
        fieldGoalsNumber = level1Progress - 1;
        // Unlike levels 2 to 5, level 1's points are not reduced modulo 15. For example, progress
        // 4 gives FGS 3/15 and PTS 6.
        pointsNumber = (level1Progress - 1) * 2;
        // A finished level shows a fixed 30 points and 15/15, whatever its stored progress.
        if (preferences.getBoolean(getString(R.string.level1_finished),false)) {
            level1PointsText.setText("PTS\n\n30");
            level1FieldGoalsText.setText("FGS\n\n"+"15/15");
        } else {
            fieldGoalsNumber = fieldGoalsNumber % 15;
            level1FieldGoalsText.setText("FGS\n\n"+String.valueOf(fieldGoalsNumber)+"/15");
            level1PointsText.setText("PTS\n\n"+String.valueOf(pointsNumber));
        }
        level1AssistsText.setText("AST\n\n"+String.valueOf(preferences.getInt(getString(R.string.level1_assist),0)));

        // Level 2 opens once level 1 has been finished at least once. A locked level has its texts
        // blanked, the lock image as its field-goal background and its button disabled.
        boolean level1Unlocker = preferences.getBoolean(getString(R.string.level1_finished_once),false);
        if (!level1Unlocker) {
            level2PointsText.setText("");
            level2FieldGoalsText.setText("");
            // setBackground is used above JELLY_BEAN and the deprecated setBackgroundDrawable
            // otherwise. The unlocked branch passes null to remove the lock image.
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
                level2FieldGoalsText.setBackground(myDrawable);
            }else{
                //noinspection deprecation
                level2FieldGoalsText.setBackgroundDrawable(myDrawable);
            }
            level2AssistsText.setText("");
            level2Button.setEnabled(false);
        } else {
            level2Button.setEnabled(true);
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
                level2FieldGoalsText.setBackground(null);
            }else{
                //noinspection deprecation
                level2FieldGoalsText.setBackgroundDrawable(null);
            }
            if (preferences.getBoolean(getString(R.string.level2_finished),false)) {
                level2PointsText.setText("PTS\n\n30");
                level2FieldGoalsText.setText("FGS\n\n"+"15/15");
            } else {
                int level2Progress = preferences.getInt(getString(R.string.level2_progress),0);
                fieldGoalsNumber = level2Progress - 1;
                // Level 2's counter starts at 16, so progress 20 gives (20 - 1) % 15 = 4, shown as
                // FGS 4/15 and PTS 8.
                fieldGoalsNumber = fieldGoalsNumber % 15;
                level2FieldGoalsText.setText("FGS\n\n"+String.valueOf(fieldGoalsNumber)+"/15");
                pointsNumber = (level2Progress - 1) % 15 * 2;
                level2PointsText.setText("PTS\n\n"+String.valueOf(pointsNumber));
            }
            level2AssistsText.setText("AST\n\n"+String.valueOf(preferences.getInt(getString(R.string.level2_assist),0)));
        }

        // Same pattern as level 2: level 3 depends on level2_finished_once.
        boolean level2Unlocker = preferences.getBoolean(getString(R.string.level2_finished_once),false);
        if (!level2Unlocker) {
            level3PointsText.setText("");
            level3FieldGoalsText.setText("");
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
                level3FieldGoalsText.setBackground(myDrawable);
            }else{
                //noinspection deprecation
                level3FieldGoalsText.setBackgroundDrawable(myDrawable);
            }
            level3AssistsText.setText("");
            level3Button.setEnabled(false);
        } else {
            level3Button.setEnabled(true);
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
                level3FieldGoalsText.setBackground(null);
            }else{
                //noinspection deprecation
                level3FieldGoalsText.setBackgroundDrawable(null);
            }
            if (preferences.getBoolean(getString(R.string.level3_finished),false)) {
                level3PointsText.setText("PTS\n\n30");
                level3FieldGoalsText.setText("FGS\n\n"+"15/15");
            } else {
                int level3Progress = preferences.getInt(getString(R.string.level3_progress),0);
                fieldGoalsNumber = level3Progress - 1;
                fieldGoalsNumber = fieldGoalsNumber % 15;
                level3FieldGoalsText.setText("FGS\n\n"+String.valueOf(fieldGoalsNumber)+"/15");
                pointsNumber = (level3Progress - 1) % 15 * 2;
                level3PointsText.setText("PTS\n\n"+String.valueOf(pointsNumber));
            }
            level3AssistsText.setText("AST\n\n"+String.valueOf(preferences.getInt(getString(R.string.level3_assist),0)));
        }

        // Level 4 depends on level3_finished_once.
        boolean level3Unlocker = preferences.getBoolean(getString(R.string.level3_finished_once),false);
        if (!level3Unlocker) {
            level4PointsText.setText("");
            level4FieldGoalsText.setText("");
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
                level4FieldGoalsText.setBackground(myDrawable);
            }else{
                //noinspection deprecation
                level4FieldGoalsText.setBackgroundDrawable(myDrawable);
            }
            level4AssistsText.setText("");
            level4Button.setEnabled(false);
        } else {
            level4Button.setEnabled(true);
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
                level4FieldGoalsText.setBackground(null);
            }else{
                //noinspection deprecation
                level4FieldGoalsText.setBackgroundDrawable(null);
            }
            if (preferences.getBoolean(getString(R.string.level4_finished),false)) {
                level4PointsText.setText("PTS\n\n30");
                level4FieldGoalsText.setText("FGS\n\n"+"15/15");
            } else {
                int level4Progress = preferences.getInt(getString(R.string.level4_progress),0);
                fieldGoalsNumber = level4Progress - 1;
                fieldGoalsNumber = fieldGoalsNumber % 15;
                level4FieldGoalsText.setText("FGS\n\n"+String.valueOf(fieldGoalsNumber)+"/15");
                pointsNumber = (level4Progress - 1) % 15 * 2;
                level4PointsText.setText("PTS\n\n"+String.valueOf(pointsNumber));
            }
            level4AssistsText.setText("AST\n\n"+String.valueOf(preferences.getInt(getString(R.string.level4_assist),0)));
        }

        // Level 5 depends on level4_finished_once.
        boolean level4Unlocker = preferences.getBoolean(getString(R.string.level4_finished_once),false);
        if (!level4Unlocker) {
            level5PointsText.setText("");
            level5FieldGoalsText.setText("");
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
                level5FieldGoalsText.setBackground(myDrawable);
            }else{
                //noinspection deprecation
                level5FieldGoalsText.setBackgroundDrawable(myDrawable);
            }
            level5AssistsText.setText("");
            level5Button.setEnabled(false);
        } else {
            level5Button.setEnabled(true);
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
                level5FieldGoalsText.setBackground(null);
            }else{
                //noinspection deprecation
                level5FieldGoalsText.setBackgroundDrawable(null);
            }
            if (preferences.getBoolean(getString(R.string.level5_finished),false)) {
                level5PointsText.setText("PTS\n\n30");
                level5FieldGoalsText.setText("FGS\n\n"+"15/15");
            } else {
                int level5Progress = preferences.getInt(getString(R.string.level5_progress),0);
                fieldGoalsNumber = level5Progress - 1;
                fieldGoalsNumber = fieldGoalsNumber % 15;
                level5FieldGoalsText.setText("FGS\n\n"+String.valueOf(fieldGoalsNumber)+"/15");
                pointsNumber = (level5Progress - 1) % 15 * 2;
                level5PointsText.setText("PTS\n\n"+String.valueOf(pointsNumber));
            }
            level5AssistsText.setText("AST\n\n"+String.valueOf(preferences.getInt(getString(R.string.level5_assist),0)));
        }
    }

    /**
     * The default of true means a missing key counts as pending.
     */
    public Boolean isTutorialPending() {
        SharedPreferences preferences  = getSharedPreferences(getString(R.string.game_preferences), MODE_PRIVATE);
        return preferences.getBoolean(getString(R.string.tutorial_menu),true);
    }
    /**
     * The flag is cleared as soon as the first step is shown, not when the tutorial ends, so
     * leaving the menu mid-tutorial means the tutorial is not shown again.
     */
    public void startTutorialIfNeeded() {
        if (isTutorialPending()) {
            showTutorialStep(currentTutorialStep);

            SharedPreferences preferences = getSharedPreferences(getString(R.string.game_preferences), MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();

            editor.putBoolean(getString(R.string.tutorial_menu), false);

            editor.commit();
        }
    }
    /**
     * Only the level 1 button and the settings button are toggled. Buttons for levels 2 to 5 keep
     * whatever state refreshLevelViews gave them.
     */
    public void disableLevelButtons() {
        level1Button = (ImageButton) findViewById(R.id.lvl1);
        level1Button.setEnabled(false);
        settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setEnabled(false);
    }
    public void enableLevelButtons() {
        level1Button = (ImageButton) findViewById(R.id.lvl1);
        level1Button.setEnabled(true);
        settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setEnabled(true);
    }
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        soundPlayer = new SoundPlayer(getApplicationContext());
        setupSettingsButton();
        setupCoinView();
        refreshLevelViews();
        // Runs after refreshLevelViews so the showcase targets already hold their text. It runs
        // before rewardIfDue, so both the first step and the reward dialog can appear on the same
        // launch.
        startTutorialIfNeeded();
        rewardIfDue();
        refreshCoinCount();
    }

    @Override
    protected void onResume() {
        // Android calls onResume right after onCreate, so on a fresh start these three calls run
        // twice. The second rewardIfDue finds the timestamp just updated and grants nothing.
        super.onResume();
        refreshLevelViews();
        rewardIfDue();
        refreshCoinCount();
    }

    /**
     * A missing timestamp is stored with no reward. Otherwise, once at least a day has passed, the
     * timestamp moves to now and dailyRewardCoins are added. For example, a last connection at T
     * and a check at T plus one day or later grants once, and the next grant needs another full
     * day from that check.
     */
    public void rewardIfDue(){
        SharedPreferences preferences = getSharedPreferences(getString(R.string.game_preferences), MODE_PRIVATE);

        boolean lastConnectionPresence = preferences.contains(getString(R.string.last_connection));

        SharedPreferences.Editor editor = preferences.edit();
        if (!lastConnectionPresence) {
            editor.putLong(getString(R.string.last_connection), getCurrentTime());
            editor.commit();
        } else {
            long lastConnectionValue = preferences.getLong(getString(R.string.last_connection),0);
            int msInADay = (TimeUnits.hoursPerDay * TimeUnits.minutesPerHour * TimeUnits.secondsPerMinute * TimeUnits.millisPerSecond);
            if (getCurrentTime() >= (lastConnectionValue + msInADay)) {
                editor.putLong(getString(R.string.last_connection), getCurrentTime());
                int actualCoinNumber = preferences.getInt(getString(R.string.coins_number), 0);
                // TimeUnits.dailyRewardCoins is the amount added, while showRewardDialog hard-codes 15
                // in its text, so the two must be changed together.
                editor.putInt(getString(R.string.coins_number), actualCoinNumber + TimeUnits.dailyRewardCoins);
                editor.commit();
                // The dialog opens after commit, so the new balance is already stored when
                // refreshCoinCount reads it next.
                showRewardDialog();
            }
        }
    }

    public void showRewardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        builder.setMessage("You just earned 15 free coins ! Come back tomorrow to earn extra coins.")
                .setTitle("Congratulations");

        builder.setPositiveButton("OK", new MenuExitDialogListener(this));

        builder.create().show();
    }
    /**
     * Bound to the level buttons by view id. The level goes out as a String extra from "1" to "5",
     * and an unmatched id starts QuizActivity with no level extra.
     */
    public void quizClick(View view) {
        Intent intent = new Intent(this, QuizActivity.class);
        switch(view.getId()) {
            case R.id.lvl1:
                intent.putExtra("level", "1");
                break;
            case R.id.lvl2:
                intent.putExtra("level", "2");
                break;
            case R.id.lvl3:
                intent.putExtra("level", "3");
                break;
            case R.id.lvl4:
                intent.putExtra("level", "4");
                break;
            case R.id.lvl5:
                intent.putExtra("level", "5");
                break;
        }
        soundPlayer.playSound(R.raw.click_sound);
        startActivity(intent);
        // The fade animations apply to this transition because overridePendingTransition is called
        // directly after startActivity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
