/*
 * Reads the launcher activity from the package manager, runs it, and then follows each intent it
 * starts. The test checks the splash delay, the start button's pressed drawable and click sound,
 * and finally builds the menu from the intent that the start screen sends.
 */
package com.talravik.nickname.ttt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.talravik.nickname.ttt.Activity.MainActivity;
import com.talravik.nickname.ttt.Activity.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as its launcher does: splash, then the start screen, then the level menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void launcherRunsSplashMainAndMenu() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The splash class is read from the launch intent by reflection, so the test runs whatever
        // activity the manifest marks as the launcher.
        Class<? extends Activity> splashClass =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        long start = System.currentTimeMillis();
        Activity splash = Robolectric.buildActivity(splashClass, launch).setup().get();

        Intent next = waitForNext(splash);
        // The splash must wait at least 1500 ms before it starts MainActivity and finishes itself.
        assertTrue(System.currentTimeMillis() - start >= 1500);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The down touch shows the clicked drawable, and the up touch plays the click and starts
        // the menu.
        touch(main.findViewById(R.id.startButton), MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.start_button_clicked, drawableId(main.findViewById(R.id.startButton).getBackground()));
        touch(main.findViewById(R.id.startButton), MotionEvent.ACTION_UP);
        assertEquals(sound(R.raw.click_sound), lastSound());
        Intent menu = next(main);
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        // The menu is only set up, so this step passes as long as creating it throws nothing.
        Robolectric.buildActivity(MenuActivity.class, menu).setup();
    }
}
