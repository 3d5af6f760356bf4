/*
 * Holds mutable static settings: time conversion factors plus reward, splash and rating-prompt
 * values. None is final, so any code can reassign them.
 */
package com.talravik.nickname.ttt.constants;

/**
 * Contains constants that are being used within the application.
 */
public class TimeUnits {
    public static int secondsPerMinute = 60;
    public static int minutesPerHour = 60;
    public static int hoursPerDay = 24;
    public static int millisPerSecond = 1000;

    public static int dailyRewardCoins = 15;

    public static int splashDuration = 1500;

    public static int ratePromptDays = 1;

    public static int ratePromptLaunches = 10;

}
