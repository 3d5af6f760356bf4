package com.talravik.nickname.ttt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.talravik.nickname.ttt.Activity.MainActivity;
import com.talravik.nickname.ttt.Activity.QuizActivity;
import com.talravik.nickname.ttt.Activity.WinActivity;
import com.talravik.nickname.ttt.database.PlayerDbHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared set-up for the screen tests: a fresh database helper, the sounds played, small drivers. */
public abstract class AppTest {
    protected final List<DataSource> played = new ArrayList<>();
    protected Application app;

    @Before
    public void resetApp() throws Exception {
        // The helper is a process-wide singleton; each test has a new application and database.
        Field instance = PlayerDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        app = RuntimeEnvironment.getApplication();
    }

    /** The first start of the app: MainActivity seeds the puzzles and the default preferences. */
    protected void firstRun() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.game_preferences), 0);
    }

    /** The intent that opens a screen, with the level extra that the menu and win screen send. */
    protected Intent intent(Class<? extends Activity> type, String level) {
        Intent intent = new Intent(app, type);
        if (level != null) {
            intent.putExtra("level", level);
        }
        return intent;
    }

    protected <T extends Activity> ActivityController<T> screen(Class<T> type, String level) {
        return Robolectric.buildActivity(type, intent(type, level)).setup();
    }

    /** The level's quiz once the quiz tutorial has been seen, after its letters have come up. */
    protected QuizActivity quiz(String level) {
        prefs().edit().putBoolean("tutorial_quizz", false).commit();
        QuizActivity quiz = screen(QuizActivity.class, level).get();
        idle(1500);
        return quiz;
    }

    /** The win screen bounces its answer forever: its frames wait for the clock, or idling never ends. */
    protected WinActivity win(Intent intent) {
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(WinActivity.class, intent).setup().get();
    }

    protected DataSource sound(int rawId) {
        return DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + rawId);
    }

    protected DataSource lastSound() {
        return played.get(played.size() - 1);
    }

    protected static int drawableId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    /** Lets time pass in steps of a few frames, so that what each frame posts runs in its turn. */
    protected static void idle(long millis) {
        for (long passed = 0; passed < millis; passed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for work that a java.util.Timer hands to the main thread, then for the next screen. */
    protected static Intent waitForNext(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int waited = 0; next == null && waited < 5000; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = next(activity);
        }
        return next;
    }

    /** The showcase on show: the builder adds each one to the activity's content view. */
    protected static ShowcaseView showcase(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof ShowcaseView && child.getVisibility() == View.VISIBLE) {
                return (ShowcaseView) child;
            }
        }
        return null;
    }

    /** The centre of a view in its window, where a showcase on it is drawn. */
    protected static Point centre(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Point(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }

    /** Dismisses each showcase in turn, checking where it points, that it clicks and what it locks. */
    protected void walkTutorial(Activity activity, int[] targets, View locked) {
        for (int target : targets) {
            idle(200);
            ShowcaseView shown = showcase(activity);
            assertEquals(centre(activity.findViewById(target)), new Point(shown.getShowcaseX(), shown.getShowcaseY()));
            assertFalse(locked.isEnabled());
            played.clear();
            shown.hide();
            idle(1000);
            assertEquals(sound(R.raw.click_sound), played.get(0));
        }
        assertNull(showcase(activity));
        assertTrue(locked.isEnabled());
    }

    /** A view under root that shows the given text, such as a layout button with a word. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
