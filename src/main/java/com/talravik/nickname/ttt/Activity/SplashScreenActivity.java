package com.talravik.nickname.ttt.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.talravik.nickname.ttt.R;
import com.talravik.nickname.ttt.constants.TimeUnits;

import java.util.Timer;

public class SplashScreenActivity extends AppCompatActivity {
    Handler splashHandler = new SplashHandler(this);
    Timer splashTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // The delay in milliseconds is TimeUnits.splashDuration. Timer runs the task on its own
        // background thread, not the main thread; the task cancels the timer once it has run.
        splashTimer = new Timer();
        splashTimer.schedule(new SplashTimerTask(this), TimeUnits.splashDuration);
    }
}
